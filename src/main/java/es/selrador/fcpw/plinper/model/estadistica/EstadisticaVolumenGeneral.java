/*
 * Accumulates, for one month of one year, counts of open and closed interventions plus the
 * valuation and fee totals of the closed ones. Callers pass pairs to addIntervencion, which
 * discards anything whose opening date falls outside that month, sends closed ones with a fee note
 * through calcularImportes and every accepted one through calcularEncargos. The mean valuation is
 * not updated by additions: recalcularEstadisticas must run after the last one, otherwise
 * getCosteMedioValoracion returns the previous value, zero at first.
 */
package es.selrador.fcpw.plinper.model.estadistica;

import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Minuta;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.CalculoHelper;

import java.math.BigDecimal;
import java.util.Calendar;

public class EstadisticaVolumenGeneral {

	/**
	 * Month in the zero-based numbering of Calendar.MONTH, so January is 0 and December is 11.
	 */
	private int mes = 0;

	private int ejercicio = 0;

	private int encargosAbiertos = 0;

	private int encargosCerrados = 0;

	private BigDecimal totalMinutas = BigDecimal.ZERO;

	private BigDecimal costeMedioValoracion = BigDecimal.ZERO;

	private BigDecimal costeTotalValoracion = BigDecimal.ZERO;

	public EstadisticaVolumenGeneral() {
		// Vacío a propósito
	}

	public EstadisticaVolumenGeneral(int mes, Integer ejercicio) {
		super();
		this.mes = mes;
		if (ejercicio == null) {
			// A null year falls back to the current year of the default calendar at construction
			// time.
			this.ejercicio = Calendar.getInstance().get(Calendar.YEAR);
		}
		else {
			this.ejercicio = ejercicio;
		}
	}

	public void addIntervencion(Intervencion intervencion, Minuta minuta) {
		Calendar fechaApertura = intervencion.getFechaApertura();
		// Both year and month must match, so mes 2 accepts only openings in March of the
		// configured year. A null opening date skips the intervention entirely, so it is counted
		// neither as open nor as closed.
		if (fechaApertura != null &&
				fechaApertura.get(Calendar.YEAR) == this.ejercicio  &&
				fechaApertura.get(Calendar.MONTH) == this.mes) {

			// Without a fee note a closed intervention still counts as closed but adds nothing to
			// the totals, while still enlarging the divisor used in recalcularEstadisticas.
			if (minuta != null) {
				calcularImportes(intervencion, minuta);
			}

			calcularEncargos(intervencion);
		}
	}

	public void recalcularEstadisticas() {

		if (encargosCerrados != 0) {
			// Divides the accumulated valuation by the closed count to two decimals, e.g. 900.00
			// over 3 gives 300.00; with no closed interventions the mean keeps its last value.
			costeMedioValoracion = costeTotalValoracion
					.divide(BigDecimal.valueOf(encargosCerrados),2, CalculoHelper.FMT_ROUNDING_MODE);
		}
	}

	private void calcularImportes(Intervencion intervencion, Minuta minuta) {
		if (intervencion.getEstado().getEstado().equals(EstadoIntervencion.Estado.CERRADA)) {
			// Vehicle valuation takes precedence: the miscellaneous valuation is used only when
			// the vehicle one or its total is absent, and it also requires its summary to be
			// present.
			if (intervencion.getValoracionAutos() != null &&
					intervencion.getValoracionAutos().getTotalValoracion() != null) {

				BigDecimal totalValoracion = intervencion.getValoracionAutos().getTotalValoracion();
					costeTotalValoracion = costeTotalValoracion.add(totalValoracion);
			}
			else if (intervencion.getValoracionDiversos() != null &&
						intervencion.getValoracionDiversos().getValoracionDiversosResumen() != null &&
						intervencion.getValoracionDiversos().getTotalValoracion() != null) {

				BigDecimal totalValoracion = intervencion.getValoracionDiversos().getTotalValoracion();
				costeTotalValoracion = costeTotalValoracion.add(totalValoracion);
			}

			this.totalMinutas = this.totalMinutas.add(minuta.getImporteTotal());
		}
	}

	private void calcularEncargos(Intervencion intervencion) {
		if (intervencion.getEstado().getEstado().equals(EstadoIntervencion.Estado.CERRADA)) {
			this.encargosCerrados += 1;
		}
		else {
			this.encargosAbiertos += 1;
		}
	}

	@Override
	public String toString() {
		return "EstadisticaVolumenGeneral [mes=" + mes + ", ejercicio=" + ejercicio + ", encargosAbiertos="
				+ encargosAbiertos + ", encargosCerrados=" + encargosCerrados + ", totalMinutas=" + totalMinutas
				+ ", costeMedioValoracion=" + costeMedioValoracion + ", costeTotalValoracion=" + costeTotalValoracion
				+ "]";
	}

	public int getMes() {
		return mes;
	}

	public int getEncargosAbiertos() {
		return encargosAbiertos;
	}

	public int getEncargosCerrados() {
		return encargosCerrados;
	}

	public BigDecimal getTotalMinutas() {
		return totalMinutas;
	}

	public BigDecimal getCosteMedioValoracion() {
		return costeMedioValoracion;
	}

	public BigDecimal getCosteTotalValoracion() {
		return costeTotalValoracion;
	}

	public int getEjercicio() {
		return ejercicio;
	}



	public void setMes(int mes) {
		this.mes = mes;
	}

	public void setEjercicio(int ejercicio) {
		this.ejercicio = ejercicio;
	}

	public void setEncargosAbiertos(int encargosAbiertos) {
		this.encargosAbiertos = encargosAbiertos;
	}

	public void setEncargosCerrados(int encargosCerrados) {
		this.encargosCerrados = encargosCerrados;
	}

	public void setTotalMinutas(BigDecimal totalMinutas) {
		this.totalMinutas = totalMinutas;
	}

	public void setCosteTotalValoracion(BigDecimal costeTotalValoracion) {
		this.costeTotalValoracion = costeTotalValoracion;
	}

	public Calendar getMesEjercicio() {

		Calendar cal = Calendar.getInstance();
		// Only month and year are set; the time of day stays that of the current instant, and the
		// day of month too, capped at the last day of the target month.
		int dia = cal.get(Calendar.DAY_OF_MONTH);
		// Day 1 is set first so that changing the month cannot overflow: on the 31st, moving
		// straight to a 30-day month would roll the lenient calendar into the following month.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.MONTH, this.mes);
		cal.set(Calendar.YEAR, this.ejercicio);
		cal.set(Calendar.DAY_OF_MONTH, Math.min(dia, cal.getActualMaximum(Calendar.DAY_OF_MONTH)));

		return cal;
	}
}
