package es.selrador.fcpw.plinper.model.sistemavaloracion.ereoffline;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Estructura para un attachment
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttachmentType", propOrder = {
    "name",
    "comment",
    "attachmentPurpose",
    "document",
    "docRef"
})
@XmlSeeAlso(Estimation.Attachment.class)
public class AttachmentType {

    // With FIELD access JAXB reads and writes these fields directly, so the getters and setters
    // play no part in binding. Elements are written in propOrder order. Each propOrder entry must
    // match a field name, or the JAXBContext fails to build.
    @XmlElement(name = "Name", required = true)
    protected String name;
    // required=true only shapes a generated schema. Unmarshalling without a schema set accepts a
    // missing Name or Comment and leaves the field null.
    @XmlElement(name = "Comment", required = true)
    protected String comment;
    @XmlElement(name = "AttachmentPurpose")
    protected String attachmentPurpose;
    // Document and DocRef are both optional, and nothing here checks that either one is set.
    @XmlElement(name = "Document")
    protected String document;
    @XmlElement(name = "DocRef")
    protected String docRef;
    // Type is an attribute of the element, so it stays out of propOrder, which lists child
    // elements only.
    @XmlAttribute(name = "Type", required = true)
    protected String type;

    /**
     * Obtiene el valor de la propiedad name.
     *
     * @return possible object is {@link String }
     *
     */
    public String getName() {
        return name;
    }

    /**
     * Define el valor de la propiedad name.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setName(final String value) {
        this.name = value;
    }

    /**
     * Obtiene el valor de la propiedad comment.
     *
     * @return possible object is {@link String }
     *
     */
    public String getComment() {
        return comment;
    }

    /**
     * Define el valor de la propiedad comment.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setComment(final String value) {
        this.comment = value;
    }

    /**
     * Obtiene el valor de la propiedad attachmentPurpose.
     *
     * @return possible object is {@link String }
     *
     */
    public String getAttachmentPurpose() {
        return attachmentPurpose;
    }

    /**
     * Define el valor de la propiedad attachmentPurpose.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setAttachmentPurpose(String value) {
        this.attachmentPurpose = value;
    }

    /**
     * Obtiene el valor de la propiedad document.
     *
     * @return possible object is {@link String }
     *
     */
    public String getDocument() {
        return document;
    }

    /**
     * Define el valor de la propiedad document.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setDocument(final String value) {
        this.document = value;
    }

    /**
     * Obtiene el valor de la propiedad docRef.
     *
     * @return possible object is {@link String }
     *
     */
    public String getDocRef() {
        return docRef;
    }

    /**
     * Define el valor de la propiedad docRef.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setDocRef(final String value) {
        this.docRef = value;
    }

    /**
     * Obtiene el valor de la propiedad type.
     *
     * @return possible object is {@link String }
     *
     */
    public String getType() {
        return type;
    }

    /**
     * Define el valor de la propiedad type.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setType(final String value) {
        this.type = value;
    }

}
