/*
 * Holds one day's visits split into workshop groups (`VisitaTaller`) and location visits, plus a
 * list of repairer scales (`BaremoReparadores`). It stores and returns the lists as given, with no
 * logic of its own.
 */
package es.selrador.fcpw.plinper.model.expedientes.agenda.service.customs;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.maestras.asistencia.BaremoReparadores;

import java.util.ArrayList;
import java.util.List;

public class VisitasDia {

	private List<VisitaTaller> visitasTaller = new ArrayList<VisitaTaller>();
	private List<Visita> visitasUbicacion = new ArrayList<Visita>();

	private List<BaremoReparadores> baremos = new ArrayList<BaremoReparadores>();
	
	/**
	 * These assignments repeat the field initializers, so every list starts empty and is ready for
	 * adds.
	 */
	public VisitasDia(){
		this.visitasTaller = new ArrayList<VisitaTaller>();
		this.visitasUbicacion = new ArrayList<Visita>();
		this.baremos = new ArrayList<BaremoReparadores>();
	}
	
	/**
	 * `baremos` keeps the empty list from its initializer, while the two given lists are stored as
	 * they are, including null.
	 */
	public VisitasDia(List<VisitaTaller> visitasTaller, List<Visita> visitasUbicacion) {
		super();
		this.visitasTaller = visitasTaller;
		this.visitasUbicacion = visitasUbicacion;
	}

	/**
	 * All three lists are stored as given, so a null argument leaves that field null.
	 */
	public VisitasDia(List<VisitaTaller> visitasTaller,
			List<Visita> visitasUbicacion, List<BaremoReparadores> baremos) {
		super();
		this.visitasTaller = visitasTaller;
		this.visitasUbicacion = visitasUbicacion;
		this.baremos = baremos;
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

	public List<BaremoReparadores> getBaremos() {
		return baremos;
	}

	public void setBaremos(List<BaremoReparadores> baremos) {
		this.baremos = baremos;
	}
	
	
	
}
