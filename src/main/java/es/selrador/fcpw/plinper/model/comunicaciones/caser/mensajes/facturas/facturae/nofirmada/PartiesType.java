package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.nofirmada;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.EmpresaType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * BuyerParty is the only child. Although required, the setter accepts null, and a null buyerParty
 * is simply left out of the XML unless the Marshaller validates against a schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PartiesType", propOrder = { "buyerParty" })
public class PartiesType {

    /**
     * Datos del receptor de la factura.
     * 
     */
    @XmlElement(name = "BuyerParty", required = true)
    protected EmpresaType buyerParty;

    /**
     * Datos del receptor de la factura. Gets the value of the buyerParty
     * property.
     * 
     * @return possible object is {@link EmpresaType }
     * 
     */
    public EmpresaType getBuyerParty() {
	return buyerParty;
    }

    /**
     * Sets the value of the buyerParty property. Datos del receptor de la
     * factura.
     * 
     * @param value
     *            allowed object is {@link EmpresaType }
     * 
     */
    public void setBuyerParty(EmpresaType value) {
	this.buyerParty = value;
    }

}
