/*
 * Holds statistics totals: intervention ids grouped under string keys, plus totals for minutas and
 * liquidaciones that both start at BigDecimal.ZERO.
 */
package es.selrador.fcpw.plinper.controller.expedientes.intervencion.dto;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TotalesEstadisticasDTO {

	/**
	 * Starts as an empty HashMap so callers can add groups without a null check. The setter
	 * replaces the map outright, including with null.
	 */
	private Map<String, List<Long>> intervencionesAgrupadas = new HashMap<String, List<Long>> ();
	/**
	 * Zero rather than null, so arithmetic on it works before any setter call.
	 */
	private BigDecimal totalMinutas = BigDecimal.ZERO;
	private BigDecimal totalLiquidaciones = BigDecimal.ZERO;

	public Map<String, List<Long>> getIntervencionesAgrupadas() {
		return intervencionesAgrupadas;
	}

	public void setIntervencionesAgrupadas(
			Map<String, List<Long>> intervencionesAgrupadas) {
		this.intervencionesAgrupadas = intervencionesAgrupadas;
	}

	public BigDecimal getTotalMinutas() {
		return totalMinutas;
	}

	public void setTotalMinutas(BigDecimal totalMinutas) {
		this.totalMinutas = totalMinutas;
	}

	public BigDecimal getTotalLiquidaciones() {
		return totalLiquidaciones;
	}

	public void setTotalLiquidaciones(BigDecimal totalLiquidaciones) {
		this.totalLiquidaciones = totalLiquidaciones;
	}
}
