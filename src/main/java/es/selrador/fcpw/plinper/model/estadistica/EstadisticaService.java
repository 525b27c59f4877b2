/*
 * Builds a statistics workbook for a gabinete's intervenciones opened between two dates.
 * generarExcel loads the intervenciones, turns the given limits into value ranges, then walks each
 * intervención once, feeding it with its minuta and liquidaciones into the general Estadistica,
 * the matching ranges, the monthly and per-perito volumes, the savings list and the totals. After
 * the loop the accumulators are recalculated, each becomes a sheet through a static table builder,
 * and the sheets are written out as .xlsx or .xls bytes. All of it runs inside one read-only
 * transaction, so the intervenciones' relations can still be read during the loop.
 */
package es.selrador.fcpw.plinper.model.estadistica;

import es.selrador.fcpw.plinper.controller.estadistica.form.TipoVolumen;
import es.selrador.fcpw.plinper.controller.expedientes.intervencion.dto.TotalesEstadisticasDTO;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.estadistica.helper.ExcelEstatisticasHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Liquidacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Minuta;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.ComplementosEstadistica;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.MinutaService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom.ResumenIntervencion;
import es.selrador.fcpw.plinper.util.model.excel.ComponenteVacio;
import es.selrador.fcpw.plinper.util.model.excel.EtiquetaValor;
import es.selrador.fcpw.plinper.util.model.excel.HojaExcel;
import es.selrador.fcpw.plinper.util.model.excel.TablaExcel;
import es.selrador.fcpw.plinper.util.model.excel.XlsxHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Estatísticas das intervencións dun gabinete abertas entre dúas datas, nun Excel: as cifras de
 * Estadistica (en total e por rangos de importe da valoración), o volume por meses ou por perito,
 * os aforros das minutas e os totais de minutas e liquidacións por rango.
 */
@Service
@Transactional(readOnly = true)
public class EstadisticaService {

	/**
	 * Milliseconds in one hour, the divisor used by horas.
	 */
	private static final BigDecimal HORA = BigDecimal.valueOf(3600000L);

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private MinutaService minutaService;

