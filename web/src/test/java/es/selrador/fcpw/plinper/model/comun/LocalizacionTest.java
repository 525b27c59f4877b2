/*
 * Checks that getCubierta turns true only once both coordinates are set.
 */
package es.selrador.fcpw.plinper.model.comun;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LocalizacionTest {

	@Test
	public void cubiertaSoloConLatitudYLongitud() {
		Localizacion localizacion = new Localizacion();
		localizacion.setLat("42.88");
		// A longitude of only a space counts as unset, so the latitude alone leaves the location
		// uncovered.
		localizacion.setLon(" ");
		assertFalse(localizacion.getCubierta());

		localizacion.setLon("-8.54");
		assertTrue(localizacion.getCubierta());
	}
}
