/*
 * Holds one day's `ParteVisitas` together with that day's visits grouped by workshop
 * (`VisitaTaller`) and the visits made at a location. It only stores and returns these references,
 * with no logic of its own.
 */
package es.selrador.fcpw.plinper.model.expedientes.agenda.service.customs;

import es.selrador.fcpw.plinper.model.expedientes.expediente.ParteVisitas;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;

import java.util.List;

public class ParteVisitasDia {

	private ParteVisitas parteVisitas;
	private List<VisitaTaller> visitasTaller;
	private List<Visita> visitasUbicacion;
	
	/**
	 * All three fields stay null until they are set, so callers must not assume empty lists.
	 */
	public ParteVisitasDia(){		
	}
	
	public ParteVisitasDia(ParteVisitas parteVisitas,
			List<VisitaTaller> visitasTaller, List<Visita> visitasUbicacion) {
		super();
		this.parteVisitas = parteVisitas;
		this.visitasTaller = visitasTaller;
		this.visitasUbicacion = visitasUbicacion;
	}

	public ParteVisitas getParteVisitas() {
		return parteVisitas;
	}
	public void setParteVisitas(ParteVisitas parteVisitas) {
		this.parteVisitas = parteVisitas;
	}
	public List<VisitaTaller> getVisitasTaller() {
		return visitasTaller;
	}
	public void setVisitasTaller(List<VisitaTaller> visitasTaller) {
		this.visitasTaller = visitasTaller;
	}
	public List<Visita> getVisitasUbicacion() {
		return visitasUbicacion;
	}
	public void setVisitasUbicacion(List<Visita> visitasUbicacion) {
		this.visitasUbicacion = visitasUbicacion;
	}
	
	
	
	
}
