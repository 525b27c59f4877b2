package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.cambioestado.fromcaser;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DatosSiniestro complex type.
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
 *         &lt;element ref="{}COMPANNIA"/>
 *         &lt;element ref="{}NUMEXPEDIENTE"/>
 *         &lt;element ref="{}DESCRIPCIONSINIESTRO"/>
 *         &lt;element ref="{}TIPODANNO"/>
 *         &lt;element ref="{}CAUSA"/>
 *         &lt;element ref="{}COBERTURA" maxOccurs="unbounded"/>
 *         &lt;element ref="{}FECHASINIESTRO"/>
 *         &lt;sequence>
 *           &lt;element ref="{}DOMICILIOSIN"/>
 *           &lt;element ref="{}DIRSIN"/>
 *           &lt;element ref="{}POBLSIN"/>
 *           &lt;element ref="{}PROVSIN"/>
 *           &lt;element ref="{}CPSIN"/>
 *         &lt;/sequence>
 *         &lt;element ref="{}NOMCONTACTO"/>
 *         &lt;element ref="{}TELEFONOTRABAJO"/>
 *         &lt;element ref="{}TELEFONOMOVIL"/>
 *         &lt;element ref="{}TELEFONOCASA"/>
 *         &lt;element ref="{}PERITOASIGNADO"/>
 *         &lt;element ref="{}PROVEEDORASIGNADO"/>
 *         &lt;element ref="{}MARCA"/>
 *         &lt;element ref="{}SERVICIOREQUEREIDO"/>
 *         &lt;element ref="{}APARATO"/>
 *         &lt;element ref="{}OTROS_DATOS"/>
 *         &lt;element ref="{}TRATAMIENTO"/>
 *         &lt;element ref="{}FECHA_ASIGNACION"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DatosSiniestro", propOrder = {
        "compannia",
        "numexpediente",
        "descripcionsiniestro",
        "tipodanno",
        "causa",
        "cobertura",
        "fechasiniestro",
        "domiciliosin",
        "dirsin",
        "poblsin",
        "provsin",
        "cpsin",
        "nomcontacto",
        "telefonotrabajo",
        "telefonomovil",
        "telefonocasa",
        "peritoasignado",
        "proveedorasignado",
        "marca",
        "serviciorequereido",
        "aparato",
        "otrosdatos",
        "tratamiento",
        "fechaasignacion"
})
public class DatosSiniestro {

    // Every name in propOrder must equal a field name in this class. Renaming a field without
    // updating that list makes JAXBContext creation fail. The list also fixes the element order
    // used when marshalling, with the nested address sequence flattened in place.
    @XmlElement(name = "COMPANNIA", required = true)
    protected String compannia;
    // Kept as text, so leading zeros and non-digit characters survive as received.
    @XmlElement(name = "NUMEXPEDIENTE", required = true)
    protected String numexpediente;
    // Free text with no length limit applied here.
    @XmlElement(name = "DESCRIPCIONSINIESTRO", required = true)
    protected String descripcionsiniestro;
    // A plain String, so no check against any list of codes happens here.
    @XmlElement(name = "TIPODANNO", required = true)
    protected String tipodanno;
    @XmlElement(name = "CAUSA", required = true)
    protected String causa;
    // Each repeated COBERTURA element becomes one entry, in document order. Because access is by
    // field, JAXB fills this list directly without needing a setter.
    @XmlElement(name = "COBERTURA", required = true)
    protected List<String> cobertura;
    // Stored as received; no date parsing or format check happens here.
    @XmlElement(name = "FECHASINIESTRO", required = true)
    protected String fechasiniestro;
    // DOMICILIOSIN through CPSIN come from a nested sequence in the schema, but here they are
    // plain sibling fields. Their order in propOrder must match that sequence.
    @XmlElement(name = "DOMICILIOSIN", required = true)
    protected String domiciliosin;
    @XmlElement(name = "DIRSIN", required = true)
    protected String dirsin;
    @XmlElement(name = "POBLSIN", required = true)
    protected String poblsin;
    @XmlElement(name = "PROVSIN", required = true)
    protected String provsin;
    // Held as a String, so a postal code with a leading zero keeps it.
    @XmlElement(name = "CPSIN", required = true)
    protected String cpsin;
    @XmlElement(name = "NOMCONTACTO", required = true)
    protected String nomcontacto;
    // Without required, this field and the following ones up to OTROS_DATOS are optional. An
    // absent tag leaves the field null.
    @XmlElement(name = "TELEFONOTRABAJO")
    protected String telefonotrabajo;
    @XmlElement(name = "TELEFONOMOVIL")
    protected String telefonomovil;
    @XmlElement(name = "TELEFONOCASA")
    protected String telefonocasa;
    // A null value here means the tag was absent from the message.
    @XmlElement(name = "PERITOASIGNADO")
    protected String peritoasignado;
    @XmlElement(name = "PROVEEDORASIGNADO")
    protected String proveedorasignado;
    @XmlElement(name = "MARCA")
    protected String marca;
    // The element name must match the incoming tag character for character. Changing it stops the
    // value from binding and leaves the field null.
    @XmlElement(name = "SERVICIOREQUEREIDO")
    protected String serviciorequereido;
    @XmlElement(name = "APARATO")
    protected String aparato;
    @XmlElement(name = "OTROS_DATOS")
    protected String otrosdatos;
    // This is a plain String, not the Tratamiento enum, so values outside that enum are kept as
    // they arrive instead of failing the unmarshal.
    @XmlElement(name = "TRATAMIENTO", required = true)
    protected String tratamiento;
    // Required like the date fields above, and likewise stored unparsed.
    @XmlElement(name = "FECHA_ASIGNACION", required = true)
    protected String fechaasignacion;

