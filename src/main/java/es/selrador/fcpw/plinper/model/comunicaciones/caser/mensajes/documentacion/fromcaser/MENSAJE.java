package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.documentacion.fromcaser;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.MensajeDeCaser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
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
 *         &lt;element ref="{}DOC" maxOccurs="unbounded"/>
 *         &lt;element name="TEXTO_LIBRE" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="TRATAMIENTO" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="FECHA_ASIGNACION" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *       &lt;attribute name="TIPO" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="DTD" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="VERSION" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="ID" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="NAME" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"idcompannia", "idramo", "anno", "idexpediente", "idinterviniente", "doc",
        "textolibre", "tratamiento", "fechaasignacion"})
@XmlRootElement(name = "MENSAJE")
public class MENSAJE implements MensajeDeCaser {

    // propOrder lists Java field names, not element names, and fixes the order of the sequence.
    // Renaming a field means updating propOrder as well.
    @XmlElement(name = "ID_COMPANNIA", required = true)
    protected String idcompannia;
    @XmlElement(name = "ID_RAMO", required = true)
    protected String idramo;
    // ANNO and ID_EXPEDIENTE are primitive ints, so a missing element leaves 0 and absence cannot
    // be told apart from zero.
    @XmlElement(name = "ANNO")
    protected int anno;
    @XmlElement(name = "ID_EXPEDIENTE")
    protected int idexpediente;
    @XmlElement(name = "ID_INTERVINIENTE", required = true)
    protected String idinterviniente;
    // Unbounded list of DOC elements. It stays null when none were unmarshalled, until getDOC()
    // creates it.
    @XmlElement(name = "DOC", required = true)
    protected List<Documento> doc;
    @XmlElement(name = "TEXTO_LIBRE", required = true)
    protected String textolibre;
    // Held as a plain String, so any TRATAMIENTO text is accepted, including values outside the
    // Tratamiento enum.
    @XmlElement(name = "TRATAMIENTO", required = true)
    protected String tratamiento;
    @XmlElement(name = "FECHA_ASIGNACION", required = true)
    protected String fechaasignacion;
    // All five attributes are optional and stay null when absent, except that getDTD() substitutes
    // a default.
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
     * @return the idcompannia
     */
    @Override
    public String getIDCOMPANNIA() {
        return idcompannia;
    }

    /**
     * @param idcompannia the idcompannia to set
     */
    public void setIDCOMPANNIA(String idcompannia) {
        this.idcompannia = idcompannia;
    }

    /**
     * @return the idramo
     */
    @Override
    public String getIDRAMO() {
        return idramo;
    }

    /**
     * @param idramo the idramo to set
     */
    public void setIDRAMO(String idramo) {
        this.idramo = idramo;
    }

    /**
     * @return the anno
     */
    @Override
    public int getANNO() {
        return anno;
    }

    /**
     * @param anno the anno to set
     */
    public void setANNO(int anno) {
        this.anno = anno;
    }

    /**
     * @return the idexpediente
     */
    @Override
    public long getIDEXPEDIENTE() {
        // Widens the int field to the long the interface declares. Values beyond the int range
        // cannot be stored, because the setter takes an int.
        return idexpediente;
    }

    /**
     * @param idexpediente the idexpediente to set
     */
    public void setIDEXPEDIENTE(int idexpediente) {
        this.idexpediente = idexpediente;
    }

    /**
     * @return the idinterviniente
     */
    @Override
    public String getIDINTERVINIENTE() {
        return idinterviniente;
    }

    /**
     * @param idinterviniente the idinterviniente to set
     */
    public void setIDINTERVINIENTE(String idinterviniente) {
        this.idinterviniente = idinterviniente;
    }

    /**
     * Gets the value of the doc property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the doc property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getDOC().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Documento
     * }
     * 
     * 
     */
    public List<Documento> getDOC() {
        // Creates the list on first access, so getDOC() never returns null and additions go
        // straight into this object.
        if (doc == null) {
            doc = new ArrayList<Documento>();
        }
        return this.doc;
    }

    /**
     * @return the textolibre
     */
    public String getTEXTOLIBRE() {
        return textolibre;
    }

    /**
     * @param textolibre the textolibre to set
     */
    public void setTEXTOLIBRE(String textolibre) {
        this.textolibre = textolibre;
    }

    /**
     * @return the tratamiento
     */
    public String getTRATAMIENTO() {
        return tratamiento;
    }

    /**
     * @param tratamiento the tratamiento to set
     */
    public void setTRATAMIENTO(String tratamiento) {
        this.tratamiento = tratamiento;
    }

    /**
     * @return the fechaasignacion
     */
    public String getFECHAASIGNACION() {
        return fechaasignacion;
    }

    /**
     * @param fechaasignacion the fechaasignacion to set
     */
    public void setFECHAASIGNACION(String fechaasignacion) {
        this.fechaasignacion = fechaasignacion;
    }

    /**
     * Gets the value of the tipo property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTIPO() {
        return tipo;
    }

    /**
     * Sets the value of the tipo property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setTIPO(String value) {
        this.tipo = value;
    }

    /**
     * Gets the value of the dtd property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDTD() {
        // A missing DTD attribute reads as ".." rather than null; setDTD(null) restores that
        // default.
        if (dtd == null) {
            return "..";
        } else {
            return dtd;
        }
    }

    /**
     * Sets the value of the dtd property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDTD(String value) {
        this.dtd = value;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getVERSION() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setVERSION(String value) {
        this.version = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getID() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setID(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getNAME() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setNAME(String value) {
        this.name = value;
    }

    // Iterates the field rather than getDOC(), so doc must be non-null: at least one DOC must have
    // been unmarshalled, or getDOC() called first. An empty list gives an empty string.
    @Override
    public String getResumen() {
        String docs = "";
        int i = 0;
        for (Documento doc2 : doc) {
            if (i++ > 0) {
                docs += ", ";
            }
            docs += doc2.getIDDOC();
        }
        return docs;
    }

    @Override
    public Map<String, String> getInformacion() {
        // Keys stay in insertion order: case identifiers first, then the documents and the free
        // text.
        Map<String, String> informacion = new LinkedHashMap<String, String>();
        // Datos básicos de identificación del expediente
        informacion.put("id_comp_caser", getIDCOMPANNIA());
        informacion.put("id_exp", String.valueOf(getIDEXPEDIENTE()));
        informacion.put("id_interv", getIDINTERVINIENTE());
        informacion.put("ano", String.valueOf(getANNO()));
        informacion.put("ramo_caser", getIDRAMO());

        // Campos propios del mensaje
        String docs = "";
        int i = 0;
        for (Documento doc2 : doc) {
            if (i++ > 0) {
                docs += ", ";
            }
            // TipoDoc does not override toString, so this shows the constant name, e.g.
            // INFORME_PERICIAL, not the schema text INFORME PERICIAL.
            docs += doc2.getIDDOC() + " (" + doc2.getTIPODOC() + ")";
        }
        informacion.put("doc_caser", docs);
        // The value may be null when TEXTO_LIBRE was absent; LinkedHashMap accepts it.
        informacion.put("texto_libre", getTEXTOLIBRE());

        return informacion;
    }

}
