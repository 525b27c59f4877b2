/*
 * A JAXB binding for the DATOS_TALLER element with nine required children that are all Strings,
 * from NOMTALLER through COLABORADOR, written in propOrder order. DESCUENTO and PRECIOMANOOBRA
 * stay as raw text with no number parsing, so the caller has to convert them. hayDatos decides
 * whether the block holds data by looking at TELEFONOTALLER alone.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.cambioestado.fromcaser;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.apache.commons.lang3.StringUtils;

/**
 * The order here, not the field declaration order, decides how the children are arranged when
 * marshalled.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "nomtaller",
    "dirtaller",
    "cptaller",
    "pobltaller",
    "provtaller",
    "telefonotaller",
    "descuento",
    "preciomanoobra",
    "colaborador"
})
@XmlRootElement(name = "DATOS_TALLER")
public class DATOSTALLER {

    // required = true is not checked when unmarshalling without a schema, so any of these fields
    // can come back null.
    @XmlElement(name = "COLABORADOR", required = true)
    protected String colaborador;
    @XmlElement(name = "CPTALLER", required = true)
    protected String cptaller;
    // Kept as text, so a value such as "10,5" passes through unchanged. Whether it is a percentage
    // or an amount, and which decimal separator it uses, is not handled here.
    @XmlElement(name = "DESCUENTO", required = true)
    protected String descuento;
    @XmlElement(name = "DIRTALLER", required = true)
    protected String dirtaller;
    @XmlElement(name = "NOMTALLER", required = true)
    protected String nomtaller;
    @XmlElement(name = "POBLTALLER", required = true)
    protected String pobltaller;
    // Like DESCUENTO, the labour price is not parsed, so a malformed number causes no error when
    // the XML is read.
    @XmlElement(name = "PRECIOMANOOBRA", required = true)
    protected String preciomanoobra;
    @XmlElement(name = "PROVTALLER", required = true)
    protected String provtaller;
    @XmlElement(name = "TELEFONOTALLER", required = true)
    protected String telefonotaller;

    public String getNOMTALLER() {
        return nomtaller;
    }

    public void setNOMTALLER(String nomtaller) {
        this.nomtaller = nomtaller;
    }

    public String getDIRTALLER() {
        return dirtaller;
    }

    public void setDIRTALLER(String dirtaller) {
        this.dirtaller = dirtaller;
    }

    public String getCPTALLER() {
        return cptaller;
    }

    public void setCPTALLER(String cptaller) {
        this.cptaller = cptaller;
    }

    public String getPOBLTALLER() {
        return pobltaller;
    }

    public void setPOBLTALLER(String pobltaller) {
        this.pobltaller = pobltaller;
    }

    public String getPROVTALLER() {
        return provtaller;
    }

    public void setPROVTALLER(String provtaller) {
        this.provtaller = provtaller;
    }

    public String getTELEFONOTALLER() {
        return telefonotaller;
    }

    public void setTELEFONOTALLER(String telefonotaller) {
        this.telefonotaller = telefonotaller;
    }

    public String getDESCUENTO() {
        return descuento;
    }

    public void setDESCUENTO(String descuento) {
        this.descuento = descuento;
    }

    public String getPRECIOMANOOBRA() {
        return preciomanoobra;
    }

    public void setPRECIOMANOOBRA(String preciomanoobra) {
        this.preciomanoobra = preciomanoobra;
    }

    public String getCOLABORADOR() {
        return colaborador;
    }

    public void setCOLABORADOR(String colaborador) {
        this.colaborador = colaborador;
    }
    
    /**
     * Determina si se incluyó algún dato fijándonos en el teléfono. Teóricamente será suficiente para indicar que están éstos.
     */
    public boolean hayDatos() {
        // Only the phone is checked. A name "X" with a blank phone gives false, and a phone "600"
        // with every other field empty gives true.
        return StringUtils.isNotBlank(telefonotaller);
    }

}