	/**
	 * @param hasta último día incluído
	 * @param limites límites dos rangos de importe (RangoNumerico: [límite anterior, límite)); baleiro,
	 *            sen rangos
	 * @param xlsx libro .xlsx (XlsxHelper, coas datas enriba de cada folla) en vez de .xls
	 *            (ExcelEstatisticasHelper)
	 */
	@SuppressWarnings("unchecked")
	public byte[] generarExcel(long idGabinete, long idPersonal, Calendar desde, Calendar hasta, List<BigDecimal> limites,
			TipoVolumen tipoVolumen, boolean xlsx) throws IOException {
		// The query uses an exclusive upper bound one day after hasta, so intervenciones opened at
		// any time on the last day are included: hasta = 31 March gives fin = 1 April and the test
		// fechaApertura < 1 April. Cloning leaves hasta unchanged for the month loop and the sheet
		// headers.
		Calendar fin = (Calendar) hasta.clone();
		fin.add(Calendar.DAY_OF_MONTH, 1);
		List<Intervencion> intervenciones = sessionFactory.getCurrentSession()
				.createQuery("from Intervencion i where i.expediente.gabinete.id = :idGabinete and i.fechaApertura >= :desde"
						+ " and i.fechaApertura < :fin order by i.id")
				.setParameter("idGabinete", idGabinete).setCalendar("desde", desde).setCalendar("fin", fin).list();
		// get returns null for an unknown idPersonal; the value is only passed into each
		// ResumenIntervencion.
		Personal personal = (Personal) sessionFactory.getCurrentSession().get(Personal.class, idPersonal);

		// Consecutive limits become ranges [previous limit, limit), open at both ends: limits 1000
		// and 5000 give (none, 1000), [1000, 5000) and [5000, none). With no limits anterior stays
		// null and no range is built.
		List<Rango> rangos = new ArrayList<Rango>();
		BigDecimal anterior = null;
		for (BigDecimal limite : limites) {
			rangos.add(new RangoNumerico(anterior, limite));
			anterior = limite;
		}
		if (anterior != null) {
			rangos.add(new RangoNumerico(anterior, null));
		}

		// One accumulator and one id list per range are created before the loop, so the get calls
		// inside it always find their list.
		Estadistica general = new Estadistica();
		List<EstadisticaPorRango> porRango = new ArrayList<EstadisticaPorRango>();
		TotalesEstadisticasDTO totales = new TotalesEstadisticasDTO();
		for (Rango rango : rangos) {
			porRango.add(new EstadisticaPorRango(new Estadistica(), rango));
			totales.getIntervencionesAgrupadas().put(rango.getNome(), new ArrayList<Long>());
		}
		// Per-perito volumes are labelled with the year of hasta, even when the period spans two
		// years.
		int ejercicio = hasta.get(Calendar.YEAR);
		List<EstadisticaVolumenGeneral> volumenMeses = new ArrayList<EstadisticaVolumenGeneral>();
		// One bucket per month from the first of desde's month up to hasta: desde = 15 January and
		// hasta = 10 March give January, February and March. Starting on day 1 keeps March from
		// being skipped, since 15 March would already be after hasta.
		for (Calendar mes = primeiroDoMes(desde); !mes.after(hasta); mes.add(Calendar.MONTH, 1)) {
			volumenMeses.add(new EstadisticaVolumenGeneral(mes.get(Calendar.MONTH), mes.get(Calendar.YEAR)));
		}
		// Keyed by perito id, so each perito gets one accumulator however many intervenciones they
		// hold.
		HashMap<Long, EstadisticaVolumenPerito> volumenPeritos = new HashMap<Long, EstadisticaVolumenPerito>();
		List<EstadisticaAhorro> ahorros = new ArrayList<EstadisticaAhorro>();

		for (Intervencion intervencion : intervenciones) {
			// Each intervención costs one minuta lookup and one liquidaciones query, so the query
			// count grows with the number of intervenciones.
			ComplementosEstadistica complementos = new ComplementosEstadistica();
			complementos.setMinuta(minutaService.recuperarMinuta(intervencion.getId(), idGabinete));
			complementos.setLiquidaciones(sessionFactory.getCurrentSession()
					.createQuery("from Liquidacion l where l.intervencion.id = :idIntervencion order by l.id")
					.setParameter("idIntervencion", intervencion.getId()).list());
			Minuta minuta = complementos.getMinuta();
			// A null visit list becomes an empty one so no accumulator receives null.
			List<Visita> visitas = intervencion.getVisitas() != null ? intervencion.getVisitas() : Collections.<Visita> emptyList();

			// Every intervención counts in the general figures; below, it is also added to each
			// range whose pertenece accepts it, and its id is recorded under that range's name for
			// the Totales sheet.
			general.addIntervencion(idGabinete, intervencion, minuta, visitas);
			for (EstadisticaPorRango estadisticaRango : porRango) {
				if (estadisticaRango.getRango().pertenece(intervencion)) {
					estadisticaRango.getEstadistica().addIntervencion(idGabinete, intervencion, minuta, visitas);
					totales.getIntervencionesAgrupadas().get(estadisticaRango.getRango().getNome()).add(intervencion.getId());
				}
			}
			// A missing minuta or total is skipped rather than added as zero.
			if (minuta != null && minuta.getImporteTotal() != null) {
				totales.setTotalMinutas(totales.getTotalMinutas().add(minuta.getImporteTotal()));
			}
			for (Liquidacion liquidacion : complementos.getLiquidaciones()) {
				if (liquidacion.getImporteTotal() != null) {
					totales.setTotalLiquidaciones(totales.getTotalLiquidaciones().add(liquidacion.getImporteTotal()));
				}
			}

			// Every month accumulator receives every intervención, not only those of its own
			// month.
			for (EstadisticaVolumenGeneral volumen : volumenMeses) {
				volumen.addIntervencion(intervencion, minuta);
			}
			// Intervenciones without a perito responsable stay out of the per-perito volume.
			Personal perito = intervencion.getPeritoResponsable();
			if (perito != null) {
				if (!volumenPeritos.containsKey(perito.getId())) {
					EstadisticaVolumenPerito volumen = new EstadisticaVolumenPerito(perito.getNombre(), ejercicio);
					volumen.setIdPerito(perito.getId());
					volumenPeritos.put(perito.getId(), volumen);
				}
				volumenPeritos.get(perito.getId()).addIntervencion(perito.getId(), intervencion, minuta, visitas);
			}
			// Every savings entry returned for this intervención is appended to the Ahorros list.
			ahorros.addAll(new EstadisticaAhorroCompleta(new ResumenIntervencion(personal, intervencion), minuta).getEstadisticas(null));
		}

		// Averages and percentages are computed only after all intervenciones are added; the
		// volume accumulators are recalculated further down, and only for the sheet that is built.
		general.recalcularEstadisticas();
		for (EstadisticaPorRango estadisticaRango : porRango) {
			estadisticaRango.getEstadistica().recalcularEstadisticas();
		}
		EstadisticaCompleta completa = new EstadisticaCompleta(general, porRango);

		List<HojaExcel> hojas = new ArrayList<HojaExcel>();
		hojas.add(hoja(xlsx, "Estadística", desde, hasta, Arrays.asList(40, 18), tablaEstadistica(completa)));
		// Only one volume sheet is produced: per perito when tipoVolumen is PERITO, per month for
		// any other value, including null.
		if (tipoVolumen == TipoVolumen.PERITO) {
			for (EstadisticaVolumenPerito volumen : volumenPeritos.values()) {
				volumen.recalcularEstadisticas();
			}
			// The width list has one entry per table column: nine here, six for the monthly table.
			hojas.add(hoja(xlsx, "Volumen por perito", desde, hasta, Arrays.asList(30, 12, 12, 18, 18, 18, 18, 12, 18),
					tablaVolumenPerito(new EstadisticaVolumenPeritoCompleta(volumenPeritos))));
		} else {
			for (EstadisticaVolumenGeneral volumen : volumenMeses) {
				volumen.recalcularEstadisticas();
			}
			hojas.add(hoja(xlsx, "Volumen por mes", desde, hasta, Arrays.asList(12, 12, 12, 18, 18, 18),
					tablaVolumenGeneral(new EstadisticaVolumenGeneralCompleta(volumenMeses))));
		}
		hojas.add(hoja(xlsx, "Ahorros", desde, hasta, Arrays.asList(20, 30, 15), tablaAhorros(ahorros)));
		hojas.add(hoja(xlsx, "Totales", desde, hasta, Arrays.asList(30, 18), tablaTotales(totales)));

		ByteArrayOutputStream excel = new ByteArrayOutputStream();
		if (xlsx) {
			// SXSSFWorkbook streams rows through temporary files; dispose removes them once the
			// bytes are written.
			SXSSFWorkbook libro = new XlsxHelper(hojas).generarExcel();
			libro.write(excel);
			libro.dispose();
		} else {
			new ExcelEstatisticasHelper(hojas).generarExcel().write(excel);
		}
		return excel.toByteArray();
	}

