/*
 * Root of the legal-defence expert report: JAXB marshals and unmarshals it as the defensaJurídica
 * element. Its children are the general data, the responsible party, two free-text descriptions,
 * the damage and cause valuation, the conclusions and the expert data, in propOrder sequence.
 * Nested objects are held by reference and start as null, so a caller must set each one before
 * marshalling for the output to carry that element.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informes.informepericialdefensajuridica;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The empty type name makes the root's content an anonymous complex type; only the root element
 * name is published.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "datosGenerales",
    "responsable",
    "descripcionDaños",
    "descripcionCausa",
    "valoracionDañosCausa",
    "conclusiones",
    "datosPerito"
})
@XmlRootElement(name = "defensaJurídica")
public class DefensaJuridica {

    // Every field below is required in the schema, but JAXB does not reject a null one unless a
    // schema is set for validation; a null field is left out of the output.
    @XmlElement(required = true)
    protected DatosGenerales datosGenerales;
    @XmlElement(required = true)
    protected Responsable responsable;
    @XmlElement(required = true)
    protected String descripcionDaños;
    @XmlElement(required = true)
    protected String descripcionCausa;
    @XmlElement(required = true)
    protected ValoracionDanhosCausa valoracionDañosCausa;
    @XmlElement(required = true)
    protected String conclusiones;
    @XmlElement(required = true)
    protected DatosPerito datosPerito;

    public DatosGenerales getDatosGenerales() {
        return datosGenerales;
    }

    public void setDatosGenerales(DatosGenerales value) {
        this.datosGenerales = value;
    }

    public Responsable getResponsable() {
        return responsable;
    }

    public void setResponsable(Responsable value) {
        this.responsable = value;
    }

    public String getDescripcionDaños() {
        return descripcionDaños;
    }

    public void setDescripcionDaños(String value) {
        this.descripcionDaños = value;
    }

    public String getDescripcionCausa() {
        return descripcionCausa;
    }

    public void setDescripcionCausa(String value) {
        this.descripcionCausa = value;
    }

    public ValoracionDanhosCausa getValoracionDañosCausa() {
        return valoracionDañosCausa;
    }

    public void setValoracionDañosCausa(ValoracionDanhosCausa value) {
        this.valoracionDañosCausa = value;
    }

    public String getConclusiones() {
        return conclusiones;
    }

    public void setConclusiones(String value) {
        this.conclusiones = value;
    }

    public DatosPerito getDatosPerito() {
        return datosPerito;
    }

    public void setDatosPerito(DatosPerito value) {
        this.datosPerito = value;
    }

}
