/*
 * Fills an Estadistica with two in-memory intervenciones and checks its averages after
 * recalcularEstadisticas. One is an autos case with fraud, total loss, three ampliaciones and a
 * waiting period; the other is a diversos case with a minuta. The first test also writes some
 * figures through ExcelEstatisticasHelper, reads the workbook back from its bytes, and checks cell
 * values and bold styling. The second test checks the closing time of a reopened intervención. No
 * database is involved.
 */
package es.selrador.fcpw.plinper.model.estadistica;

import static org.junit.Assert.assertEquals;

import es.selrador.fcpw.plinper.model.estadistica.helper.ExcelEstatisticasHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Minuta;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper.TipoBooleano3;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversosResumen;
import es.selrador.fcpw.plinper.util.model.excel.HojaExcel;
import es.selrador.fcpw.plinper.util.model.excel.TablaExcel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.junit.Test;

/**
 * W19: estatísticas dun conxunto de intervencións e a súa folla Excel.
 */
public class EstadisticaTest {

	/**
	 * One hour in milliseconds. It places the history states on a timeline and expresses the
	 * expected durations.
	 */
	private static final long HORA = 3600000L;

	@Test
	public void mediasFraudeETempoDePecheSenEsperas() throws Exception {
		Intervencion autos = new Intervencion();
		ValoracionAutos valoracionAutos = new ValoracionAutos();
		valoracionAutos.setTotalValoracion(new BigDecimal("1000"));
		valoracionAutos.setFraude(TipoBooleano3.SI);
		valoracionAutos.setImporteFraude(new BigDecimal("200"));
		valoracionAutos.setPerdidaTotal(TipoBooleano3.SI);
		autos.setValoracionAutos(valoracionAutos);
		// Histórico do máis novo ao máis vello: aberta ás 0 h, en espera ás 6 h, pechada ás 10 h
		autos.setHistoricoEstados(Arrays.asList(estado(EstadoIntervencion.Estado.CERRADA, 10),
				estado(EstadoIntervencion.Estado.EN_ESPERA, 6), estado(EstadoIntervencion.Estado.ABIERTA, 0)));
		// Three ampliaciones here and none on the diversos case give a mean of (3 + 0) / 2 = 1.50.
		autos.setAmpliaciones(Arrays.asList(new Intervencion(), new Intervencion(), new Intervencion()));

		Intervencion diversos = new Intervencion();
		ValoracionDiversos valoracionDiversos = new ValoracionDiversos();
		valoracionDiversos.setValoracionDiversosResumen(new ValoracionDiversosResumen());
		valoracionDiversos.setTotalValoracion(new BigDecimal("500"));
		diversos.setValoracionDiversos(valoracionDiversos);
		diversos.setHistoricoEstados(Arrays.asList(estado(EstadoIntervencion.Estado.ABIERTA, 0)));
		Minuta minuta = new Minuta();
		minuta.setImporteTotal(new BigDecimal("121.50"));

		Estadistica estadistica = new Estadistica();
		estadistica.addIntervencion(1L, autos, null, Collections.emptyList());
		estadistica.addIntervencion(1L, diversos, minuta, Collections.emptyList());
		// The getters read values computed here, so this call must come after every
		// addIntervencion.
		estadistica.recalcularEstadisticas();

		// (1000 + 500) / 2 = 750, returned with scale 2 as 750.00.
		assertEquals(new BigDecimal("750.00"), estadistica.getImporteValoracionMedio());
		// One of the two intervenciones is marked as fraud, giving the fraction 0.50 rather than
		// 50.
		assertEquals(new BigDecimal("0.50"), estadistica.getPorcentajeIntervencionesFraude());
		// The mean fraud amount is taken only over fraud cases: 200 / 1 = 200.00.
		assertEquals(new BigDecimal("200.00"), estadistica.getImporteMedioFraude());
		assertEquals(new BigDecimal("1.50"), estadistica.getNumeroMedioAmpliaciones());
		// Open at 0 h, waiting at 6 h, closed at 10 h: 10 - (10 - 6) = 6 hours, with the waiting
		// span left out. The diversos case never closes, so it does not count in the mean.
		assertEquals(6 * HORA, estadistica.getTiempoMedioCierre());
		// The autos case is the only total loss, so its closing time alone gives the same 6 hours.
		assertEquals(6 * HORA, estadistica.getTiempoMedioCierrePerdidaTotal());
		// Only the diversos case has a minuta; the autos case was added with null.
		assertEquals(new BigDecimal("121.50"), estadistica.getTotalMinuta());

		// Folla Excel: cabeceira, unha fila por dato e as filas finais en negriña
		List<List<Object>> filas = new ArrayList<List<Object>>();
		// Row 0 is the header, and these three rows follow in order as rows 1 to 3, so row 3 holds
		// the minuta total.
		filas.add(Arrays.<Object> asList("Intervencións", estadistica.getNumeroIntervenciones()));
		filas.add(Arrays.<Object> asList("Valoración media", estadistica.getImporteValoracionMedio()));
		filas.add(Arrays.<Object> asList("Total minutas", estadistica.getTotalMinuta()));
		HSSFWorkbook xerado = new ExcelEstatisticasHelper(Arrays.asList(new HojaExcel("Resumo", Arrays.asList(30, 15),
				new TablaExcel(Arrays.asList("Dato", "Valor"), filas)))).generarExcel();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		xerado.write(bytes);
		// Reading back from the serialized bytes checks what a written file holds, not just the
		// workbook in memory.
		HSSFWorkbook libro = new HSSFWorkbook(new ByteArrayInputStream(bytes.toByteArray()));
		HSSFSheet folla = libro.getSheet("Resumo");
		assertEquals("Valor", folla.getRow(0).getCell(1).getStringCellValue());
		// Two intervenciones were added; the count must be written as a number, and a delta of 0
		// demands an exact match.
		assertEquals(2, folla.getRow(1).getCell(1).getNumericCellValue(), 0);
		assertEquals(121.5, folla.getRow(3).getCell(1).getNumericCellValue(), 0);
		assertEquals(false, negrina(libro, folla.getRow(1).getCell(1)));
		// The first data row is not bold, while both cells of the final row are.
		assertEquals(true, negrina(libro, folla.getRow(3).getCell(0)));
		assertEquals(true, negrina(libro, folla.getRow(3).getCell(1)));
	}

