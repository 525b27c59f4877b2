/*
 * Binds an XML element named datosPeritacion to a plain JAXB bean that holds six repair fields as
 * text. With field access, JAXB reads and writes the protected fields directly, so the getters and
 * setters serve only Java callers. No value is parsed, so dates stay in whatever string form the
 * document carries.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informepericialautos.fromcaser;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the element order on output to the sequence listed, which here matches the field
 * order. Each name listed must match a mapped field, or JAXB rejects the class when the context is
 * built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "fechaEntradaTaller",
        "fechaSalidaTaller",
        "fechaInicioReparacion",
        "fechaFinReparacion",
        "tipoIntervencion",
        "daniosEstructurales"
})
@XmlRootElement(name = "datosPeritacion")
public class DatosReparacion {

    // required only marks the element as mandatory in a generated schema. On marshalling, a null
    // field is simply left out rather than raising an error, and the same holds for the five
    // fields below.
    @XmlElement(required = true)
    protected String fechaEntradaTaller;
    @XmlElement(required = true)
    protected String fechaSalidaTaller;
    @XmlElement(required = true)
    protected String fechaInicioReparacion;
    @XmlElement(required = true)
    protected String fechaFinReparacion;
    @XmlElement(required = true)
    protected String tipoIntervencion;
    @XmlElement(required = true)
    protected String daniosEstructurales;

    public String getFechaEntradaTaller() {
        return fechaEntradaTaller;
    }

    public void setFechaEntradaTaller(String fechaEntradaTaller) {
        this.fechaEntradaTaller = fechaEntradaTaller;
    }

    public String getFechaSalidaTaller() {
        return fechaSalidaTaller;
    }

    public void setFechaSalidaTaller(String fechaSalidaTaller) {
        this.fechaSalidaTaller = fechaSalidaTaller;
    }

    public String getFechaInicioReparacion() {
        return fechaInicioReparacion;
    }

    public void setFechaInicioReparacion(String fechaInicioReparacion) {
        this.fechaInicioReparacion = fechaInicioReparacion;
    }

    public String getFechaFinReparacion() {
        return fechaFinReparacion;
    }

    public void setFechaFinReparacion(String fechaFinReparacion) {
        this.fechaFinReparacion = fechaFinReparacion;
    }

    public String getTipoIntervencion() {
        return tipoIntervencion;
    }

    public void setTipoIntervencion(String tipoIntervencion) {
        this.tipoIntervencion = tipoIntervencion;
    }

    public String getDaniosEstructurales() {
        return daniosEstructurales;
    }

    public void setDaniosEstructurales(String daniosEstructurales) {
        this.daniosEstructurales = daniosEstructurales;
    }
}
