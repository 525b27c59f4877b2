/*
 * Holds one date criterion for searching interventions: a date type plus an optional start and end
 * date, set through plain accessors. isValido decides whether the filter can be applied, and
 * getFiltroFecha turns the chosen bounds into labelled text. Both are marked @JsonIgnore, so
 * Jackson does not serialize them as properties.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion.busqueda;

import com.fasterxml.jackson.annotation.JsonIgnore;

import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.MessageUtil;
import es.selrador.util.commons.date.DateUtil;

import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;

public class FiltroFecha {
    
    private BusquedaIntervencion.TipoFecha tipoFecha;
    private Calendar fechaInicio;
    private Calendar fechaFin;

    
    public Calendar getFechaFin() {
        return fechaFin;
    }
    public void setFechaFin(Calendar fechaFin) {
        this.fechaFin = fechaFin;
    }
    public Calendar getFechaInicio() {
        return fechaInicio;
    }
    public void setFechaInicio(Calendar fechaIncio) {
        this.fechaInicio = fechaIncio;
    }
    public BusquedaIntervencion.TipoFecha getTipoFecha() {
        return tipoFecha;
    }
    public void setTipoFecha(BusquedaIntervencion.TipoFecha tipoFecha) {
        this.tipoFecha = tipoFecha;
    }
    @JsonIgnore
    public boolean isValido() {
        // Either bound alone is enough, so an open range is accepted: tipoFecha set with only
        // fechaFin gives true. Without tipoFecha the result is false whatever dates are set.
        return tipoFecha != null && (fechaInicio != null || fechaFin != null);
    }
    
    @JsonIgnore
    public String getFiltroFecha() {
        StringBuffer sb = new StringBuffer();
        // Each bound is added only when it is set. The trailing space after the start date is
        // removed by the final trim when there is no end date, and with neither date the result is
        // an empty string.
        if (fechaInicio != null)
            sb.append(MessageUtil.getValue("plinper.expedientes.busquedaintervenciones.campo.fecha.inicio") + " " + DateUtil.formatDate(fechaInicio) + " ");
        if (fechaFin != null)
            sb.append(MessageUtil.getValue("plinper.expedientes.busquedaintervenciones.campo.fecha.fin") + " " + DateUtil.formatDate(fechaFin));
        
        return StringUtils.trim(sb.toString());
    }
    
    @JsonIgnore
    @Override
    public String toString() {
        return "FiltroFecha [tipoFecha=" + tipoFecha + ", fechaInicio=" + fechaInicio + ", fechaFin=" + fechaFin
                + "]";
    }
  
}
