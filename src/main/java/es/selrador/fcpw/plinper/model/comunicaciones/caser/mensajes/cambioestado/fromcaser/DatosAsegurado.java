/*
 * A JAXB binding for the named complex type DatosAsegurado, with fourteen String children in a
 * fixed propOrder. Six of them are marked required: CPASEG, NOMBREASEG, POBLASEG, POLIZA, PROVASEG
 * and TELEFONOASEG. The other eight are optional. There is no @XmlRootElement, so the type is read
 * as the content of an enclosing element or through the unmarshal overload that takes a declared
 * type. No field is parsed or checked, so dates, amounts and codes arrive as raw text.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.cambioestado.fromcaser;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Unlike the anonymous types of the other classes, this one is named, so a generated schema gets a
 * reusable complex type called DatosAsegurado.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DatosAsegurado", propOrder = {
    "nombreaseg",
    "nifaseg",
    "diraseg",
    "poblaseg",
    "provaseg",
    "cpaseg",
    "telefonoaseg",
    "poliza",
    "polizacolectiva",
    "producto",
    "modalidad",
    "fechaefecto",
    "capitalesasegurados",
    "franquicia"
})
public class DatosAsegurado {

    // Fields without required = true become optional (minOccurs="0") in a generated schema. On
    // unmarshalling, a missing element of either kind leaves the field null.
    @XmlElement(name = "CAPITALESASEGURADOS")
    protected String capitalesasegurados;
    @XmlElement(name = "CPASEG", required = true)
    protected String cpaseg;
    @XmlElement(name = "DIRASEG")
    protected String diraseg;
    // The effective date stays as text, so any format check or conversion is left to the caller.
    @XmlElement(name = "FECHAEFECTO")
    protected String fechaefecto;
    // FRANQUICIA and CAPITALESASEGURADOS are not parsed as numbers, so their decimal and thousands
    // separators are whatever the sender used.
    @XmlElement(name = "FRANQUICIA")
    protected String franquicia;
    @XmlElement(name = "MODALIDAD")
    protected String modalidad;
    @XmlElement(name = "NIFASEG")
    protected String nifaseg;
    @XmlElement(name = "NOMBREASEG", required = true)
    protected String nombreaseg;
    @XmlElement(name = "POBLASEG", required = true)
    protected String poblaseg;
    // POLIZA is required, but POLIZACOLECTIVA is optional, so code that reads the second one has
    // to allow for null.
    @XmlElement(name = "POLIZA", required = true)
    protected String poliza;
    @XmlElement(name = "POLIZACOLECTIVA")
    protected String polizacolectiva;
    @XmlElement(name = "PRODUCTO")
    protected String producto;
    @XmlElement(name = "PROVASEG", required = true)
    protected String provaseg;
    @XmlElement(name = "TELEFONOASEG", required = true)
    protected String telefonoaseg;

    public String getNOMBREASEG() {
        return nombreaseg;
    }

    public void setNOMBREASEG(String nombreaseg) {
        this.nombreaseg = nombreaseg;
    }

    public String getNIFASEG() {
        return nifaseg;
    }

    public void setNIFASEG(String nifaseg) {
        this.nifaseg = nifaseg;
    }

    public String getDIRASEG() {
        return diraseg;
    }

    public void setDIRASEG(String diraseg) {
        this.diraseg = diraseg;
    }

    public String getPOBLASEG() {
        return poblaseg;
    }

    public void setPOBLASEG(String poblaseg) {
        this.poblaseg = poblaseg;
    }

    public String getPROVASEG() {
        return provaseg;
    }

    public void setPROVASEG(String provaseg) {
        this.provaseg = provaseg;
    }

    public String getCPASEG() {
        return cpaseg;
    }

    public void setCPASEG(String cpaseg) {
        this.cpaseg = cpaseg;
    }

    public String getTELEFONOASEG() {
        return telefonoaseg;
    }

    public void setTELEFONOASEG(String telefonoaseg) {
        this.telefonoaseg = telefonoaseg;
    }

    public String getPOLIZA() {
        return poliza;
    }

    public void setPOLIZA(String poliza) {
        this.poliza = poliza;
    }

    public String getPOLIZACOLECTIVA() {
        return polizacolectiva;
    }

    public void setPOLIZACOLECTIVA(String polizacolectiva) {
        this.polizacolectiva = polizacolectiva;
    }

    public String getPRODUCTO() {
        return producto;
    }

    public void setPRODUCTO(String producto) {
        this.producto = producto;
    }

    public String getMODALIDAD() {
        return modalidad;
    }

    public void setMODALIDAD(String modalidad) {
        this.modalidad = modalidad;
    }

    public String getFECHAEFECTO() {
        return fechaefecto;
    }

    public void setFECHAEFECTO(String fechaefecto) {
        this.fechaefecto = fechaefecto;
    }

    public String getCAPITALESASEGURADOS() {
        return capitalesasegurados;
    }

    public void setCAPITALESASEGURADOS(String capitalesasegurados) {
        this.capitalesasegurados = capitalesasegurados;
    }

    // These accessors use mixed case, unlike the others. Because access is by field, the XML
    // element is still FRANQUICIA.
    public String getFranquicia() {
        return franquicia;
    }

    public void setFranquicia(String franquicia) {
        this.franquicia = franquicia;
    }

}
