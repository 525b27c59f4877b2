/*
 * Identifies one invoice by number, document type and class, written as three required children in
 * that order. The two coded fields take the single-constant enums InvoiceDocumentTypeType and
 * InvoiceClassType, so only those codes can be set. The number is free text.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvoiceHeaderType", propOrder = {
    "invoiceNumber",
    "invoiceDocumentType",
    "invoiceClass"
})
public class InvoiceHeaderType {

    // Accepts any string, including null or empty, because no format check happens here.
    @XmlElement(name = "InvoiceNumber", required = true)
    protected String invoiceNumber;
    @XmlElement(name = "InvoiceDocumentType", required = true)
    protected InvoiceDocumentTypeType invoiceDocumentType;
    // JAXB writes the enum's constant name, and an incoming code that is not a constant's name
    // cannot map to this enum.
    @XmlElement(name = "InvoiceClass", required = true)
    protected InvoiceClassType invoiceClass;


    public String getInvoiceNumber() {
        return invoiceNumber;
    }


    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }


    public InvoiceDocumentTypeType getInvoiceDocumentType() {
        return invoiceDocumentType;
    }


    public void setInvoiceDocumentType(InvoiceDocumentTypeType invoiceDocumentType) {
        this.invoiceDocumentType = invoiceDocumentType;
    }


    public InvoiceClassType getInvoiceClass() {
        return invoiceClass;
    }


    public void setInvoiceClass(InvoiceClassType invoiceClass) {
        this.invoiceClass = invoiceClass;
    }

}
