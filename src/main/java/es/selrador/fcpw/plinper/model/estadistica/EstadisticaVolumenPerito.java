/*
 * Accumulates, per expert and year, counts of open and closed interventions and, for the closed
 * ones, valuation and fee totals, kilometres from visits and two elapsed times in milliseconds.
 * addIntervencion filters by opening year and then calls calcularImportes, calcularEncargos and
 * calcularTiempos, which share the running totals. The averages are derived only in
 * recalcularEstadisticas, which must be called after the last addition; until then they read zero
 * or earlier values.
 */
package es.selrador.fcpw.plinper.model.estadistica;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Avance;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion.Estado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Minuta;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.CalculoHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.ResumenVisitas;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EstadisticaVolumenPerito {

	/**
	 * Índice que indica que no se encontró el estado cerrada
	 * en el histórico de estados.
	 */
	private static final int INDICE_NO_VALIDO = -1;

	/**
	 * Para agrupar los datos se calculan varios tiempos
	 *
	 * Cuando un tiempo de cierre no es válido, no se incluye
	 * en las estadísticas.
	 */
	private static final long TIEMPO_NO_VALIDO = -1L;

	/**
	 * Not set by the constructors or by addIntervencion; only setIdPerito assigns it, so it stays
	 * null otherwise.
	 */
	private Long idPerito;

	private int encargosAbiertos = 0;

	private int encargosCerrados = 0;

	private BigDecimal costeMedioValoracion = BigDecimal.ZERO;

	/**
	 * Suma de las etapas cerradas
	 */
	private BigDecimal costeTotalValoracion = BigDecimal.ZERO;

	/**
	 * Suma de las etapas cerradas
	 */
	private BigDecimal totalMinutas = BigDecimal.ZERO;

	private BigDecimal mediaMinutas = BigDecimal.ZERO;

	/**
	 * Suma de las etapas cerradas
	 */
	private BigDecimal totalKm = BigDecimal.ZERO;

	private BigDecimal mediaKm = BigDecimal.ZERO;

	/**
	 * Milisegundos
	 */
	private long tiempoMedioCierre = 0;

	/**
	 * Suma de las etapas cerradas
	 * Milisegundos
	 */
	private long totalTiempoCierre = 0;

	/**
	 * Milisegundos
	 */
	private long tiempoMedioPrimerInforme = 0;

	/**
	 * Suma de las etapas cerradas
	 * Milisegundos
	 */
	private long totalTiempoPrimerInforme = 0;

	private String perito;

	/**
	 * Year matched against the opening date in addIntervencion; the no-argument constructor leaves
	 * it at 0.
	 */
	private int ejercicio;

	public EstadisticaVolumenPerito() {
		// Vacío a propósito
	}

	public EstadisticaVolumenPerito(String perito, int ejercicio) {
		super();
		this.perito = perito;
		this.ejercicio = ejercicio;
	}

	/**
	 * Only the opening year is checked, not the month; a null opening date ignores the
	 * intervention. The idPerito argument goes to the visit summary only and does not change the
	 * idPerito field.
	 */
	public void addIntervencion(long idPerito, Intervencion intervencion, Minuta minuta,
			List<Visita> listaVisitas) {

		Calendar fechaApertura = intervencion.getFechaApertura();
		if (fechaApertura != null && fechaApertura.get(Calendar.YEAR) == this.ejercicio) {

			if (minuta != null) {
				calcularImportes(intervencion, minuta);
			}

			calcularEncargos(intervencion);

			calcularTiempos(intervencion);

			// The visit summary is built for every accepted intervention, but its kilometres are
			// added only when the intervention is closed.
			ResumenVisitas resumenVisitas = ResumenVisitas.generarResumen(idPerito, listaVisitas, false);

			if (intervencion.getEstado().getEstado().equals(Estado.CERRADA)) {
				this.totalKm = this.totalKm.add(resumenVisitas.getKilometros());
			}
		}
	}

	public void recalcularEstadisticas() {

		if (encargosCerrados != 0) {
			costeMedioValoracion = costeTotalValoracion
					.divide(BigDecimal.valueOf(this.encargosCerrados),2, CalculoHelper.FMT_ROUNDING_MODE);

			mediaMinutas = totalMinutas
					.divide(BigDecimal.valueOf(this.encargosCerrados),2, CalculoHelper.FMT_ROUNDING_MODE);

			mediaKm = totalKm
					.divide(BigDecimal.valueOf(this.encargosCerrados),2, CalculoHelper.FMT_ROUNDING_MODE);

			// Times are averaged with long division, truncating toward zero: 10 ms over 3 closed
			// gives 3. The divisor counts every closed intervention, including those whose times
			// were skipped as not valid.
			tiempoMedioPrimerInforme = totalTiempoPrimerInforme/(long)encargosCerrados;
			tiempoMedioCierre = totalTiempoCierre/(long)encargosCerrados;

		}
	}

	/**
	 * Vehicle valuation takes precedence; the miscellaneous one is used only when the vehicle one
	 * or its total is missing, and it also needs its summary present. The fee total is added for
	 * each closed intervention even when neither valuation applies.
	 */
	private void calcularImportes(Intervencion intervencion, Minuta minuta) {
		if (intervencion.getEstado().getEstado().equals(Estado.CERRADA)) {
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
		if (intervencion.getEstado().getEstado().equals(Estado.CERRADA)) {
			encargosCerrados ++;
		}
		else {
			encargosAbiertos ++;
		}
	}

	private void calcularTiempos(Intervencion intervencion) {

		if (intervencion.getEstado().getEstado().equals(Estado.CERRADA)) {
			// Anonymous ArrayList subclass whose instance initializer adds the two types passed to
			// TipoIntervencion.isTipoValoracion; it is rebuilt on each call.
			List<TipoIntervencion> tiposValoracion = new ArrayList<TipoIntervencion>() {
				{ add(TipoIntervencion.AMPLIACION_DANOS); add(TipoIntervencion.SEGUIMIENTO_REPARACION); }};

			if (TipoIntervencion.isTipoValoracion(intervencion.getTipo(), tiposValoracion) &&
					intervencion.getHistoricoEstados() != null && !intervencion.getHistoricoEstados().isEmpty()
					&& intervencion.getAvances() != null && !intervencion.getAvances().isEmpty()) {

				// Fecha del último estado de la lista del histórico
				Calendar fechaValorada = intervencion.getHistoricoEstados().get((intervencion.getHistoricoEstados().size() - 1)).getFecha();

				// Fecha del último avance de la lista
				Calendar fechaAvance = intervencion.getAvances().get( (intervencion.getAvances().size()-1) ).getFecha();

				// Elapsed milliseconds from the date of the last history entry to the date of the
				// last progress entry; the condition above guarantees both lists are non-empty.
				totalTiempoPrimerInforme += fechaAvance.getTimeInMillis() - fechaValorada.getTimeInMillis();
			}

			// Runs for every closed intervention, whether or not it passed the type check above; a
			// not-valid result adds nothing.
			long tiempoCierre = calcularTiempoCierreIntervencion(intervencion.getHistoricoEstados());

			if (tiempoCierre != TIEMPO_NO_VALIDO) {
				totalTiempoCierre += tiempoCierre;
			}
		}
	}

	/**
	 * Suma los tiempos entre estados consecutivos del histórico, sin contar
	 * los tramos que parten de un estado en espera. Devuelve TIEMPO_NO_VALIDO
	 * si el histórico está vacío o no contiene el estado cerrada.
	 */
	private long calcularTiempoCierreIntervencion(List<EstadoIntervencion> historicoEstados) {

		if (historicoEstados == null || historicoEstados.isEmpty()) {
			return TIEMPO_NO_VALIDO;
		}

		// The search only establishes that some entry is CERRADA; the index it finds is not used
		// by the summation below.
		int indice = 0;
		boolean cerrada = false;
		int numero = historicoEstados.size();

		while (indice < numero && !cerrada) {

			if (historicoEstados.get(indice).getEstado() == Estado.CERRADA) {
				cerrada = true;
			}
			else {
				indice ++;
			}
		}

		// Reaching the end without a match means there is no closed state, which is reported as
		// TIEMPO_NO_VALIDO.
		if (indice == numero) {
			indice = INDICE_NO_VALIDO;
		}

		if (indice == INDICE_NO_VALIDO) {
			return TIEMPO_NO_VALIDO;
		}

		long tiempo = 0;

		// Walks adjacent pairs from the end backwards, adding the earlier-index date minus the
		// later-index date and skipping the pair when the later-index entry is EN_ESPERA. For
		// entries E0, E1, E2 with none waiting the terms telescope to E0 − E2; with E2 waiting
		// only E0 − E1 remains. A single-entry list returns 0.
		EstadoIntervencion estadoPosterior = historicoEstados.get(historicoEstados.size() - 1);
		for (int j=historicoEstados.size()-2; j >= 0; j--) {
			EstadoIntervencion estadoAnterior = historicoEstados.get(j);

			if (estadoPosterior.getEstado() != Estado.EN_ESPERA) {
				tiempo += estadoAnterior.getFecha().getTimeInMillis() - estadoPosterior.getFecha().getTimeInMillis();
			}

			estadoPosterior = estadoAnterior;
		}

		return tiempo;
	}

	@Override
	public String toString() {
		return "EstadisticaVolumenPerito [perito=" + perito + ", encargosAbiertos=" + encargosAbiertos
				+ ", encargosCerrados=" + encargosCerrados + ", costeMedioValoracion=" + costeMedioValoracion
				+ ", costeTotalValoracion=" + costeTotalValoracion + ", totalMinutas=" + totalMinutas
				+ ", mediaMinutas=" + mediaMinutas + ", totalKm=" + totalKm + ", mediaKm=" + mediaKm
				+ ", tiempoMedioCierre=" + tiempoMedioCierre + ", totalTiempoCierre=" + totalTiempoCierre
				+ ", tiempoMedioPrimerInforme=" + tiempoMedioPrimerInforme + ", totalTiempoPrimerInforme="
				+ totalTiempoPrimerInforme + "]";
	}

	public Long getIdPerito() {
		return this.idPerito;
	}

	public void setIdPerito(Long idPerito) {
		this.idPerito = idPerito;
	}

	public String getPerito() {
		return perito;
	}

	public int getEncargosAbiertos() {
		return encargosAbiertos;
	}

	public int getEncargosCerrados() {
		return encargosCerrados;
	}

	public BigDecimal getCosteMedioValoracion() {
		return costeMedioValoracion;
	}

	public BigDecimal getCosteTotalValoracion() {
		return costeTotalValoracion;
	}

	public BigDecimal getTotalMinutas() {
		return totalMinutas;
	}

	public BigDecimal getMediaMinutas() {
		return mediaMinutas;
	}

	public BigDecimal getTotalKm() {
		return totalKm;
	}

	public BigDecimal getMediaKm() {
		return mediaKm;
	}

	public long getTiempoMedioCierre() {
		return tiempoMedioCierre;
	}

	public long getTotalTiempoCierre() {
		return totalTiempoCierre;
	}

	public long getTiempoMedioPrimerInforme() {
		return tiempoMedioPrimerInforme;
	}

	public long getTotalTiempoPrimerInforme() {
		return totalTiempoPrimerInforme;
	}

	public int getEjercicio() {
		return ejercicio;
	}

	public void setEjercicio(int ejercicio) {
		this.ejercicio = ejercicio;
	}

	public void setPerito(String perito) {
		this.perito = perito;
	}

	public void setEncargosAbiertos(int encargosAbiertos) {
		this.encargosAbiertos = encargosAbiertos;
	}

	public void setEncargosCerrados(int encargosCerrados) {
		this.encargosCerrados = encargosCerrados;
	}

	public void setCosteTotalValoracion(BigDecimal costeTotalValoracion) {
		this.costeTotalValoracion = costeTotalValoracion;
	}

	public void setTotalMinutas(BigDecimal totalMinutas) {
		this.totalMinutas = totalMinutas;
	}

	public void setTotalKm(BigDecimal totalKm) {
		this.totalKm = totalKm;
	}

	public void setTotalTiempoCierre(long totalTiempoCierre) {
		this.totalTiempoCierre = totalTiempoCierre;
	}

	public void setTotalTiempoPrimerInforme(long totalTiempoPrimerInforme) {
		this.totalTiempoPrimerInforme = totalTiempoPrimerInforme;
	}
}
