/*
 * Reopening types for an intervention, each mapped to the intervention state it reopens into.
 */
package es.selrador.fcpw.plinper.controller.ws.expedientes.form;

import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion;

public enum TipoReaperturaIntervencion {
	
	TECNICO, RESPONSABLE, ADMINISTRATIVO;

	public EstadoIntervencion.Estado toEstadoIntervencion(){

		switch (this) {
		case TECNICO: return EstadoIntervencion.Estado.ABIERTA;
		case RESPONSABLE: return EstadoIntervencion.Estado.PENDIENTE_CIERRE_RESPONSABLE;
		// ADMINISTRATIVO reaches the default branch, and so would any constant without its own
		// case: it maps to PENDIENTE_CIERRE_ADMINISTRATIVO.
		default: return EstadoIntervencion.Estado.PENDIENTE_CIERRE_ADMINISTRATIVO;
		}
		
	}

}
