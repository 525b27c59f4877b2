/*
 * Combines per-expert EstadisticaVolumenPerito results, keyed by a Long, into overall totals and
 * averages, all computed once in the constructor. Only the running totals of each expert are read,
 * never their means, so recalcularEstadisticas need not have been called on them. The map is kept
 * as given; later changes to it appear through getEstadisticasPerito but do not alter the figures.
 */
package es.selrador.fcpw.plinper.model.estadistica;

import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.CalculoHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

public class EstadisticaVolumenPeritoCompleta {

	private static final RoundingMode REDONDEO = RoundingMode.HALF_UP;

	private int totalEncargosAbiertos = 0;

	private int promedioEncargosAbiertos = 0;

	private int totalEncargosCerrados = 0;

	private int promedioEncargosCerrados = 0;

	private BigDecimal totalCosteValoracion = BigDecimal.ZERO;

	private BigDecimal promedioCosteValoracion = BigDecimal.ZERO;

	private BigDecimal totalMinutas = BigDecimal.ZERO;

	private BigDecimal promedioMinutas = BigDecimal.ZERO;

	private BigDecimal totalKm = BigDecimal.ZERO;

	private BigDecimal promedioKm = BigDecimal.ZERO;

	private long totalTiempoCierre = 0;

	private long promedioTiempoCierre = 0;

	private long totalTiempoPrimerInforme = 0;

	private long promedioTiempoPrimerInforme = 0;

	private HashMap<Long, EstadisticaVolumenPerito> estadisticasPerito;

	public EstadisticaVolumenPeritoCompleta(HashMap<Long, EstadisticaVolumenPerito> estadisticasPerito) {

		this.estadisticasPerito = estadisticasPerito;

		int numeroEntradas = estadisticasPerito.size();

		for (EstadisticaVolumenPerito estadistica : estadisticasPerito.values()) {
			this.totalEncargosAbiertos += estadistica.getEncargosAbiertos();
			this.totalEncargosCerrados += estadistica.getEncargosCerrados();
			this.totalMinutas = this.totalMinutas.add(estadistica.getTotalMinutas());
			this.totalCosteValoracion = this.totalCosteValoracion.add(estadistica.getCosteTotalValoracion());
			this.totalKm = this.totalKm.add(estadistica.getTotalKm());
			this.totalTiempoPrimerInforme += estadistica.getTotalTiempoPrimerInforme();
			// Time totals are summed in milliseconds exactly as each expert accumulated them.
			this.totalTiempoCierre += estadistica.getTotalTiempoCierre();
		}

		// Counts are averaged per expert entry and rounded half up to a whole number: 5 open
		// across 2 experts gives 2.5, stored as 3. An empty map leaves every total and average at
		// zero.
		if (numeroEntradas > 0) {
			// ENCARGOS
			this.promedioEncargosAbiertos = new BigDecimal(
					this.totalEncargosAbiertos/(double)numeroEntradas
					).
					setScale(0, REDONDEO).
					intValue();

			this.promedioEncargosCerrados = new BigDecimal(
					this.totalEncargosCerrados/(double)numeroEntradas
					).
					setScale(0, REDONDEO).
					intValue();

			// Money, kilometre and time averages divide by closed interventions across all
			// experts, not by the number of experts; with none closed they stay at zero.
			if (this.totalEncargosCerrados > 0) {
				// ECONÓMICOS

				BigDecimal totalEncargosCerradosDecimal = new BigDecimal(this.totalEncargosCerrados);

				// Two-decimal division with the shared rounding mode, e.g. 300.00 over 4 closed
				// gives 75.00.
				promedioMinutas = this.totalMinutas.divide(totalEncargosCerradosDecimal, 2, CalculoHelper.FMT_ROUNDING_MODE);

				promedioCosteValoracion = this.totalCosteValoracion.divide(totalEncargosCerradosDecimal, 2, CalculoHelper.FMT_ROUNDING_MODE);

				promedioKm = this.totalKm.divide(totalEncargosCerradosDecimal, 2, CalculoHelper.FMT_ROUNDING_MODE);

				// TIEMPOS
				promedioTiempoPrimerInforme = this.totalTiempoPrimerInforme/this.totalEncargosCerrados;

				// Like the line above, the long total divided by the int count uses long division,
				// truncating toward zero: 1000 ms over 3 gives 333.
				promedioTiempoCierre = this.totalTiempoCierre/this.totalEncargosCerrados;
			}

		}

	}

	public HashMap<Long, EstadisticaVolumenPerito> getEstadisticasPerito() {
		return this.estadisticasPerito;
	}

	public int getTotalEncargosAbiertos() {
		return totalEncargosAbiertos;
	}

	public int getPromedioEncargosAbiertos() {
		return promedioEncargosAbiertos;
	}

	public int getTotalEncargosCerrados() {
		return totalEncargosCerrados;
	}

	public int getPromedioEncargosCerrados() {
		return promedioEncargosCerrados;
	}

	public BigDecimal getTotalCosteValoracion() {
		return totalCosteValoracion;
	}

	public BigDecimal getPromedioCosteValoracion() {
		return promedioCosteValoracion;
	}

	public BigDecimal getTotalMinutas() {
		return totalMinutas;
	}

	public BigDecimal getPromedioMinutas() {
		return promedioMinutas;
	}

	public BigDecimal getTotalKm() {
		return totalKm;
	}

	public BigDecimal getPromedioKm() {
		return promedioKm;
	}

	public long getTotalTiempoCierre() {
		return totalTiempoCierre;
	}

	public long getPromedioTiempoCierre() {
		return promedioTiempoCierre;
	}

	public long getTotalTiempoPrimerInforme() {
		return totalTiempoPrimerInforme;
	}

	public long getPromedioTiempoPrimerInforme() {
		return promedioTiempoPrimerInforme;
	}

}