	/** No .xls a táboa vai soa (ExcelEstatisticasHelper le só o primeiro compoñente). */
	private static HojaExcel hoja(boolean xlsx, String titulo, Calendar desde, Calendar hasta, List<Integer> anchos, TablaExcel tabla) {
		// In .xlsx each sheet opens with the Desde and Hasta labels and an empty
		// ComponenteVacio(2, 0) before the table.
		if (!xlsx) {
			return new HojaExcel(titulo, anchos, tabla);
		}
		return new HojaExcel(titulo, anchos, new EtiquetaValor("Desde", desde), new EtiquetaValor("Hasta", hasta),
				new ComponenteVacio(2, 0), tabla);
	}

	/**
	 * One row per label in datos and one column per Estadistica, with Total first and then each
	 * range in order.
	 */
	private static TablaExcel tablaEstadistica(EstadisticaCompleta completa) {
		List<String> cabeceras = new ArrayList<String>(Arrays.asList("Dato", "Total"));
		List<Estadistica> columnas = new ArrayList<Estadistica>(Arrays.asList(completa.getEstadisticaGeneral()));
		for (EstadisticaPorRango estadisticaRango : completa.getEstadisticasPorRango()) {
			cabeceras.add(estadisticaRango.getRango().getNome());
			columnas.add(estadisticaRango.getEstadistica());
		}
		String[] datos = { "Intervenciones", "Importe medio valoración", "Importe total valoración", "Ampliaciones", "Media de ampliaciones",
				"Intervenciones con fraude", "Porcentaje fraude", "Importe medio fraude", "Pérdidas totales", "Porcentaje pérdidas totales",
				"Media mano de obra talleres", "Horas medias hasta el primer informe", "Horas medias de cierre",
				"Horas medias de cierre en pérdida total", "Kilómetros", "Fotografías", "Base imponible minutas", "Impuestos minutas",
				"IRPF minutas", "Total minutas" };
		List<List<Object>> filas = new ArrayList<List<Object>>();
		for (int i = 0; i < datos.length; i++) {
			List<Object> fila = new ArrayList<Object>();
			fila.add(datos[i]);
			for (Estadistica e : columnas) {
				// Rebuilt for every label and column and indexed by i, so these getters must match
				// datos in order and count, twenty each; times are converted from milliseconds to
				// hours.
				Object[] valores = { e.getNumeroIntervenciones(), e.getImporteValoracionMedio(), e.getImporteValoracionTotal(),
						e.getTotalAmpliaciones(), e.getNumeroMedioAmpliaciones(), e.getNumeroIntervencionesFraude(),
						e.getPorcentajeIntervencionesFraude(), e.getImporteMedioFraude(), e.getNumeroIntervencionesPerdidaTotal(),
						e.getPorcentajeIntervencionesPerdidaTotal(), e.getMediaManoObraTalleres(), horas(e.getTiempoMedioPrimerInforme()),
						horas(e.getTiempoMedioCierre()), horas(e.getTiempoMedioCierrePerdidaTotal()), e.getTotalKm(), e.getTotalFotos(),
						e.getBaseImponible(), e.getImpuestos(), e.getIrpf(), e.getTotalMinuta() };
				fila.add(valores[i]);
			}
			filas.add(fila);
		}
		return new TablaExcel(cabeceras, filas);
	}

