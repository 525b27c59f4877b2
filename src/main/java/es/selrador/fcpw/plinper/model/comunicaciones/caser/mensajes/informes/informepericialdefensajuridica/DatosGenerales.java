/*
 * JAXB binding for the report's general data: status, visit date and expert report number, written
 * in that order. All three are plain strings, so the visit date is carried as text with no date
 * parsing or format check here. Only estadoInforme is marked required in the schema.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informes.informepericialdefensajuridica;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DatosGenerales", propOrder = {
    "estadoInforme",
    "fechaVisita",
    "numPeritaje"
})
public class DatosGenerales {

    @XmlElement(required = true)
    protected String estadoInforme;
    protected String fechaVisita;
    protected String numPeritaje;

    public String getEstadoInforme() {
        return estadoInforme;
    }

    public void setEstadoInforme(String value) {
        this.estadoInforme = value;
    }

    public String getFechaVisita() {
        return fechaVisita;
    }

    public void setFechaVisita(String value) {
        this.fechaVisita = value;
    }

    public String getNumPeritaje() {
        return numPeritaje;
    }

    public void setNumPeritaje(String value) {
        this.numPeritaje = value;
    }

}
