/*
 * Carries the latest change of an intervention for export: its id, codigoIntervencion, the last
 * recorded CambioWS and that change's date. All four are read from the Intervencion once, in the
 * constructor. Later changes to that intervention are not reflected unless the setters overwrite
 * these fields.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.service;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;

import java.util.Calendar;

public class IntervencionEventoExportar {

    private Long intervencionId;

    private String codigoIntervencion;

    private Intervencion.CambioWS evento;

    private Calendar fechaEvento;

    /**
     * The intervention must not be null, since the constructor dereferences it for every field.
     */
    public IntervencionEventoExportar(Intervencion intervencion) {
        this.intervencionId = intervencion.getId();
        this.codigoIntervencion = intervencion.getCodigoIntervencion();
        this.evento = intervencion.getUltimoCambio();
        this.fechaEvento = intervencion.getFechaUltimoCambio();
    }

    public Long getIntervencionId() {
        return intervencionId;
    }

    public void setIntervencionId(Long intervencionId) {
        this.intervencionId = intervencionId;
    }

    public String getCodigoIntervencion() {
        return codigoIntervencion;
    }

    public void setCodigoIntervencion(String codigoIntervencion) {
        this.codigoIntervencion = codigoIntervencion;
    }

    public Intervencion.CambioWS getEvento() {
        return evento;
    }

    public void setEvento(Intervencion.CambioWS evento) {
        this.evento = evento;
    }

    public Calendar getFechaEvento() {
        return fechaEvento;
    }

    public void setFechaEvento(Calendar fechaEvento) {
        this.fechaEvento = fechaEvento;
    }
}
