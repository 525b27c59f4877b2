package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.documentacion.fromcaser.adjuntos;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder is empty, so the three child elements may appear in any order in the XML. "required"
 * only marks them mandatory in the schema; when one is missing on read, its field stays null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Documento", propOrder = {

})
public class Documento {

    @XmlElement(name = "CONTENIDO_DOC", required = true)
    protected String contenidodoc;
    @XmlElement(name = "ID_DOC", required = true)
    protected String iddoc;
    @XmlElement(name = "TIPO_DOC", required = true)
    protected TipoDoc tipodoc;

    // The accessors use the upper-case XML names. Field access means JAXB reads the fields
    // directly and never calls these methods.
    public String getIDDOC() {
        return iddoc;
    }

    public void setIDDOC(String value) {
        this.iddoc = value;
    }

    /**
     * Recupera el valor de la propiedad tIPODOC.
     * 
     */
    public TipoDoc getTIPODOC() {
        return tipodoc;
    }

    /**
     * Define el valor de la propiedad tIPODOC.
     * 
     */
    public void setTIPODOC(TipoDoc value) {
        this.tipodoc = value;
    }

    /**
     * Recupera el valor de la propiedad cONTENIDODOC.
     * 
     */
    public String getCONTENIDODOC() {
        return contenidodoc;
    }

    /**
     * Define el valor de la propiedad cONTENIDODOC.
     * 
     */
    public void setCONTENIDODOC(String value) {
        this.contenidodoc = value;
    }

}
