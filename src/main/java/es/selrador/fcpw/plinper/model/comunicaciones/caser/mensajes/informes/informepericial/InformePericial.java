/*
 * JAXB-bound root of an expert-report message, marshalled as the element informePericial. Each
 * section is its own bound class or a string, and the fields are written in the order fixed by
 * propOrder. The TIPO attribute sits beside the sections, and its getter supplies a default.
 * Callers build the report by creating the section objects, often through ObjectFactory, and
 * passing them to the setters before marshalling.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informes.informepericial;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.MensajeParaCaser;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With FIELD access JAXB reads and writes the protected fields directly and skips the getters, so
 * every name in propOrder must match a field name exactly, including the ñ in valoracionDaños. The
 * empty type name makes this an anonymous type inside the root element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "datosGenerales",
    "destinoRiesgo",
    "siniestros",
    "seguridad",
    "analisisRiesgo",
    "responsable",
    "perjudicados",
    "descripcionSiniestro",
    "analisisCapitales",
    "valoracionDaños",
    "propuestaFinal"
})
@XmlRootElement(name = "informePericial")
public class InformePericial extends MensajeParaCaser {

    // required = true marks the element as mandatory in a generated schema. Without schema
    // validation a null section is simply left out when marshalling.
    @XmlElement(required = true)
    protected DatosGenerales datosGenerales;
    @XmlElement(required = true)
    protected DestinoRiesgo destinoRiesgo;
    @XmlElement(required = true)
    protected Siniestros siniestros;
    @XmlElement(required = true)
    protected Seguridad seguridad;
    @XmlElement(required = true)
    protected AnalisisRiesgo analisisRiesgo;
    @XmlElement(required = true)
    protected Responsable responsable;
    @XmlElement(required = true)
    protected Perjudicados perjudicados;
    @XmlElement(required = true)
    protected String descripcionSiniestro;
    @XmlElement(required = true)
    protected AnalisisCapitales analisisCapitales;
    // The field name, with ñ, is both the propOrder key and the default element name, while its
    // type is spelled ValoracionDanhos. Renaming either one changes the binding.
    @XmlElement(required = true)
    protected ValoracionDanhos valoracionDaños;
    @XmlElement(required = true)
    protected PropuestaFinal propuestaFinal;
    // Bound as the XML attribute TIPO rather than a child element. Because access is by field, a
    // null value leaves the attribute out of the output.
    @XmlAttribute(name = "TIPO")
    protected String tipo;

    public DatosGenerales getDatosGenerales() {
        return datosGenerales;
    }

    public void setDatosGenerales(DatosGenerales value) {
        this.datosGenerales = value;
    }

    @Override
    public void setToken(String value) {
        System.out.println("Unused");
    }

    public DestinoRiesgo getDestinoRiesgo() {
        return destinoRiesgo;
    }

    public void setDestinoRiesgo(DestinoRiesgo value) {
        this.destinoRiesgo = value;
    }

    public Siniestros getSiniestros() {
        return siniestros;
    }

    public void setSiniestros(Siniestros value) {
        this.siniestros = value;
    }

    public Seguridad getSeguridad() {
        return seguridad;
    }

    public void setSeguridad(Seguridad value) {
        this.seguridad = value;
    }

    public AnalisisRiesgo getAnalisisRiesgo() {
        return analisisRiesgo;
    }

    public void setAnalisisRiesgo(AnalisisRiesgo value) {
        this.analisisRiesgo = value;
    }

    public Responsable getResponsable() {
        return responsable;
    }

    public void setResponsable(Responsable value) {
        this.responsable = value;
    }

    public Perjudicados getPerjudicados() {
        return perjudicados;
    }

    public void setPerjudicados(Perjudicados value) {
        this.perjudicados = value;
    }

    public String getDescripcionSiniestro() {
        return descripcionSiniestro;
    }

    public void setDescripcionSiniestro(String value) {
        this.descripcionSiniestro = value;
    }

    public AnalisisCapitales getAnalisisCapitales() {
        return analisisCapitales;
    }

    public void setAnalisisCapitales(AnalisisCapitales value) {
        this.analisisCapitales = value;
    }

    public ValoracionDanhos getValoracionDaños() {
        return valoracionDaños;
    }

    public void setValoracionDaños(ValoracionDanhos value) {
        this.valoracionDaños = value;
    }

    public PropuestaFinal getPropuestaFinal() {
        return propuestaFinal;
    }

    public void setPropuestaFinal(PropuestaFinal value) {
        this.propuestaFinal = value;
    }

    // Returns "recepcion" when tipo was never set or was set to null, so Java callers always get a
    // non-null value. The default lives only in this getter, so field-based marshalling still
    // omits the attribute when tipo is null.
    public String getTIPO() {
        if (tipo == null) {
            return "recepcion";
        } else {
            return tipo;
        }
    }

    // Passing null restores the "recepcion" default for getTIPO and drops the attribute from the
    // XML.
    public void setTIPO(String value) {
        this.tipo = value;
    }


}
