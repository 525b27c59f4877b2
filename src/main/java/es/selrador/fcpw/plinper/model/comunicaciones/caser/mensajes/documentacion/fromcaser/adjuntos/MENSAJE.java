package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.documentacion.fromcaser.adjuntos;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element MENSAJE. It holds a list of DOC elements plus TIPO, DTD, VERSION, ID and NAME
 * attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "doc"
})
@XmlRootElement(name = "MENSAJE")
public class MENSAJE {

    @XmlElement(name = "DOC", required = true)
    protected List<Documento> doc;
    @XmlAttribute(name = "TIPO")
    protected String tipo;
    @XmlAttribute(name = "DTD")
    protected String dtd;
    @XmlAttribute(name = "VERSION")
    protected String version;
    @XmlAttribute(name = "ID")
    protected String id;

    /**
     * Gets the value of the doc property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the doc property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDOC().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Documento }
     * 
     * 
     */
    public List<Documento> getDOC() {
        // The list is created on first access, so this getter never returns null, even when the
        // XML had no DOC element.
        if (doc == null) {
            doc = new ArrayList<Documento>();
        }
        return this.doc;
    }

    /**
     * Recupera el valor de la propiedad tipo.
     * 
     */
    public String getTIPO() {
        // An absent TIPO attribute reads as "envio" here only. With field access the marshaller
        // writes the raw field, so the default is not written out.
        if (tipo == null) {
        	return "envio";
        } else {
            return tipo;
        }
    }

    /**
     * Define el valor de la propiedad tipo.
     */
    public void setTIPO(String value) {
        this.tipo = value;
    }

    /**
     * Recupera el valor de la propiedad dtd.
     */
    public String getDTD() {
        // An absent DTD reads as "..". As with TIPO, the default is seen only by callers of this
        // getter and is never marshalled.
        if (dtd == null) {
            return "..";
        } else {
            return dtd;
        }
    }

    /**
     * Define el valor de la propiedad dtd.
     */
    public void setDTD(String value) {
        this.dtd = value;
    }

    /**
     * Recupera el valor de la propiedad version.
     */
    public String getVERSION() {
        return version;
    }

    /**
     * Define el valor de la propiedad version.
     */
    public void setVERSION(String value) {
        this.version = value;
    }

    /**
     * Recupera el valor de la propiedad id.
     */
    public String getID() {
        return id;
    }

    /**
     * Define el valor de la propiedad id.
     */
    public void setID(String value) {
        this.id = value;
    }
    // NAME is an attribute, so it stays out of propOrder, which lists elements only. Its position
    // in the class does not affect the output.
    @XmlAttribute(name = "NAME")
    protected String name;

	
	public String getNAME() {
		return name;
	}

	public void setNAME(String name) {
		this.name = name;
	}
}
