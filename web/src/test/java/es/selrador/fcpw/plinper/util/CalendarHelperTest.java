package es.selrador.fcpw.plinper.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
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
				final String fecha = String.format("%02d/0%d/20%02d", 10 + h, 1 + h, 10 + h);
				resultados.add(hilos.submit(() -> {
					for (int i = 0; i < 20000; i++) {
						String leida = CalendarHelper.getFecha(CalendarHelper.getCalendarFromFechaAndHora(fecha, null));
						if (!fecha.equals(leida)) {
							return leida;
						}
					}
					return fecha;
				}));
			}
			for (int h = 0; h < 4; h++) {
				assertEquals(String.format("%02d/0%d/20%02d", 10 + h, 1 + h, 10 + h), resultados.get(h).get());
			}
		} finally {
			hilos.shutdownNow();
		}
	}

}
