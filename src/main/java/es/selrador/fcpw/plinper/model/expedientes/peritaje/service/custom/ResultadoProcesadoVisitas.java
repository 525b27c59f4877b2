/*
 * Aggregates the outcome of processing several visits: the ids processed, error texts keyed by id,
 * an overall flag and the per-visit results.
 */
package es.selrador.fcpw.plinper.model.expedientes.peritaje.service.custom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ResultadoProcesadoVisitas {

	private Set<Long> visitasProcesadas;
	private Map<Long, String> errores;
	private boolean exito;
	/**
	 * Starts as an empty list, so callers can add results without the setter; the setter replaces
	 * the list reference.
	 */
	private List<ResultadoProcesadoVisita> resultadosProcesadoVisita = new  ArrayList<ResultadoProcesadoVisita>();

	/**
	 * Leaves the set and the error map null.
	 */
	public ResultadoProcesadoVisitas(){}
	
	public ResultadoProcesadoVisitas(Set<Long> procesados,
			Map<Long, String> errores, boolean exito) {
		super();
		this.visitasProcesadas = procesados;
		this.errores = errores;
		this.exito = exito;
	}
	
	public Set<Long> getVisitasProcesadas() {
		return visitasProcesadas;
	}

	public Map<Long, String> getErrores() {
		return errores;
	}

	public boolean getExito() {
		return exito;
	}

	public List<ResultadoProcesadoVisita> getResultadosProcesadoVisita() {
		return resultadosProcesadoVisita;
	}

	public void setResultadosProcesadoVisita(
			List<ResultadoProcesadoVisita> resultadosProcesadoVisita) {
		this.resultadosProcesadoVisita = resultadosProcesadoVisita;
	}
}
