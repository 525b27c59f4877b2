/*
 * Models the file header, which holds the schema version, modality, issuer type and batch data,
 * marshalled in that order. The schema requires all four, but each field is a plain reference set
 * on its own, so a header built in code holds nulls until every setter has been called.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Renaming a field also means updating propOrder, because JAXB rejects a propOrder that names a
 * property the class lacks.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FileHeaderType", propOrder = {
    "schemaVersion",
    "modality",
    "invoiceIssuerType",
    "batch"
})
public class FileHeaderType {

    // The annotation's defaultValue does not initialise the field. A newly built header still
    // holds null for the version until setSchemaVersion is called.
    @XmlElement(name = "SchemaVersion", required = true, defaultValue = "3.0")
    protected String schemaVersion;
    @XmlElement(name = "Modality", required = true)
    protected ModalityType modality;
    @XmlElement(name = "InvoiceIssuerType", required = true)
    protected InvoiceIssuerTypeType invoiceIssuerType;
    @XmlElement(name = "Batch", required = true)
    protected BatchType batch;

    public String getSchemaVersion() {
        return schemaVersion;
    }

    public void setSchemaVersion(String schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    public ModalityType getModality() {
        return modality;
    }

    public void setModality(ModalityType modality) {
        this.modality = modality;
    }

    public InvoiceIssuerTypeType getInvoiceIssuerType() {
        return invoiceIssuerType;
    }

    public void setInvoiceIssuerType(InvoiceIssuerTypeType invoiceIssuerType) {
        this.invoiceIssuerType = invoiceIssuerType;
    }

    public BatchType getBatch() {
        return batch;
    }

    public void setBatch(BatchType batch) {
        this.batch = batch;
    }

}
