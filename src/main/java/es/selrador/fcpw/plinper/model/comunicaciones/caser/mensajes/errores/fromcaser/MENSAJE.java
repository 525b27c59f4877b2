package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.errores.fromcaser;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.MensajeDeCaser;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ID_COMPANNIA" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ID_RAMO" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ANNO" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="ID_EXPEDIENTE" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="ID_INTERVINIENTE" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ERROR" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *       &lt;attribute name="TIPO" type="{http://www.w3.org/2001/XMLSchema}string" default="envio" />
 *       &lt;attribute name="DTD" type="{http://www.w3.org/2001/XMLSchema}string" default=".." />
 *       &lt;attribute name="VERSION" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="ID" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="NAME" type="{http://www.w3.org/2001/XMLSchema}string" default="EnvioError" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "idcompannia",
    "idramo",
    "anno",
    "idexpediente",
    "idinterviniente",
    "error"
})
@XmlRootElement(name = "MENSAJE")
public class MENSAJE implements MensajeDeCaser {

    // Fields are declared in the propOrder sequence. The first four elements are optional, which
    // is why the two numbers are held as Integer and can be null.
    @XmlElement(name = "ID_COMPANNIA")
    protected String idcompannia;

    @XmlElement(name = "ID_RAMO")
    protected String idramo;

    @XmlElement(name = "ANNO")
    protected Integer anno;

    @XmlElement(name = "ID_EXPEDIENTE")
    protected Integer idexpediente;

    // ID_INTERVINIENTE and ERROR are the only elements marked required, matching the two elements
    // without minOccurs="0" in the schema.
    @XmlElement(name = "ID_INTERVINIENTE", required = true)
    protected String idinterviniente;

    @XmlElement(name = "ERROR", required = true)
    protected String error;

    // JAXB leaves an absent attribute's field null. The getters for TIPO, DTD and NAME supply the
    // schema defaults instead.
    @XmlAttribute(name = "TIPO")
    protected String tipo;

    @XmlAttribute(name = "DTD")
    protected String dtd;

    @XmlAttribute(name = "VERSION")
    protected String version;

    @XmlAttribute(name = "ID")
    protected String id;

    @XmlAttribute(name = "NAME")
    protected String name;

    /**
     * Gets the value of the idcompannia property.
     */
    public String getIDCOMPANNIA() {
        return idcompannia;
    }

    /**
     * Sets the value of the idcompannia property.
     */
    public void setIDCOMPANNIA(String value) {
        this.idcompannia = value;
    }

    /**
     * Gets the value of the idramo property.
     */
    public String getIDRAMO() {
        return idramo;
    }

    /**
     * Sets the value of the idramo property.
     */
    public void setIDRAMO(String value) {
        this.idramo = value;
    }

    /**
     * Gets the value of the anno property.
     */
    public int getANNO() {
        // ANNO is optional in the schema, so the field is null when the element is absent. The
        // getter then reports 0 rather than null.
        if (anno == null) {
            return 0;
        } else {
            return anno;
        }
    }

    /**
     * Sets the value of the anno property.
     */
    public void setANNO(Integer value) {
        this.anno = value;
    }

    /**
     * Gets the value of the idexpediente property.
     */
    public long getIDEXPEDIENTE() {
        return idexpediente == null ? 0 : idexpediente;
    }

    /**
     * Sets the value of the idexpediente property.
     */
    public void setIDEXPEDIENTE(int value) {
        this.idexpediente = value;
    }

    /**
     * Gets the value of the idinterviniente property.
     */
    public String getIDINTERVINIENTE() {
        return idinterviniente;
    }

    /**
     * Sets the value of the idinterviniente property.
     */
    public void setIDINTERVINIENTE(String value) {
        this.idinterviniente = value;
    }

    /**
     * Gets the value of the error property.
     */
    public String getERROR() {
        return error;
    }

    /**
     * Sets the value of the error property.
     */
    public void setERROR(String value) {
        this.error = value;
    }

    /**
     * Gets the value of the tipo property.
     */
    public String getTIPO() {
        // With no TIPO attribute this returns the schema default "envio". The field itself stays
        // null, so marshalling this object writes no TIPO attribute.
        if (tipo == null) {
            return "envio";
        } else {
            return tipo;
        }
    }

    /**
     * Sets the value of the tipo property.
     */
    public void setTIPO(String value) {
        this.tipo = value;
    }

    /**
     * Gets the value of the dtd property.
     */
    public String getDTD() {
        // An absent DTD attribute reads as the schema default "..".
        if (dtd == null) {
            return "..";
        } else {
            return dtd;
        }
    }

    /**
     * Sets the value of the dtd property.
     */
    public void setDTD(String value) {
        this.dtd = value;
    }

    /**
     * Gets the value of the version property.
     */
    public String getVERSION() {
        return version;
    }

    /**
     * Sets the value of the version property.
     */
    public void setVERSION(String value) {
        this.version = value;
    }

    /**
     * Gets the value of the id property.
     */
    public String getID() {
        return id;
    }

    /**
     * Sets the value of the id property.
     */
    public void setID(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the name property.
     */
    public String getNAME() {
        // An absent NAME attribute reads as the schema default "EnvioError".
        if (name == null) {
            return "EnvioError";
        } else {
            return name;
        }
    }

    /**
     * Sets the value of the name property.
     */
    public void setNAME(String value) {
        this.name = value;
    }

    // The summary for this message is just the ERROR text, returned as received.
    public String getResumen() {
        return error;
    }

    @Override
    public Map<String, String> getInformacion() {
        // LinkedHashMap keeps the entries in the order they are put here. Values may be null when
        // the optional string elements were absent.
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("id_comp_caser", getIDCOMPANNIA());
        map.put("id_exp", String.valueOf(getIDEXPEDIENTE()));
        map.put("id_interv", getIDINTERVINIENTE());
        // Goes through getANNO, so a missing year appears as "0" rather than "null".
        map.put("ano", String.valueOf(getANNO()));
        map.put("ramo_caser", getIDRAMO());
        map.put("error", error);
        return map;
    }
}
