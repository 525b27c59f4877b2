/*
 * Pairs one intervention with one visit so that both can be passed around together.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;

/**
 * Clase que relaciona intervenciones con visitas.
 *
 */
public class IntervencionVisita {

	/**
	 * Both references stay null until their setters run; nothing here checks that the visit
	 * belongs to the intervention.
	 */
	private Intervencion intervencion;
	
	private Visita visita;

	
	public Intervencion getIntervencion() {
		return intervencion;
	}

	public void setIntervencion(Intervencion intervencion) {
		this.intervencion = intervencion;
	}

	public Visita getVisita() {
		return visita;
	}

	public void setVisita(Visita visita) {
		this.visita = visita;
	}
}