	@Test
	public void oTempoDePecheRemataNoUltimoPeche() {
		Intervencion reaberta = new Intervencion();
		// Pechada ás 10 h e reaberta ás 20 h
		reaberta.setHistoricoEstados(Arrays.asList(estado(EstadoIntervencion.Estado.ABIERTA, 20),
				estado(EstadoIntervencion.Estado.CERRADA, 10), estado(EstadoIntervencion.Estado.ABIERTA, 0)));

		// Open at 0 h, closed at 10 h and reopened at 20 h with no later close, so the closing
		// time is measured to the last CERRADA: 10 hours.
		Estadistica estadistica = new Estadistica();
		estadistica.addIntervencion(1L, reaberta, null, Collections.emptyList());
		estadistica.recalcularEstadisticas();

		assertEquals(10 * HORA, estadistica.getTiempoMedioCierre());
	}

	/**
	 * Resolves the cell style's font index through the workbook and compares its weight with bold.
	 */
	private static boolean negrina(HSSFWorkbook libro, Cell celda) {
		return libro.getFontAt(celda.getCellStyle().getFontIndex()).getBoldweight() == HSSFFont.BOLDWEIGHT_BOLD;
	}

	/**
	 * Builds a state at a fixed base instant plus the given hours, so durations do not depend on
	 * the clock. Callers list states from newest to oldest.
	 */
	private static EstadoIntervencion estado(EstadoIntervencion.Estado estado, int horas) {
		EstadoIntervencion estadoIntervencion = new EstadoIntervencion();
		estadoIntervencion.setEstado(estado);
		Calendar fecha = Calendar.getInstance();
		fecha.setTimeInMillis(1700000000000L + horas * HORA);
		estadoIntervencion.setFecha(fecha);
		return estadoIntervencion;
	}
}
