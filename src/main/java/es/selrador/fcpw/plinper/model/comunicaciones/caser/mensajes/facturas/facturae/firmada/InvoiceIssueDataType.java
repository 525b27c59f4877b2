/*
 * Holds the issue date and the invoice and tax currency codes, written in that order. The date
 * passes through XmlCalendarAdapter in both directions and is declared with the schema type
 * xs:date, while both currency fields use CurrencyCodeType. The setters store references directly,
 * so a mutable calendar passed in stays shared with the caller.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.xmladapter.XmlCalendarAdapter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvoiceIssueDataType", propOrder = {
    "issueDate",
    "invoiceCurrencyCode",
    "taxCurrencyCode"
})
public class InvoiceIssueDataType {

    // @XmlSchemaType declares xs:date for the generated schema. Converting between the calendar
    // and its text is left to XmlCalendarAdapter.
    @XmlElement(name = "IssueDate", required = true)
    @XmlSchemaType(name = "date")
    @XmlJavaTypeAdapter(XmlCalendarAdapter.class)
    protected XMLGregorianCalendar issueDate;
    // The invoice and tax currencies are separate required fields. Nothing here requires them to
    // match, and both are null until set.
    @XmlElement(name = "InvoiceCurrencyCode", required = true)
    protected CurrencyCodeType invoiceCurrencyCode;
    @XmlElement(name = "TaxCurrencyCode", required = true)
    protected CurrencyCodeType taxCurrencyCode;


    public XMLGregorianCalendar getIssueDate() {
        return issueDate;
    }


    public void setIssueDate(XMLGregorianCalendar issueDate) {
        this.issueDate = issueDate;
    }


    public CurrencyCodeType getInvoiceCurrencyCode() {
        return invoiceCurrencyCode;
    }


    public void setInvoiceCurrencyCode(CurrencyCodeType invoiceCurrencyCode) {
        this.invoiceCurrencyCode = invoiceCurrencyCode;
    }


    public CurrencyCodeType getTaxCurrencyCode() {
        return taxCurrencyCode;
    }


    public void setTaxCurrencyCode(CurrencyCodeType taxCurrencyCode) {
        this.taxCurrencyCode = taxCurrencyCode;
    }

}
