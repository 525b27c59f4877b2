/*
 * Holds the optional free-text note and the extension block of one invoice. JAXB writes them
 * straight from the two fields, in the order InvoiceAdditionalInformation then Extensions.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Additional data of an invoice: free information and the extensions.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdditionalDataType", propOrder = {"invoiceAdditionalInformation", "extensions"})
public class AdditionalDataType {

    @XmlElement(name = "InvoiceAdditionalInformation")
    protected String invoiceAdditionalInformation;
    // Not marked required, so a null value makes JAXB leave the Extensions element out of the
    // invoice.
    @XmlElement(name = "Extensions")
    protected ExtensionsType extensions;

    // Setters serve callers only; with field access, JAXB reads and fills the fields directly.
    public void setInvoiceAdditionalInformation(String value) {
        this.invoiceAdditionalInformation = value;
    }

    public void setExtensions(ExtensionsType value) {
        this.extensions = value;
    }

}
