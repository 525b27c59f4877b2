/*
 * Assembles one invoice from six parts, which JAXB writes in the propOrder sequence: header, issue
 * data, output taxes, totals, lines, then additional data. The caller builds and sets each part as
 * a separate object; this class only links them.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One invoice: header, issue data, taxes, totals, lines and additional data.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvoiceType", propOrder = {
    "invoiceHeader",
    "invoiceIssueData",
    "taxesOutputs",
    "invoiceTotals",
    "items",
    "additionalData"
})
public class InvoiceType {

    // A null part is omitted from the XML even though required is set, because JAXB does not check
    // that flag when marshalling.
    @XmlElement(name = "InvoiceHeader", required = true)
    protected InvoiceHeaderType invoiceHeader;
    @XmlElement(name = "InvoiceIssueData", required = true)
    protected InvoiceIssueDataType invoiceIssueData;
    // Takes a TaxesType, whose Tax list is filled through getTax().
    @XmlElement(name = "TaxesOutputs", required = true)
    protected TaxesType taxesOutputs;
    @XmlElement(name = "InvoiceTotals", required = true)
    protected InvoiceTotalsType invoiceTotals;
    @XmlElement(name = "Items", required = true)
    protected ItemsType items;
    // The only part not marked required; when it is null, JAXB leaves AdditionalData out of the
    // invoice.
    @XmlElement(name = "AdditionalData")
    protected AdditionalDataType additionalData;

    public void setInvoiceHeader(InvoiceHeaderType value) {
        this.invoiceHeader = value;
    }

    public void setInvoiceIssueData(InvoiceIssueDataType value) {
        this.invoiceIssueData = value;
    }

    public void setTaxesOutputs(TaxesType value) {
        this.taxesOutputs = value;
    }

    public void setInvoiceTotals(InvoiceTotalsType value) {
        this.invoiceTotals = value;
    }

    public void setItems(ItemsType value) {
        this.items = value;
    }

    public void setAdditionalData(AdditionalDataType value) {
        this.additionalData = value;
    }

}
