/*
 * Aggregates statistics over a set of intervenciones. Each addIntervencion call adds one
 * intervencion's valuation, fraud, total-loss, extension, workshop labour, time, visit and fee
 * figures to running totals and counters kept in the fields. recalcularEstadisticas then turns
 * those totals into averages and ratios. It must run after the last addIntervencion and before any
 * average getter is read; until then those averages keep their previous value, which is zero on a
 * new instance. Times are millisecond differences between Calendar values, and monetary averages
 * are rounded to two decimals with CalculoHelper.FMT_ROUNDING_MODE.
 */
package es.selrador.fcpw.plinper.model.estadistica;

import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Minuta;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.CalculoHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.ResumenVisitas;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Estadistica {
	
	/**
	 * Sentinel for the search for a CERRADA state when the history holds none.
	 */
	private static final int INDICE_NO_VALIDO = -1;
	/**
	 * Returned by calcularTiempoCierreIntervencion when no close time can be measured. Callers
	 * compare against it before adding, so a genuine close time of 0 still counts.
	 */
	private static final long TIEMPO_NO_VALIDO = -1L;
	
	// FUNDAMENTALES
	private int numeroIntervenciones = 0;
	
	/**
	 * Primer informe uses a sum of milliseconds and the number of intervenciones that contributed
	 * to it, and the mean is taken from these; intervenciones without the needed history or
	 * avances are left out of both.
	 */
	private long tiempoMedioPrimerInforme = 0;
	private long totalTiempoPrimerInforme = 0;
	private int numeroElementosPrimerInforme = 0;
	
	/**
	 * Same sum, count and mean for the time to close, over intervenciones whose history contains a
	 * CERRADA state.
	 */
	private long tiempoMedioCierre = 0;
	private long totalTiempoCierre = 0;
	private int numeroElementosCierre = 0;

	/**
	 * Same triple restricted to intervenciones whose ValoracionAutos marks perdidaTotal as SI.
	 */
	private long tiempoMedioCierrePerdidaTotal = 0;
	private long totalTiempoCierrePerdidaTotal = 0;
	private int numeroElementosCierrePerdidaTotal = 0;

	/**
	 * The total sums autos or diversos valuations, while the mean divides by every intervencion
	 * added, including those without a valuation.
	 */
	private BigDecimal importeValoracionMedio = BigDecimal.ZERO;
	private BigDecimal importeValoracionTotal = BigDecimal.ZERO;

	private int totalAmpliaciones = 0;
	private BigDecimal numeroMedioAmpliaciones = BigDecimal.ZERO;

	/**
	 * The porcentaje is a two-decimal fraction, not multiplied by 100: 1 fraud case out of 4
	 * intervenciones gives 0.25. importeMedioFraude divides totalFraude by the fraud count only.
	 */
	private int numeroIntervencionesFraude = 0;
	private BigDecimal porcentajeIntervencionesFraude = BigDecimal.ZERO;
	private BigDecimal importeMedioFraude = BigDecimal.ZERO;
	private BigDecimal totalFraude = BigDecimal.ZERO;

	/**
	 * Same fraction form as the fraud ratio, over numeroIntervenciones.
	 */
	private int numeroIntervencionesPerdidaTotal = 0;
	private BigDecimal porcentajeIntervencionesPerdidaTotal = BigDecimal.ZERO;

	/**
	 * Sum of labour and paint-labour subtotals. The mean divides by all intervenciones, so one
	 * with 100 and one without ValoracionAutos average 50.00.
	 */
	private BigDecimal mediaManoObraTalleres = BigDecimal.ZERO;
	private BigDecimal totalManoObraTalleres = BigDecimal.ZERO;

	/**
	 * Kilometres and photographs taken from each call's visit summary.
	 */
	private BigDecimal totalKm = BigDecimal.ZERO;
	private Integer totalFotos = 0;

	/**
	 * Fee components summed from each Minuta; a null component is skipped on its own.
	 */
	private BigDecimal baseImponible = BigDecimal.ZERO;
	private BigDecimal impuestos = BigDecimal.ZERO;
	private BigDecimal irpf = BigDecimal.ZERO;
	private BigDecimal totalMinuta = BigDecimal.ZERO;
	
	
	/**
	 * Adds one intervencion to every running total and increments numeroIntervenciones by one even
	 * when the intervencion has no valuation, fee or visits, so it still weighs on the averages.
	 * Adding the same intervencion twice counts it twice. Averages are not updated here.
	 */
	public void addIntervencion(long gabineteId, Intervencion intervencion, Minuta minuta, List<Visita> visitas) {
		
		this.numeroIntervenciones++;
		
		calcularImportes(intervencion);
		calcularFraude(intervencion);
		calcularPerdidaTotal(intervencion);
		calcularAmpliaciones(intervencion);
		calcularManoObraTalleres(intervencion);
		calcularTiempos(intervencion);

		// gabineteId is used only for the visit summary. Its kilometres are added as BigDecimal
		// and its photo count is converted with intValue.
		ResumenVisitas resumenVisitas = ResumenVisitas.generarResumen(gabineteId, visitas, false);
		totalKm = totalKm.add(resumenVisitas.getKilometros());
		totalFotos += resumenVisitas.getFotografias().intValue();
		
		// minuta may be null, in which case calcularMinuta adds nothing.
		calcularMinuta(intervencion, minuta);
	}
	
	
	/**
	 * Se recalculan determinadas estadisticas que dependen de otras (importe medio, tiempo
	 * medio). Esto debe llamarse antes de utilizar la instancia para tomar datos
	 */
	public void recalcularEstadisticas() {

		// Each block is guarded by its own denominator, so a zero count leaves that average at its
		// previous value instead of throwing ArithmeticException. Calling this again after more
		// adds recomputes everything from the full totals.
		if (numeroIntervenciones != 0) {
			mediaManoObraTalleres = totalManoObraTalleres.divide(BigDecimal.valueOf(numeroIntervenciones), 2, CalculoHelper.FMT_ROUNDING_MODE);
			// Two-decimal division: 7 ampliaciones over 2 intervenciones gives 3.50.
			numeroMedioAmpliaciones = BigDecimal.valueOf(totalAmpliaciones).divide(BigDecimal.valueOf(numeroIntervenciones), 2, CalculoHelper.FMT_ROUNDING_MODE);
			porcentajeIntervencionesPerdidaTotal = BigDecimal.valueOf(numeroIntervencionesPerdidaTotal).divide(BigDecimal.valueOf(numeroIntervenciones), 2, CalculoHelper.FMT_ROUNDING_MODE);
			importeValoracionMedio = importeValoracionTotal.divide(BigDecimal.valueOf(numeroIntervenciones), 2, CalculoHelper.FMT_ROUNDING_MODE);
			porcentajeIntervencionesFraude = BigDecimal.valueOf(numeroIntervencionesFraude).divide(BigDecimal.valueOf(numeroIntervenciones), 2, CalculoHelper.FMT_ROUNDING_MODE);
		}
		
		if (numeroIntervencionesFraude != 0) {
			// Divides by the fraud count, not by all intervenciones: 300 over 2 fraud cases gives
			// 150.00.
			importeMedioFraude = totalFraude.divide(BigDecimal.valueOf(numeroIntervencionesFraude), 2, CalculoHelper.FMT_ROUNDING_MODE);
		}
		
		if (numeroElementosPrimerInforme != 0) {
			// Long division truncates: 10 ms over 3 elements gives 3.
			tiempoMedioPrimerInforme = totalTiempoPrimerInforme / numeroElementosPrimerInforme;
		}
		
		if (numeroElementosCierre != 0) {
			tiempoMedioCierre = totalTiempoCierre / numeroElementosCierre;
		}
		
		if (numeroElementosCierrePerdidaTotal != 0) {
			tiempoMedioCierrePerdidaTotal = totalTiempoCierrePerdidaTotal / numeroElementosCierrePerdidaTotal;
		}
		
	}
	

	/**
	 * Collects three times for one intervencion. First, if its type passes
	 * TipoIntervencion.isTipoValoracion with the two listed types, it adds the time from the last
	 * history entry to the last avance to the primer informe totals, and only when both lists are
	 * non-empty. It then adds the close time when that time can be measured. It adds that time
	 * again to the total-loss totals when perdidaTotal is SI.
	 */
	private void calcularTiempos(Intervencion intervencion) {
		
		// tiempo de primer informe
		List<TipoIntervencion> tiposValoracion = new ArrayList<TipoIntervencion>() {{
			add(TipoIntervencion.AMPLIACION_DANOS);
			add(TipoIntervencion.SEGUIMIENTO_REPARACION);
		}};
		
		if (TipoIntervencion.isTipoValoracion(intervencion.getTipo(), tiposValoracion)) {
			if (intervencion.getHistoricoEstados() != null && !intervencion.getHistoricoEstados().isEmpty()) {
				if (intervencion.getAvances() != null && !intervencion.getAvances().isEmpty()) {
					// The history lists states from latest to oldest, so its last entry is the
					// oldest state and serves as the start; the end is the last avance in its
					// list.
					Calendar calenInicio = intervencion.getHistoricoEstados().get(intervencion.getHistoricoEstados().size()-1).getFecha();
					Calendar calenFin = intervencion.getAvances().get(intervencion.getAvances().size()-1).getFecha();
					totalTiempoPrimerInforme += (calenFin.getTimeInMillis() - calenInicio.getTimeInMillis());
					numeroElementosPrimerInforme++;
				}
			}
		}
		
		// tiempo para cerrar expediente
		long intervalo = calcularTiempoCierreIntervencion(intervencion.getHistoricoEstados());
		if (intervalo != TIEMPO_NO_VALIDO) {
			totalTiempoCierre += intervalo;
			numeroElementosCierre++;
		}

		// tiempo para cerrar una perdida total
		if (intervencion.getValoracionAutos() != null && intervencion.getValoracionAutos().getPerdidaTotal() == ValoracionHelper.TipoBooleano3.SI) {
			// Computes the same interval as above from the same history, so a total-loss
			// intervencion adds the same amount to both close totals.
			long intervaloPerdidaTotal = calcularTiempoCierreIntervencion(intervencion.getHistoricoEstados());
			if (intervaloPerdidaTotal != TIEMPO_NO_VALIDO) {
				totalTiempoCierrePerdidaTotal += intervaloPerdidaTotal;
				numeroElementosCierrePerdidaTotal++;
			}
		}
		
	}
	
	/**
	 * Returns TIEMPO_NO_VALIDO for a null or empty history or one with no CERRADA entry. Otherwise
	 * it returns the summed gaps, which are non-negative when dates rise toward the front of the
	 * list.
	 */
	private long calcularTiempoCierreIntervencion(List<EstadoIntervencion> historicoEstados) {
		
		// si no hay historico, ya se retorna sin tiempo valido (no se ha llegado a cerrar)
		if (historicoEstados == null || historicoEstados.isEmpty()) {
			return TIEMPO_NO_VALIDO;
		}
		
		// buscamos en el historico el ultimo en el que se cerro el expediente
		int indiceUltimoEstadoCerrado = INDICE_NO_VALIDO;
		// Stops at the first CERRADA found, which is the latest close; summing ends at that index.
		for (int i = 0, m = historicoEstados.size(); i < m; i++) {
			EstadoIntervencion estadoIntervencion = historicoEstados.get(i);
			if (estadoIntervencion.getEstado() == EstadoIntervencion.Estado.CERRADA) {
				indiceUltimoEstadoCerrado = i;
				break;
			}
		}
		
		// en el caso de que se haya encontrado
		if (indiceUltimoEstadoCerrado != INDICE_NO_VALIDO) {
			// sumamos todos los tiempos hasta llegar al ultimo con rumbo a cerrado
			// (los tiempos en el historico estan de ultimo a primero)
			long tiempo = 0;
			// Walks from oldest (last) to the latest CERRADA. Each gap between consecutive states is added
			// unless the earlier state is EN_ESPERA, so waiting time is excluded. Example: another
			// state at 0, EN_ESPERA at 6, CERRADA at 10 gives 6. A single entry gives 0.
			EstadoIntervencion ultimoEstadoCerrado = historicoEstados.get(historicoEstados.size()-1);
			// The loop starts at size-2 because the oldest entry seeds the pair. It processes the
			// CERRADA index itself and then stops, so states newer than that close are ignored.
			for (int i = historicoEstados.size()-2; i >= indiceUltimoEstadoCerrado; i--) {
				EstadoIntervencion eiActual = historicoEstados.get(i);
				// Despite its name, ultimoEstadoCerrado holds the older state of each pair here,
				// and that state decides whether the gap counts.
				if (ultimoEstadoCerrado.getEstado() != EstadoIntervencion.Estado.EN_ESPERA) {
					tiempo += (eiActual.getFecha().getTimeInMillis() - ultimoEstadoCerrado.getFecha().getTimeInMillis());
				}
				ultimoEstadoCerrado = eiActual;
			}
			return tiempo;
		}
		
		return TIEMPO_NO_VALIDO;
	}
	
	/**
	 * Sums, per impact, the labour and paint-labour subtotals of its desglose, each passed through
	 * CalculoHelper.defaultZero. An intervencion without ValoracionAutos adds nothing, and one
	 * with a null impact list adds zero.
	 */
	private void calcularManoObraTalleres(Intervencion intervencion) {

		ValoracionAutos valoracionAutos = intervencion.getValoracionAutos();
		if (valoracionAutos != null) {
			BigDecimal totalIntervencionManoObra = BigDecimal.ZERO;
			if (valoracionAutos.getImpactos() != null) {
				for (DanoImpactoAutos dia : valoracionAutos.getImpactos()) {
					totalIntervencionManoObra = totalIntervencionManoObra.add(CalculoHelper.defaultZero(dia.getDesgloseImpactoAutos().getImporteSubtotalMO()));
					totalIntervencionManoObra = totalIntervencionManoObra.add(CalculoHelper.defaultZero(dia.getDesgloseImpactoAutos().getImporteSubtotalMOPintura()));
				}
			}
			totalManoObraTalleres = totalManoObraTalleres.add(totalIntervencionManoObra);
		}

	}
	
	/**
	 * A null ampliaciones list counts as zero.
	 */
	private void calcularAmpliaciones(Intervencion intervencion) {
		int numeroAmpliaciones = intervencion.getAmpliaciones() != null ? intervencion.getAmpliaciones().size() : 0;
		totalAmpliaciones += numeroAmpliaciones;
	}
	
	/**
	 * Counts only when perdidaTotal is exactly SI; any other value, null included, leaves the
	 * count unchanged.
	 */
	private void calcularPerdidaTotal(Intervencion intervencion) {
		if (intervencion.getValoracionAutos() != null) {
			if (intervencion.getValoracionAutos().getPerdidaTotal() == ValoracionHelper.TipoBooleano3.SI) {
				metodoCalcularPerdidaTotal();
			}
		}
	}
	
	private void metodoCalcularPerdidaTotal() {
		numeroIntervencionesPerdidaTotal++;
	}
	
	/**
	 * Uses the autos total when present. The diversos total is used only when there is no
	 * ValoracionAutos or its total is null, and then only if the diversos summary and total are
	 * both non-null, so one intervencion adds at most one amount.
	 */
	private void calcularImportes(Intervencion intervencion) {
		
		if (intervencion.getValoracionAutos() != null && intervencion.getValoracionAutos().getTotalValoracion() != null) {
			BigDecimal importeValoracion = intervencion.getValoracionAutos().getTotalValoracion();
			importeValoracionTotal = importeValoracionTotal.add(importeValoracion);
		} else {
			if (intervencion.getValoracionDiversos() != null) {
				if (intervencion.getValoracionDiversos().getValoracionDiversosResumen() != null && intervencion.getValoracionDiversos().getTotalValoracion() != null) {
					BigDecimal importeValoracion = intervencion.getValoracionDiversos().getTotalValoracion();
					importeValoracionTotal = importeValoracionTotal.add(importeValoracion);
				}
			}
		}
	}

	/**
	 * Autos fraud marked SI takes precedence. Otherwise, even when ValoracionAutos exists without
	 * fraud, the diversos summary is checked for posibleFraude SI.
	 */
	private void calcularFraude(Intervencion intervencion) {

		if (intervencion.getValoracionAutos() != null && intervencion.getValoracionAutos().getFraude() == ValoracionHelper.TipoBooleano3.SI) {
			metodoCalcularFraude(intervencion.getValoracionAutos().getImporteFraude());
		} else if (intervencion.getValoracionDiversos() != null) {
			if (intervencion.getValoracionDiversos().getValoracionDiversosResumen() != null
					&& intervencion.getValoracionDiversos().getValoracionDiversosResumen().getPosibleFraude() == ValoracionHelper.TipoBooleano3.SI) {
				metodoCalcularFraude(intervencion.getValoracionDiversos().getValoracionDiversosResumen().getImporteFraude());
			}
		}
	}
	
	/**
	 * A null amount neither counts the case nor adds to the total, which keeps count and total
	 * consistent for importeMedioFraude.
	 */
	private void metodoCalcularFraude(BigDecimal importeFraude) {
		if (importeFraude != null) {
			numeroIntervencionesFraude++;
			totalFraude = totalFraude.add(importeFraude);
		}
	}

	/**
	 * A null minuta adds nothing, and each null field is skipped without affecting the others.
	 */
	private void calcularMinuta(Intervencion intervencion, Minuta minuta) {
		
		if (minuta != null) {
			if (minuta.getTotalBaseImponible() != null) {
				baseImponible = baseImponible.add(minuta.getTotalBaseImponible());
			}
			if (minuta.getTotalImpuestos() != null) {
				impuestos = impuestos.add(minuta.getTotalImpuestos());
			}
			if (minuta.getTotalIrpf() != null) {
				irpf = irpf.add(minuta.getTotalIrpf());
			}
			if (minuta.getImporteTotal() != null) {
				totalMinuta = totalMinuta.add(minuta.getImporteTotal());
			}
		}
	}
	
	

	@Override
	public String toString() {
		// Includes the raw totals and counters as well as the derived means, which reflect the
		// last recalcularEstadisticas call.
		return "Estadistica [numeroIntervenciones=" + numeroIntervenciones + ", tiempoMedioPrimerInforme=" + tiempoMedioPrimerInforme
				+ ", totalTiempoPrimerInforme=" + totalTiempoPrimerInforme + ", numeroElementosPrimerInforme=" + numeroElementosPrimerInforme
				+ ", tiempoMedioCierre=" + tiempoMedioCierre + ", totalTiempoCierre=" + totalTiempoCierre + ", numeroElementosCierre=" + numeroElementosCierre
				+ ", tiempoMedioCierrePerdidaTotal=" + tiempoMedioCierrePerdidaTotal + ", totalTiempoCierrePerdidaTotal=" + totalTiempoCierrePerdidaTotal
				+ ", numeroElementosCierrePerdidaTotal=" + numeroElementosCierrePerdidaTotal + ", importeValoracionMedio=" + importeValoracionMedio + ", importeValoracionTotal="
				+ importeValoracionTotal + ", totalAmpliaciones=" + totalAmpliaciones + ", numeroMedioAmpliaciones=" + numeroMedioAmpliaciones
				+ ", numeroIntervencionesFraude=" + numeroIntervencionesFraude + ", porcentajeIntervencionesFraude=" + porcentajeIntervencionesFraude + ", importeMedioFraude="
				+ importeMedioFraude + ", totalFraude=" + totalFraude + ", numeroIntervencionesPerdidaTotal=" + numeroIntervencionesPerdidaTotal
				+ ", porcentajeIntervencionesPerdidaTotal=" + porcentajeIntervencionesPerdidaTotal + ", mediaManoObraTalleres=" + mediaManoObraTalleres + ", totalManoObraTalleres="
				+ totalManoObraTalleres + ", totalKm=" + totalKm + ", totalFotos=" + totalFotos + ", baseImponible=" + baseImponible + ", impuestos=" + impuestos + ", irpf="
				+ irpf + ", totalMinuta=" + totalMinuta + "]";
	}

	
	public int getNumeroIntervenciones() {
		return numeroIntervenciones;
	}

	/**
	 * Mean in milliseconds, truncated; it stays zero until recalcularEstadisticas has run with at
	 * least one measured intervencion.
	 */
	public long getTiempoMedioPrimerInforme() {
		return tiempoMedioPrimerInforme;
	}

	public long getTiempoMedioCierre() {
		return tiempoMedioCierre;
	}

	public long getTiempoMedioCierrePerdidaTotal() {
		return tiempoMedioCierrePerdidaTotal;
	}

	public BigDecimal getImporteValoracionMedio() {
		return importeValoracionMedio;
	}

	public BigDecimal getImporteValoracionTotal() {
		return importeValoracionTotal;
	}

	public int getTotalAmpliaciones() {
		return totalAmpliaciones;
	}

	public BigDecimal getNumeroMedioAmpliaciones() {
		return numeroMedioAmpliaciones;
	}

	public int getNumeroIntervencionesFraude() {
		return numeroIntervencionesFraude;
	}

	/**
	 * Fraction of intervenciones with a counted fraud amount, with two decimals, between 0 and 1.
	 */
	public BigDecimal getPorcentajeIntervencionesFraude() {
		return porcentajeIntervencionesFraude;
	}

	public BigDecimal getImporteMedioFraude() {
		return importeMedioFraude;
	}

	public int getNumeroIntervencionesPerdidaTotal() {
		return numeroIntervencionesPerdidaTotal;
	}

	/**
	 * Fraction of intervenciones marked as total loss, with two decimals, between 0 and 1.
	 */
	public BigDecimal getPorcentajeIntervencionesPerdidaTotal() {
		return porcentajeIntervencionesPerdidaTotal;
	}

	public BigDecimal getMediaManoObraTalleres() {
		return mediaManoObraTalleres;
	}

	public BigDecimal getTotalKm() {
		return totalKm;
	}

	/**
	 * Sum of photo counts from all visit summaries added so far.
	 */
	public Integer getTotalFotos() {
		return totalFotos;
	}

	public BigDecimal getBaseImponible() {
		return baseImponible;
	}

	public BigDecimal getImpuestos() {
		return impuestos;
	}

	public BigDecimal getIrpf() {
		return irpf;
	}

	public BigDecimal getTotalMinuta() {
		return totalMinuta;
	}


}