	private static TablaExcel tablaVolumenGeneral(EstadisticaVolumenGeneralCompleta completa) {
		List<List<Object>> filas = new ArrayList<List<Object>>();
		for (EstadisticaVolumenGeneral v : completa.getEstadisticasVolumen()) {
			// Calendar months start at 0 for January, hence + 1: mes 2 prints as 3 followed by the
			// year.
			filas.add(Arrays.<Object> asList((v.getMes() + 1) + "/" + v.getEjercicio(), v.getEncargosAbiertos(), v.getEncargosCerrados(),
					v.getTotalMinutas(), v.getCosteMedioValoracion(), v.getCosteTotalValoracion()));
		}
		// Null cells leave blank the columns where an average or a total has no meaning for that
		// row.
		filas.add(Arrays.<Object> asList("Promedio", completa.getPromedioEncargosAbiertos(), completa.getPromedioEncargosCerrados(),
				completa.getPromedioMinutas(), completa.getPromedioCosteValoracion(), null));
		filas.add(Arrays.<Object> asList("Total", completa.getTotalEncargosAbiertos(), completa.getTotalEncargosCerrados(),
				completa.getTotalMinutas(), null, completa.getTotalCosteValoracion()));
		return new TablaExcel(Arrays.asList("Mes", "Abiertos", "Cerrados", "Total minutas", "Coste medio valoración",
				"Coste total valoración"), filas);
	}