    /**
     * Gets the value of the cOMPANNIA property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCOMPANNIA() {
        // Returns the value as unmarshalled. It may be null when the tag was absent, since
        // required is not enforced on read.
        return compannia;
    }

    /**
     * Sets the value of the cOMPANNIA property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCOMPANNIA(String value) {
        this.compannia = value;
    }

    /**
     * Gets the value of the nUMEXPEDIENTE property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getNUMEXPEDIENTE() {
        return numexpediente;
    }

    /**
     * Sets the value of the nUMEXPEDIENTE property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setNUMEXPEDIENTE(String value) {
        this.numexpediente = value;
    }

    /**
     * Gets the value of the dESCRIPCIONSINIESTRO property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDESCRIPCIONSINIESTRO() {
        return descripcionsiniestro;
    }

    /**
     * Sets the value of the dESCRIPCIONSINIESTRO property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setDESCRIPCIONSINIESTRO(String value) {
        this.descripcionsiniestro = value;
    }

    /**
     * Gets the value of the tIPODANNO property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTIPODANNO() {
        return tipodanno;
    }

    /**
     * Sets the value of the tIPODANNO property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setTIPODANNO(String value) {
        this.tipodanno = value;
    }

    /**
     * Gets the value of the cAUSA property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCAUSA() {
        return causa;
    }

    /**
     * Sets the value of the cAUSA property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCAUSA(String value) {
        this.causa = value;
    }

    /**
     * Gets the value of the cOBERTURA property.
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the cOBERTURA property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getCOBERTURA().add(newItem);
     * </pre>
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getCOBERTURA() {
        // Lazy creation means this getter never returns null. An empty list stands for a message
        // with no COBERTURA elements.
        if (cobertura == null) {
            // Created on first access; later calls return this same list.
            cobertura = new ArrayList<String>();
        }
        // The live list is returned, not a copy, so changes made by callers become this object's
        // state.
        return this.cobertura;
    }

    /**
     * Gets the value of the fECHASINIESTRO property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getFECHASINIESTRO() {
        return fechasiniestro;
    }

    /**
     * Sets the value of the fECHASINIESTRO property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setFECHASINIESTRO(String value) {
        this.fechasiniestro = value;
    }

    /**
     * Gets the value of the dOMICILIOSIN property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDOMICILIOSIN() {
        return domiciliosin;
    }

    /**
     * Sets the value of the dOMICILIOSIN property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setDOMICILIOSIN(String value) {
        this.domiciliosin = value;
    }

    /**
     * Gets the value of the dIRSIN property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDIRSIN() {
        return dirsin;
    }

    /**
     * Sets the value of the dIRSIN property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setDIRSIN(String value) {
        this.dirsin = value;
    }

    /**
     * Gets the value of the pOBLSIN property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPOBLSIN() {
        return poblsin;
    }

    /**
     * Sets the value of the pOBLSIN property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setPOBLSIN(String value) {
        this.poblsin = value;
    }

    /**
     * Gets the value of the pROVSIN property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPROVSIN() {
        return provsin;
    }

    /**
     * Sets the value of the pROVSIN property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setPROVSIN(String value) {
        this.provsin = value;
    }

    /**
     * Gets the value of the cPSIN property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCPSIN() {
        return cpsin;
    }

    /**
     * Sets the value of the cPSIN property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCPSIN(String value) {
        this.cpsin = value;
    }

    /**
     * Gets the value of the nOMCONTACTO property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getNOMCONTACTO() {
        return nomcontacto;
    }

    /**
     * Sets the value of the nOMCONTACTO property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setNOMCONTACTO(String value) {
        this.nomcontacto = value;
    }

    /**
     * Gets the value of the tELEFONOTRABAJO property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTELEFONOTRABAJO() {
        return telefonotrabajo;
    }

    /**
     * Sets the value of the tELEFONOTRABAJO property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setTELEFONOTRABAJO(String value) {
        this.telefonotrabajo = value;
    }

    /**
     * Gets the value of the tELEFONOMOVIL property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTELEFONOMOVIL() {
        return telefonomovil;
    }

    /**
     * Sets the value of the tELEFONOMOVIL property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setTELEFONOMOVIL(String value) {
        this.telefonomovil = value;
    }

    /**
     * Gets the value of the tELEFONOCASA property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTELEFONOCASA() {
        return telefonocasa;
    }

    /**
     * Sets the value of the tELEFONOCASA property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setTELEFONOCASA(String value) {
        this.telefonocasa = value;
    }

    /**
     * Gets the value of the pERITOASIGNADO property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPERITOASIGNADO() {
        return peritoasignado;
    }

    /**
     * Sets the value of the pERITOASIGNADO property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setPERITOASIGNADO(String value) {
        this.peritoasignado = value;
    }

    /**
     * Gets the value of the pROVEEDORASIGNADO property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPROVEEDORASIGNADO() {
        return proveedorasignado;
    }

    /**
     * Sets the value of the pROVEEDORASIGNADO property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setPROVEEDORASIGNADO(String value) {
        this.proveedorasignado = value;
    }

    /**
     * Gets the value of the mARCA property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getMARCA() {
        return marca;
    }

    /**
     * Sets the value of the mARCA property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setMARCA(String value) {
        this.marca = value;
    }

    /**
     * Gets the value of the sERVICIOREQUEREIDO property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSERVICIOREQUEREIDO() {
        return serviciorequereido;
    }

    /**
     * Sets the value of the sERVICIOREQUEREIDO property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setSERVICIOREQUEREIDO(String value) {
        this.serviciorequereido = value;
    }

    /**
     * Gets the value of the aPARATO property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getAPARATO() {
        return aparato;
    }

    /**
     * Sets the value of the aPARATO property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setAPARATO(String value) {
        this.aparato = value;
    }

    /**
     * Gets the value of the oTROSDATOS property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getOTROSDATOS() {
        return otrosdatos;
    }

    /**
     * Sets the value of the oTROSDATOS property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setOTROSDATOS(String value) {
        this.otrosdatos = value;
    }

    /**
     * Gets the value of the tRATAMIENTO property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTRATAMIENTO() {
        return tratamiento;
    }

    /**
     * Sets the value of the tRATAMIENTO property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setTRATAMIENTO(String value) {
        this.tratamiento = value;
    }

    /**
     * Gets the value of the fECHAASIGNACION property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getFECHAASIGNACION() {
        return fechaasignacion;
    }

    /**
     * Sets the value of the fECHAASIGNACION property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setFECHAASIGNACION(String value) {
        this.fechaasignacion = value;
    }

}
