/*
 * Root of the signed invoice document. JAXB marshals and unmarshals it as the Facturae element,
 * with the file header, parties, invoices and signature as children in that fixed order. It
 * extends the shared message base class, so it can be passed wherever that type is expected. Each
 * child is set on its own, and the class does no cross-checks between them.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.MensajeParaCaser;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "fileHeader",
    "parties",
    "invoices",
    "signature"
})
@XmlRootElement(name = "Facturae")
public class Facturae extends MensajeParaCaser {

    @XmlElement(name = "FileHeader", required = true)
    protected FileHeaderType fileHeader;
    @XmlElement(name = "Parties", required = true)
    protected PartiesType parties;
    @XmlElement(name = "Invoices", required = true)
    protected InvoicesType invoices;
    // Bound to the XML Signature namespace, so on unmarshal a Signature element in any other
    // namespace is not mapped here.
    @XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected SignatureType signature;

    public FileHeaderType getFileHeader() {
        return fileHeader;
    }

    public void setFileHeader(FileHeaderType fileHeader) {
        this.fileHeader = fileHeader;
    }

    public PartiesType getParties() {
        return parties;
    }

    public void setParties(PartiesType parties) {
        this.parties = parties;
    }

    public InvoicesType getInvoices() {
        return invoices;
    }

    public void setInvoices(InvoicesType invoices) {
        this.invoices = invoices;
    }

    public SignatureType getSignature() {
        return signature;
    }

    public void setSignature(SignatureType signature) {
        this.signature = signature;
    }

    @Override
    public void setToken(String token) {
        System.out.println("Unused");
    }
}
