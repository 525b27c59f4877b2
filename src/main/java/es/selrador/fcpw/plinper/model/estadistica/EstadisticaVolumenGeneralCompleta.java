/*
 * Combines a list of monthly EstadisticaVolumenGeneral results into overall totals and averages,
 * all computed once in the constructor. It reads only the running totals of each entry, never
 * their means, so the entries need not have been recalculated first. The list is stored as given,
 * so later changes to it show through getEstadisticasVolumen but never update the figures.
 */
package es.selrador.fcpw.plinper.model.estadistica;

import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.CalculoHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class EstadisticaVolumenGeneralCompleta {

	private static final RoundingMode REDONDEO = RoundingMode.HALF_UP;

	private int totalEncargosAbiertos = 0;

	private int promedioEncargosAbiertos = 0;

	private int totalEncargosCerrados = 0;

	private int promedioEncargosCerrados = 0;

	private BigDecimal totalMinutas = BigDecimal.ZERO;

	private BigDecimal promedioMinutas = BigDecimal.ZERO;

	private BigDecimal totalCosteValoracion = BigDecimal.ZERO;

	private BigDecimal promedioCosteValoracion = BigDecimal.ZERO;

	private List<EstadisticaVolumenGeneral> estadisticasVolumen;

	public EstadisticaVolumenGeneralCompleta(List<EstadisticaVolumenGeneral> estadisticasVolumen) {

		this.estadisticasVolumen = estadisticasVolumen;

		int numeroEntradas = estadisticasVolumen.size();

		for (EstadisticaVolumenGeneral estadistica : estadisticasVolumen) {
			this.totalEncargosAbiertos += estadistica.getEncargosAbiertos();
			this.totalEncargosCerrados += estadistica.getEncargosCerrados();
			this.totalMinutas = this.totalMinutas.add(estadistica.getTotalMinutas());
			this.totalCosteValoracion = this.totalCosteValoracion.add(estadistica.getCosteTotalValoracion());
		}

		if (numeroEntradas > 0) {
			// Count averages are per entry, rounded half up to a whole number: 7 open
			// interventions over 2 months gives 3.5, stored as 4.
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

			// Money averages divide by closed interventions rather than by entries; with none
			// closed they stay at zero, as does every figure when the list is empty.
			if (this.totalEncargosCerrados > 0) {
				this.promedioMinutas = this.totalMinutas.divide(new BigDecimal(this.totalEncargosCerrados), 2, CalculoHelper.FMT_ROUNDING_MODE);
				this.promedioCosteValoracion = this.totalCosteValoracion.divide(new BigDecimal(this.totalEncargosCerrados), 2, CalculoHelper.FMT_ROUNDING_MODE);

			}

		}

	}

	public List<EstadisticaVolumenGeneral> getEstadisticasVolumen() {
		return this.estadisticasVolumen;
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

	public BigDecimal getTotalMinutas() {
		return totalMinutas;
	}

	public BigDecimal getPromedioMinutas() {
		return promedioMinutas;
	}

	public BigDecimal getTotalCosteValoracion() {
		return totalCosteValoracion;
	}

	public BigDecimal getPromedioCosteValoracion() {
		return promedioCosteValoracion;
	}

}
