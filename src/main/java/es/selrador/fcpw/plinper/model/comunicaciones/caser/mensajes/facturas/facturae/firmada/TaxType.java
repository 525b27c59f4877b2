/*
 * Describes one tax with its code, rate, taxable base and amount, written in that order. Only the
 * rate is a double passed through DecimalAdapter; the base and the amount are ImporteType objects.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.xmladapter.DecimalAdapter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * One tax of an invoice or line: its code, rate (two decimals), taxable base and amount.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TaxType", propOrder = {
    "taxTypeCode",
    "taxRate",
    "taxableBase",
    "taxAmount"
})
public class TaxType {

    @XmlElement(name = "TaxTypeCode", required = true)
    protected String taxTypeCode;
    // Not marked required, but as a primitive double it is always written, so an unset rate goes
    // through the adapter as 0.0.
    @XmlElement(name = "TaxRate")
    @XmlJavaTypeAdapter(type = double.class, value = DecimalAdapter.class)
    protected double taxRate;
    @XmlElement(name = "TaxableBase", required = true)
    protected ImporteType taxableBase;
    @XmlElement(name = "TaxAmount", required = true)
    protected ImporteType taxAmount;

    // Plain text, so any code string is accepted here and sent as given.
    public void setTaxTypeCode(String value) {
        this.taxTypeCode = value;
    }

    public void setTaxRate(double value) {
        this.taxRate = value;
    }

    // The base and the amount are set independently; nothing checks that the amount equals the
    // base times the rate.
    public void setTaxableBase(ImporteType value) {
        this.taxableBase = value;
    }

    public void setTaxAmount(ImporteType value) {
        this.taxAmount = value;
    }

}
