/*
 * Turns two lists of visits into `ResumenVisita` objects and indexes them by their day offset from
 * today. Workshop visits are indexed by day and then by workshop id, and location visits by day
 * alone. All the grouping happens in the constructor, and the getters return the live maps.
 */
package es.selrador.fcpw.plinper.model.expedientes.agenda.service.customs;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisitasProximas {

	private Map<Integer, Map<Long, List<ResumenVisita>>> visitasTallerPorDia = new HashMap<Integer, Map<Long, List<ResumenVisita>>>();
	private Map<Integer, List<ResumenVisita>> visitasUbicacionPorDia = new HashMap<Integer, List<ResumenVisita>>();
	
	public VisitasProximas(){
		// With two empty lists, both maps stay empty.
		this(Collections.<Visita>emptyList(), Collections.<Visita>emptyList());
	}
	
	public VisitasProximas(List<Visita> visitasTaller, List<Visita> visitasUbicacion) {
		
		List<ResumenVisita> visitasTallerResumen = new ArrayList<ResumenVisita>();
		List<ResumenVisita> visitasUbicacionResumen = new ArrayList<ResumenVisita>();
		
		for (Visita visita: visitasTaller){
			visitasTallerResumen.add(new ResumenVisita(visita));
		}

		for (Visita visita: visitasUbicacion){
			visitasUbicacionResumen.add(new ResumenVisita(visita));
		}
		
		
		// Agrupa las visitas en taller por día y, dentro de cada día, por taller
		for (ResumenVisita visita: visitasTallerResumen){
			// Input A(day 0, workshop 7), B(day 0, workshop 7), C(day 2, workshop 9) gives {0: {7:
			// [A, B]}, 2: {9: [C]}}. Each list keeps the input order, and visits without a
			// workshop share the null key, which `HashMap` allows.
			if (this.visitasTallerPorDia.containsKey(visita.getDia())){
				Map<Long, List<ResumenVisita>> visitasDiaPorTaller = this.visitasTallerPorDia.get(visita.getDia());
				if (visitasDiaPorTaller.containsKey(visita.getTallerId())){
					visitasDiaPorTaller.get(visita.getTallerId()).add(visita);
				}
				else{
					List<ResumenVisita> lista = new ArrayList<ResumenVisita>();
					lista.add(visita);
					visitasDiaPorTaller.put(visita.getTallerId(), lista);
				}
			}
			else{
				ArrayList<ResumenVisita> lista = new ArrayList<ResumenVisita>();
				lista.add(visita);
				Map<Long, List<ResumenVisita>> mapTaller = new HashMap<Long, List<ResumenVisita>>();
				mapTaller.put(visita.getTallerId(), lista);
				this.visitasTallerPorDia.put(visita.getDia(), mapTaller);
			}
			
		}
		
		// Past visits get negative day keys, so keys can range below zero as well as above it.
		for (ResumenVisita visita: visitasUbicacionResumen){
			if (this.visitasUbicacionPorDia.containsKey(visita.getDia())){
				this.visitasUbicacionPorDia.get(visita.getDia()).add(visita);
			}
			else{
				ArrayList<ResumenVisita> lista = new ArrayList<ResumenVisita>();
				lista.add(visita);
				this.visitasUbicacionPorDia.put(visita.getDia(), lista);
			}
		}
	}
	
	public Map<Integer, Map<Long, List<ResumenVisita>>> getVisitasTallerPorDia() {
		return visitasTallerPorDia;
	}
	public void setVisitasTallerPorDia(
			Map<Integer, Map<Long, List<ResumenVisita>>> visitasTallerPorDia) {
		this.visitasTallerPorDia = visitasTallerPorDia;
	}
	public Map<Integer, List<ResumenVisita>> getVisitasUbicacionPorDia() {
		return visitasUbicacionPorDia;
	}
	public void setVisitasUbicacionPorDia(
			Map<Integer, List<ResumenVisita>> visitasUbicacionPorDia) {
		this.visitasUbicacionPorDia = visitasUbicacionPorDia;
	}
	
	
}
