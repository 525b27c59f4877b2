/*
 * A JAXB binding for the DATOSVEHICULO element with eight required String children. BASTIDOR,
 * COLOR, MATRICULA and MODELO pass through CollapsedStringAdapter, so their whitespace is
 * normalized when read. PROPIEDAD, MARCA, ACCESORIOS and TIPODANNO keep their text exactly as
 * sent. Unlike DATOS_CONTRARIO and DATOS_TALLER, this class has no hayDatos test.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.cambioestado.fromcaser;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * propOrder sets the order of the children on output. The fields below are declared in
 * alphabetical order instead.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "propiedad",
    "matricula",
    "bastidor",
    "marca",
    "modelo",
    "color",
    "accesorios",
    "tipodanno"
})
@XmlRootElement(name = "DATOSVEHICULO")
public class DATOSVEHICULO {

    @XmlElement(name = "ACCESORIOS", required = true)
    protected String accesorios;
    // Collapsing happens only on unmarshalling, and marshalling writes the value as it is. For
    // example, " AB  12 " is read as "AB 12".
    @XmlElement(name = "BASTIDOR", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String bastidor;
    @XmlElement(name = "COLOR", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String color;
    @XmlElement(name = "MARCA", required = true)
    protected String marca;
    // The schema type here is NMTOKEN rather than NCName, but that only affects generated schemas.
    // At run time this field is collapsed the same way as the other three.
    @XmlElement(name = "MATRICULA", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String matricula;
    @XmlElement(name = "MODELO", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String modelo;
    // No adapter is used, so line breaks and extra spaces in PROPIEDAD, MARCA, ACCESORIOS and
    // TIPODANNO are kept.
    @XmlElement(name = "PROPIEDAD", required = true)
    protected String propiedad;
    @XmlElement(name = "TIPODANNO", required = true)
    protected String tipodanno;

    // Access is by field, so these accessors play no part in the XML mapping.
    public String getPROPIEDAD() {
        return propiedad;
    }

    public void setPROPIEDAD(String propiedad) {
        this.propiedad = propiedad;
    }

    public String getMATRICULA() {
        return matricula;
    }

    public void setMATRICULA(String matricula) {
        this.matricula = matricula;
    }

    public String getBASTIDOR() {
        return bastidor;
    }

    public void setBASTIDOR(String bastidor) {
        this.bastidor = bastidor;
    }

    public String getMARCA() {
        return marca;
    }

    public void setMARCA(String marca) {
        this.marca = marca;
    }

    public String getMODELO() {
        return modelo;
    }

    public void setMODELO(String modelo) {
        this.modelo = modelo;
    }

    public String getCOLOR() {
        return color;
    }

    public void setCOLOR(String color) {
        this.color = color;
    }

    public String getACCESORIOS() {
        return accesorios;
    }

    public void setACCESORIOS(String accesorios) {
        this.accesorios = accesorios;
    }

    public String getTIPODANNO() {
        return tipodanno;
    }

    public void setTIPODANNO(String tipodanno) {
        this.tipodanno = tipodanno;
    }

}
