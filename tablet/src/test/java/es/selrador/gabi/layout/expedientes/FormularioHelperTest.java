/*
 * Checks that FormularioHelper.getString finds a resource string by a given name. With no matching
 * string, it returns the name unchanged. The test runs with the plain Application class rather
 * than the app's own.
 */
package es.selrador.gabi.layout.expedientes;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Enum values are shown through strings named "Prefix.VALUE"; a name with no string shows as is.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormularioHelperTest {

	@Test
	public void traduceLosValoresPorNombreYDejaLosDesconocidos() {
		Resources recursos = RuntimeEnvironment.getApplication().getResources();

		// Both the dotted enum form and the underscore form resolve to their strings.
		assertEquals("Piso", FormularioHelper.getString(recursos, "TipoConstruccion.PISO"));
		assertEquals("Causante", FormularioHelper.getString(recursos, "tab_datos_intervencion_implicado_tipo_CAUSANTE"));
		// CUEVA has no string, so the key itself comes back.
		assertEquals("TipoConstruccion.CUEVA", FormularioHelper.getString(recursos, "TipoConstruccion.CUEVA"));
	}
}
