package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.documentacion.fromcaser;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Documento complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="Documento">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;all>
 *         &lt;element name="ID_DOC" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="TIPO_DOC" type="{}TipoDoc"/>
 *       &lt;/all>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Documento", propOrder = {})
public class Documento {

    // Both elements are required, and with the empty propOrder they may arrive in either order.
    // TIPO_DOC is mapped onto TipoDoc through its XmlEnumValue strings, so the text must match
    // exactly, spaces and case included. The XML names come from these annotations, not from the
    // getter names.
    @XmlElement(name = "ID_DOC", required = true)
    protected String iddoc;
    @XmlElement(name = "TIPO_DOC", required = true)
    protected TipoDoc tipodoc;

    /**
     * Gets the value of the iddoc property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getIDDOC() {
        return iddoc;
    }

    /**
     * Sets the value of the iddoc property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setIDDOC(String value) {
        this.iddoc = value;
    }

    /**
     * Gets the value of the tipodoc property.
     * 
     * @return possible object is {@link TipoDoc }
     * 
     */
    public TipoDoc getTIPODOC() {
        return tipodoc;
    }

    /**
     * Sets the value of the tipodoc property.
     * 
     * @param value allowed object is {@link TipoDoc }
     * 
     */
    public void setTIPODOC(TipoDoc value) {
        this.tipodoc = value;
    }

}
