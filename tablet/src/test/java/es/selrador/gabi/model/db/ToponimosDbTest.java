/*
 * Copies the bundled database out of the assets and then looks up provinces, municipalities and
 * localities by postcode. The lookups are checked against that data, including a postcode with no
 * matches.
 */
package es.selrador.gabi.model.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import es.selrador.fcpw.plinper.model.comun.toponimos.Municipio;
import es.selrador.gabi.util.db.DataBaseHelper;

/**
 * The place names come from assets/xt50.db, copied out of the app's assets on first use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToponimosDbTest {

	@Test
	public void buscaPorCodigoPostalEnLaBaseDeDatosDeLosAssets() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The copy must happen before any query, because ToponimosDb reads the copied file.
		new DataBaseHelper(context).createDataBase();

		// The postcode is passed as a pattern ending in %, and the pattern "99%" below matches
		// nothing.
		ToponimosDb.ToponimosByCP toponimos = ToponimosDb.findToponimosByCP("15%", context);

		assertEquals(1, toponimos.getProvincias().size());
		assertEquals("A Coruña", toponimos.getProvincias().get(0).getProvincia());
		// sorted by name; each municipality once though it has several postcodes
		assertEquals(2, toponimos.getMunicipios().size());
		// Index 1 is expected because the one other municipality sorts before it by name.
		assertEquals("Santiago de Compostela", toponimos.getMunicipios().get(1).getMunicipio());
		for (Municipio municipio : toponimos.getMunicipios()) {
			// Each municipality found has exactly one locality in the bundled data.
			assertTrue(ToponimosDb.findLocalidadesByMunicipio(municipio, context).size() == 1);
		}
		assertTrue(ToponimosDb.findToponimosByCP("99%", context).getLocalidades().isEmpty());
	}
}
