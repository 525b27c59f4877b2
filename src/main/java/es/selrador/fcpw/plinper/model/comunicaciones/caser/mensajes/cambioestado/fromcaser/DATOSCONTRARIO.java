/*
 * A JAXB binding for the DATOS_CONTRARIO element with six required children that are all plain
 * Strings. No whitespace adapter is used, so the text is kept as sent. hayDatos decides whether
 * the block holds data by looking at NOMTCONTRARIO alone.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.cambioestado.fromcaser;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.apache.commons.lang3.StringUtils;

/**
 * propOrder uses field names and sets the output order. The root element name has an underscore
 * that the class name lacks.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "nomtcontrario",
    "dircontrario",
    "cpcontrario",
    "poblcontrario",
    "provcontrario",
    "telefonocontrario"
})
@XmlRootElement(name = "DATOS_CONTRARIO")
public class DATOSCONTRARIO {

    // The postal code is a String here, so "08001" stays "08001". This field binds the text child
    // CPCONTRARIO, not the empty CPCONTRARIO class.
    @XmlElement(name = "CPCONTRARIO", required = true)
    protected String cpcontrario;
    @XmlElement(name = "DIRCONTRARIO", required = true)
    protected String dircontrario;
    @XmlElement(name = "NOMTCONTRARIO", required = true)
    protected String nomtcontrario;
    @XmlElement(name = "POBLCONTRARIO", required = true)
    protected String poblcontrario;
    @XmlElement(name = "PROVCONTRARIO", required = true)
    protected String provcontrario;
    // required = true shows up in generated schemas but is not enforced on plain unmarshalling, so
    // a missing element leaves the field null.
    @XmlElement(name = "TELEFONOCONTRARIO", required = true)
    protected String telefonocontrario;

    public String getNOMTCONTRARIO() {
        return nomtcontrario;
    }

    public void setNOMTCONTRARIO(String nomtcontrario) {
        this.nomtcontrario = nomtcontrario;
    }

    public String getDIRCONTRARIO() {
        return dircontrario;
    }

    public void setDIRCONTRARIO(String dircontrario) {
        this.dircontrario = dircontrario;
    }

    public String getCPCONTRARIO() {
        return cpcontrario;
    }

    public void setCPCONTRARIO(String cpcontrario) {
        this.cpcontrario = cpcontrario;
    }

    public String getPOBLCONTRARIO() {
        return poblcontrario;
    }

    public void setPOBLCONTRARIO(String poblcontrario) {
        this.poblcontrario = poblcontrario;
    }

    public String getPROVCONTRARIO() {
        return provcontrario;
    }

    public void setPROVCONTRARIO(String provcontrario) {
        this.provcontrario = provcontrario;
    }

    public String getTELEFONOCONTRARIO() {
        return telefonocontrario;
    }

    public void setTELEFONOCONTRARIO(String telefonocontrario) {
        this.telefonocontrario = telefonocontrario;
    }

    /**
     * Determina si se incluyó el nombre del contrario. Teóricamente será suficiente para indicar que están éstos.
     */
    public boolean hayDatos() {
        // isNotBlank is false for null, "" and whitespace-only text. A block with address and
        // phone but a blank name therefore gives false, and a name with every other field empty
        // gives true.
        return StringUtils.isNotBlank(nomtcontrario);
    }

}
