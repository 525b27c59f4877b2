package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.nofirmada;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder writes TaxTypeCode before TaxRate.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TaxType", propOrder = { "taxTypeCode", "taxRate" })
public class TaxType {

    /**
     * Descripción del tipo impositivo. Ver codificación aparte.
     * 
     */
    @XmlElement(name = "TaxTypeCode", required = true)
    protected String taxTypeCode;

    /**
     * Importe del tipo impositivo aplicado en valor absoluto.
     * 
     */
    @XmlElement(name = "TaxRate")
    protected double taxRate;

    /**
     * Descripción del tipo impositivo. Ver codificación aparte. Gets the value
     * of the taxTypeCode property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTaxTypeCode() {
	return taxTypeCode;
    }

    /**
     * Sets the value of the taxTypeCode property. Descripción del tipo
     * impositivo. Ver codificación aparte.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setTaxTypeCode(String value) {
	this.taxTypeCode = value;
    }

    /**
     * Importe del tipo impositivo aplicado en valor absoluto. Gets the value of
     * the taxRate property.
     * 
     */
    public double getTaxRate() {
	// Primitive double, so a rate that was never set is 0.0 and is still written. A real zero rate
	// and an unset one look the same in the XML.
	return taxRate;
    }

    /**
     * Sets the value of the taxRate property. Importe del tipo impositivo
     * aplicado en valor absoluto.
     * 
     */
    public void setTaxRate(double value) {
	this.taxRate = value;
    }

}
