/*
 * Summarises the file's invoices in one block of identifier, count, three totals and currency,
 * which JAXB writes from the fields in propOrder sequence. The caller sets the count and the
 * totals; nothing here derives them from the invoice list.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The batch of the file: its identifier, the number of invoices, their totals and the currency.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BatchType", propOrder = {
    "batchIdentifier",
    "invoicesCount",
    "totalInvoicesAmount",
    "totalOutstandingAmount",
    "totalExecutableAmount",
    "invoiceCurrencyCode"
})
public class BatchType {

    @XmlElement(name = "BatchIdentifier", required = true)
    protected String batchIdentifier;
    // This is a primitive long, so the element is always written and shows 0 if setInvoicesCount
    // is never called.
    @XmlElement(name = "InvoicesCount")
    protected long invoicesCount;
    // The three totals share ImporteType, and each must be set on its own because none is copied
    // from another.
    @XmlElement(name = "TotalInvoicesAmount", required = true)
    protected ImporteType totalInvoicesAmount;
    @XmlElement(name = "TotalOutstandingAmount", required = true)
    protected ImporteType totalOutstandingAmount;
    @XmlElement(name = "TotalExecutableAmount", required = true)
    protected ImporteType totalExecutableAmount;
    // CurrencyCodeType only has EUR, so the element holds EUR or is omitted when the field is
    // null.
    @XmlElement(name = "InvoiceCurrencyCode", required = true)
    protected CurrencyCodeType invoiceCurrencyCode;

    public void setBatchIdentifier(String value) {
        this.batchIdentifier = value;
    }

    public void setInvoicesCount(long value) {
        this.invoicesCount = value;
    }

    public void setTotalInvoicesAmount(ImporteType value) {
        this.totalInvoicesAmount = value;
    }

    public void setTotalOutstandingAmount(ImporteType value) {
        this.totalOutstandingAmount = value;
    }

    public void setTotalExecutableAmount(ImporteType value) {
        this.totalExecutableAmount = value;
    }

    public void setInvoiceCurrencyCode(CurrencyCodeType value) {
        this.invoiceCurrencyCode = value;
    }

}
