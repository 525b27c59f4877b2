/*
 * Holds the seven money totals of one invoice as plain doubles. JAXB reads each field and hands it
 * to DecimalAdapter, which produces the element text. The fields are independent, since no setter
 * computes one total from another, so the caller must keep them consistent.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.xmladapter.DecimalAdapter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Totals of an invoice, written with two decimals.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvoiceTotalsType", propOrder = {
    "totalGrossAmount",
    "totalGrossAmountBeforeTaxes",
    "totalTaxOutputs",
    "totalTaxesWithheld",
    "invoiceTotal",
    "totalOutstandingAmount",
    "totalExecutableAmount"
})
public class InvoiceTotalsType {

    // Every total is a primitive double and can never be null, so an unset total is still written,
    // starting from 0.0, instead of being left out.
    @XmlElement(name = "TotalGrossAmount")
    @XmlJavaTypeAdapter(type = double.class, value = DecimalAdapter.class)
    protected double totalGrossAmount;
    @XmlElement(name = "TotalGrossAmountBeforeTaxes")
    @XmlJavaTypeAdapter(type = double.class, value = DecimalAdapter.class)
    protected double totalGrossAmountBeforeTaxes;
    @XmlElement(name = "TotalTaxOutputs")
    @XmlJavaTypeAdapter(type = double.class, value = DecimalAdapter.class)
    protected double totalTaxOutputs;
    @XmlElement(name = "TotalTaxesWithheld")
    @XmlJavaTypeAdapter(type = double.class, value = DecimalAdapter.class)
    protected double totalTaxesWithheld;
    // Setting InvoiceTotal leaves TotalOutstandingAmount and TotalExecutableAmount as they were;
    // each needs its own setter call.
    @XmlElement(name = "InvoiceTotal")
    @XmlJavaTypeAdapter(type = double.class, value = DecimalAdapter.class)
    protected double invoiceTotal;
    @XmlElement(name = "TotalOutstandingAmount")
    @XmlJavaTypeAdapter(type = double.class, value = DecimalAdapter.class)
    protected double totalOutstandingAmount;
    // Last in propOrder, so this element closes the InvoiceTotals block.
    @XmlElement(name = "TotalExecutableAmount")
    @XmlJavaTypeAdapter(type = double.class, value = DecimalAdapter.class)
    protected double totalExecutableAmount;

    // Stores the value unchanged, so 12.345 stays 12.345 in the field. Any conversion to text
    // happens only in DecimalAdapter when the object is marshalled.
    public void setTotalGrossAmount(double value) {
        this.totalGrossAmount = value;
    }

    public void setTotalGrossAmountBeforeTaxes(double value) {
        this.totalGrossAmountBeforeTaxes = value;
    }

    public void setTotalTaxOutputs(double value) {
        this.totalTaxOutputs = value;
    }

    public void setTotalTaxesWithheld(double value) {
        this.totalTaxesWithheld = value;
    }

    public void setInvoiceTotal(double value) {
        this.invoiceTotal = value;
    }

    public void setTotalOutstandingAmount(double value) {
        this.totalOutstandingAmount = value;
    }

    public void setTotalExecutableAmount(double value) {
        this.totalExecutableAmount = value;
    }

}