	private static TablaExcel tablaVolumenPerito(EstadisticaVolumenPeritoCompleta completa) {
		List<List<Object>> filas = new ArrayList<List<Object>>();
		// Row order is the iteration order of the map returned by getEstadisticasPerito, not order
		// by name.
		for (EstadisticaVolumenPerito v : completa.getEstadisticasPerito().values()) {
			filas.add(Arrays.<Object> asList(v.getPerito(), v.getEncargosAbiertos(), v.getEncargosCerrados(), v.getCosteMedioValoracion(),
					v.getCosteTotalValoracion(), v.getMediaMinutas(), v.getTotalMinutas(), v.getTotalKm(), horas(v.getTiempoMedioCierre())));
		}
		filas.add(Arrays.<Object> asList("Promedio", completa.getPromedioEncargosAbiertos(), completa.getPromedioEncargosCerrados(),
				completa.getPromedioCosteValoracion(), null, completa.getPromedioMinutas(), null, completa.getPromedioKm(),
				horas(completa.getPromedioTiempoCierre())));
		filas.add(Arrays.<Object> asList("Total", completa.getTotalEncargosAbiertos(), completa.getTotalEncargosCerrados(), null,
				completa.getTotalCosteValoracion(), null, completa.getTotalMinutas(), completa.getTotalKm(), null));
		return new TablaExcel(Arrays.asList("Perito", "Abiertos", "Cerrados", "Coste medio valoración", "Coste total valoración",
				"Media minutas", "Total minutas", "Kilómetros", "Horas medias de cierre"), filas);
	}

	/**
	 * One row per savings entry, showing its motive as the enum name; the closing Total sums only
	 * non-null amounts and is 0 when there are none.
	 */
	private static TablaExcel tablaAhorros(List<EstadisticaAhorro> ahorros) {
		List<List<Object>> filas = new ArrayList<List<Object>>();
		BigDecimal total = BigDecimal.ZERO;
		for (EstadisticaAhorro ahorro : ahorros) {
			filas.add(Arrays.<Object> asList(ahorro.getResumenIntervencion().getIntervencion().getCodigoIntervencion(),
					ahorro.getMotivoAhorro() != null ? ahorro.getMotivoAhorro().name() : null, ahorro.getImporteAhorro()));
			if (ahorro.getImporteAhorro() != null) {
				total = total.add(ahorro.getImporteAhorro());
			}
		}
		filas.add(Arrays.<Object> asList("Total", null, total));
		return new TablaExcel(Arrays.asList("Intervención", "Motivo", "Importe"), filas);
	}

	private static TablaExcel tablaTotales(TotalesEstadisticasDTO totales) {
		List<List<Object>> filas = new ArrayList<List<Object>>();
		// One row per range name with its count of intervenciones, followed by the two money
		// totals.
		for (String rango : totales.getIntervencionesAgrupadas().keySet()) {
			filas.add(Arrays.<Object> asList(rango, totales.getIntervencionesAgrupadas().get(rango).size()));
		}
		filas.add(Arrays.<Object> asList("Total minutas", totales.getTotalMinutas()));
		filas.add(Arrays.<Object> asList("Total liquidaciones", totales.getTotalLiquidaciones()));
		return new TablaExcel(Arrays.asList("Rango", "Intervenciones"), filas);
	}

	/**
	 * Rounds half up to two decimals: 5400000 ms gives 1.50 hours.
	 */
	private static BigDecimal horas(long milisegundos) {
		return BigDecimal.valueOf(milisegundos).divide(HORA, 2, RoundingMode.HALF_UP);
	}

	/**
	 * Works on a copy so the caller's date is untouched; the time of day is kept.
	 */
	private static Calendar primeiroDoMes(Calendar data) {
		Calendar mes = (Calendar) data.clone();
		mes.set(Calendar.DAY_OF_MONTH, 1);
		return mes;
	}

}
