/*
 * Two independent checks on CalendarHelper. In the first, four pooled threads each round-trip
 * their own date through parse and format 20000 times. In the second, day stepping across
 * daylight-saving changes is tested with the default zone temporarily set to Europe/Madrid.
 */
package es.selrador.fcpw.plinper.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class CalendarHelperTest {

	/** Varios hilos que formatean y leen fechas a la vez obtienen cada uno la suya. */
	@Test
	public void formateaYLeeFechasDesdeVariosHilos() throws Exception {
		ExecutorService hilos = Executors.newFixedThreadPool(4);
		try {
			List<Future<String>> resultados = new ArrayList<>();
			for (int h = 0; h < 4; h++) {
				// h from 0 to 3 gives 10/01/2010, 11/02/2011, 12/03/2012 and 13/04/2013. The month
				// pattern 0%d stays two digits only while 1 + h is below 10.
				final String fecha = String.format("%02d/0%d/20%02d", 10 + h, 1 + h, 10 + h);
				resultados.add(hilos.submit(() -> {
					for (int i = 0; i < 20000; i++) {
						String leida = CalendarHelper.getFecha(CalendarHelper.getCalendarFromFechaAndHora(fecha, null));
						if (!fecha.equals(leida)) {
							// The task returns the first reading that differs, so the assertion
							// shows which string the thread got instead of its own.
							return leida;
						}
					}
					return fecha;
				}));
			}
			for (int h = 0; h < 4; h++) {
				// get() waits for each task and rethrows any exception wrapped, so a parse failure
				// also fails the test.
				assertEquals(String.format("%02d/0%d/20%02d", 10 + h, 1 + h, 10 + h), resultados.get(h).get());
			}
		} finally {
			// shutdownNow runs even when an assertion fails, so no pool threads outlive the test.
			hilos.shutdownNow();
		}
	}

	/** Los días de cambio de hora (23 y 25 horas) el día anterior y el siguiente son los del calendario. */
	@Test
	public void diaAnteriorYSiguienteEnCambioDeHora() throws Exception {
		TimeZone zona = TimeZone.getDefault();
		// The default zone is process-wide, so the finally block restores it for the tests that
		// follow.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
		try {
			// 2024-03-31 dura 23 horas; 2024-10-27 dura 25.
			Calendar trasPrimavera = Calendar.getInstance();
			// clear() zeroes the time fields, leaving the date at midnight. A step of a fixed 24
			// hours would give 30 March 23:00 from 1 April, and 27 October 23:00 from 27 October.
			trasPrimavera.clear();
			trasPrimavera.set(2024, Calendar.APRIL, 1);
			Calendar anterior = CalendarHelper.getFechaAnterior(trasPrimavera);
			assertEquals(Calendar.MARCH, anterior.get(Calendar.MONTH));
			assertEquals(31, anterior.get(Calendar.DAY_OF_MONTH));
			Calendar otono = Calendar.getInstance();
			otono.clear();
			otono.set(2024, Calendar.OCTOBER, 27);
			assertEquals(28, CalendarHelper.getSiguiente(otono).get(Calendar.DAY_OF_MONTH));
		} finally {
			TimeZone.setDefault(zona);
		}
	}
}
