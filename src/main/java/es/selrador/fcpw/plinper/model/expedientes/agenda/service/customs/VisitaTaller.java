/*
 * Groups one workshop with its visits, a second list of "ficticias" visits and the office's own
 * rates (`TarifasPropiasGabinete`). `anadirDeOtrosPeritos` fills the second list with visits not
 * assigned to a given expert.
 */
package es.selrador.fcpw.plinper.model.expedientes.agenda.service.customs;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.maestras.taller.Taller;
import es.selrador.fcpw.plinper.model.maestras.taller.service.TarifasPropiasGabinete;

import java.util.ArrayList;
import java.util.List;

public class VisitaTaller {

	private Taller taller;
	/**
	 * Both lists start empty, so the workshop-only constructor can be followed by adds; the
	 * four-argument constructor replaces them with the given lists, which may be null.
	 */
	private List<Visita> visitas = new ArrayList<Visita>();
	private List<Visita> visitasFicticias = new ArrayList<Visita>();
	private TarifasPropiasGabinete tarifasPropias;
	
	public VisitaTaller(){		
	}
	
	public VisitaTaller(Taller taller){
		this.taller = taller;
	}

	public VisitaTaller(Taller taller, List<Visita> visitas,
			List<Visita> visitasFicticias, TarifasPropiasGabinete tarifasPropias) {
		this(taller);
		this.visitas = visitas;
		this.visitasFicticias = visitasFicticias;
		this.tarifasPropias = tarifasPropias;
	}

	public Taller getTaller() {
		return taller;
	}
	public void setTaller(Taller taller) {
		this.taller = taller;
	}
	public List<Visita> getVisitas() {
		return visitas;
	}
	public void setVisitas(List<Visita> visitas) {
		this.visitas = visitas;
	}
	public List<Visita> getVisitasFicticias() {
		return visitasFicticias;
	}
	public void setVisitasFicticias(List<Visita> visitasFicticias) {
		this.visitasFicticias = visitasFicticias;
	}
	public TarifasPropiasGabinete getTarifasPropias() {
		return tarifasPropias;
	}
	public void setTarifasPropias(TarifasPropiasGabinete tarifasPropias) {
		this.tarifasPropias = tarifasPropias;
	}

	/**
	 * Appends, to the current `visitasFicticias` list, each visit for which `asignadaA(peritoId)`
	 * is false. Repeated calls add the same visit again, and a null or unmodifiable list makes the
	 * add fail.
	 */
	public void anadirDeOtrosPeritos(long peritoId, List<Visita> visitas) {
		for (Visita visita: visitas){
			if (!visita.asignadaA(peritoId)){
				this.visitasFicticias.add(visita);
			}
		}
	}
	
	
	
}
