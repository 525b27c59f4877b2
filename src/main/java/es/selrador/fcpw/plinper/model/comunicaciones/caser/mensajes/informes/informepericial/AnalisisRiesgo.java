/*
 * Holds the risk-analysis block of an expert report as a JAXB type bound by field: four text
 * values and two decimals. No XML checks are applied on read or write.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informes.informepericial;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Element order follows propOrder, starting with estadoInstalaciones, not the order the fields are
 * declared in. No member is required, so any null field is left out of the output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AnalisisRiesgo", propOrder = {
    "estadoInstalaciones",
    "antiguedad",
    "metros",
    "coefParticipacion",
    "ubicacion",
    "tipoRiesgo"
})
public class AnalisisRiesgo {

    protected String antiguedad;
    protected BigDecimal coefParticipacion;
    protected String estadoInstalaciones;
    protected BigDecimal metros;
    protected String tipoRiesgo;
    protected String ubicacion;

    public String getEstadoInstalaciones() {
        return estadoInstalaciones;
    }

    public void setEstadoInstalaciones(String value) {
        this.estadoInstalaciones = value;
    }

    public String getAntiguedad() {
        return antiguedad;
    }

    public void setAntiguedad(String value) {
        this.antiguedad = value;
    }

    public BigDecimal getMetros() {
        return metros;
    }

    public void setMetros(BigDecimal value) {
        this.metros = value;
    }

    public BigDecimal getCoefParticipacion() {
        return coefParticipacion;
    }

    public void setCoefParticipacion(BigDecimal value) {
        this.coefParticipacion = value;
    }

    public String getUbicacion() {
        return ubicacion;
    }

    public void setUbicacion(String value) {
        this.ubicacion = value;
    }

    public String getTipoRiesgo() {
        return tipoRiesgo;
    }

    public void setTipoRiesgo(String value) {
        this.tipoRiesgo = value;
    }

}
