package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.espera.fromcaser;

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
 *         &lt;element name="ID_COMPANNIA" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ID_RAMO" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ANNO" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="ID_EXPEDIENTE" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="ID_INTERVINIENTE" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ESPERA" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="TEXTO_LIBRE" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="TRATAMIENTO" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="FECHA_ASIGNACION" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *       &lt;attribute name="TIPO" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="DTD" type="{http://www.w3.org/2001/XMLSchema}string" default=".." />
 *       &lt;attribute name="VERSION" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="ID" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="NAME" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "MENSAJE")
public class MENSAJE implements MensajeDeCaser {

    // With an empty propOrder, JAXB imposes no element order on these fields, unlike the sequence
    // in the schema comment above.
    @XmlElement(name = "ID_COMPANNIA", required = true)
    protected String idcompannia;

    @XmlElement(name = "ID_RAMO", required = true)
    protected String idramo;

    // ANNO and ID_EXPEDIENTE are primitive ints, so an absent element leaves 0, never null.
    @XmlElement(name = "ANNO")
    protected int anno;

    @XmlElement(name = "ID_EXPEDIENTE")
    protected int idexpediente;

    @XmlElement(name = "ID_INTERVINIENTE", required = true)
    protected String idinterviniente;

    // ESPERA and FECHA_ASIGNACION are kept as the raw strings received. No date parsing happens in
    // this class.
    @XmlElement(name = "ESPERA", required = true)
    protected String espera;

    @XmlElement(name = "TEXTO_LIBRE", required = true)
    protected String textolibre;

    // TRATAMIENTO is stored as a plain String, not as the Tratamiento enum. Any value is accepted
    // on unmarshal.
    @XmlElement(name = "TRATAMIENTO", required = true)
    protected String tratamiento;

    @XmlElement(name = "FECHA_ASIGNACION", required = true)
    protected String fechaasignacion;

    // TIPO and NAME have no schema default in this message, so their getters return null when the
    // attribute is absent.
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
        return anno;
    }

    /**
     * Sets the value of the anno property.
     */
    public void setANNO(int value) {
        this.anno = value;
    }

    /**
     * Gets the value of the idexpediente property.
     */
    public long getIDEXPEDIENTE() {
        // The int field is widened to long on return, while the setter still takes an int.
        return idexpediente;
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
     * Gets the value of the espera property.
     */
    public String getESPERA() {
        return espera;
    }

    /**
     * Sets the value of the espera property.
     */
    public void setESPERA(String value) {
        this.espera = value;
    }

    /**
     * Gets the value of the textolibre property.
     */
    public String getTEXTOLIBRE() {
        return textolibre;
    }

    /**
     * Sets the value of the textolibre property.
     */
    public void setTEXTOLIBRE(String value) {
        this.textolibre = value;
    }

    /**
     * Gets the value of the tratamiento property.
     */
    public String getTRATAMIENTO() {
        return tratamiento;
    }

    /**
     * Sets the value of the tratamiento property.
     */
    public void setTRATAMIENTO(String value) {
        this.tratamiento = value;
    }

    /**
     * Gets the value of the fechaasignacion property.
     */
    public String getFECHAASIGNACION() {
        return fechaasignacion;
    }

    /**
     * Sets the value of the fechaasignacion property.
     */
    public void setFECHAASIGNACION(String value) {
        this.fechaasignacion = value;
    }

    /**
     * Gets the value of the tipo property.
     */
    public String getTIPO() {
        return tipo;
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
        // Only DTD has a default here: an absent attribute reads as "..".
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
        return name;
    }

    /**
     * Sets the value of the name property.
     */
    public void setNAME(String value) {
        this.name = value;
    }

    public String getResumen() {
        // espera is shown exactly as received, without reformatting. String concatenation turns
        // either null field into "null".
        return "[" + this.espera + "] " + this.textolibre;
    }

    @Override
    public Map<String, String> getInformacion() {
        // LinkedHashMap keeps the insertion order below. String values may be null if the required
        // elements were missing from the input.
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("id_comp_caser", getIDCOMPANNIA());
        map.put("id_exp", String.valueOf(getIDEXPEDIENTE()));
        map.put("id_interv", getIDINTERVINIENTE());
        // An absent ANNO shows as "0", because the primitive field defaults to zero.
        map.put("ano", String.valueOf(getANNO()));
        map.put("ramo_caser", getIDRAMO());
        map.put("tratamiento_caser", getTRATAMIENTO());
        // The key "fecha" holds FECHA_ASIGNACION, not the wait date.
        map.put("fecha", getFECHAASIGNACION());
        // Unlike the outgoing wait message, which formats a Calendar, this puts the ESPERA string
        // in as received.
        map.put("espera_caser", this.espera);
        map.put("texto_libre", this.textolibre);
        return map;
    }
}
