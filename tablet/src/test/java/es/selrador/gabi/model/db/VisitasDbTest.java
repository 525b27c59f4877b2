/*
 * Drives the shared VisitasDb singleton through two cases. The first loads a day, then loads a new
 * visit while visit 1 is being searched for. The second starts the model from a visits file that
 * cannot be parsed. Each test clears the stored visits, and the second one swaps the singleton
 * through reflection and then puts it back, so later tests see the original instance.
 */
package es.selrador.gabi.model.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import es.selrador.fcpw.plinper.model.expedientes.agenda.service.customs.VisitasDia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.gabi.util.ComunicacionHelper;
import es.selrador.gabi.util.db.DataBaseHelper;

@RunWith(RobolectricTestRunner.class)
public class VisitasDbTest {

	@Test
	public void unaVisitaNuevaPendienteActualizaElExpedienteConocido() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		TabletService tabletService = TabletService.getInstance(context);
		VisitasDb visitasDb = tabletService.getVisitasDb();
		visitasDb.clear(context);
		// The first load passes no searched ids, so every visit in the file is stored as it comes.
		visitasDb.actualizarVisitas(System.currentTimeMillis(), leerDia(), tabletService.getEntornoDb(), Collections.<Long>emptyList());

		// visit 1 is searched and does not come back; a new pending visit 3 of its intervention does, with the insurer renamed
		VisitasDia dia = leerDia();
		// The new visit is a copy of the first fixture visit, with id 3 and its expediente's
		// company renamed.
		Visita nueva = dia.getVisitasUbicacion().get(0);
		nueva.setId(3L);
		nueva.getIntervencion().getExpediente().getCompania().setNombre("Seguros Novos");
		dia.setVisitasUbicacion(Arrays.asList(nueva));
		// The second load lists visit 1 as searched even though it is missing from the reply.
		visitasDb.actualizarVisitas(System.currentTimeMillis(), dia, tabletService.getEntornoDb(), Arrays.asList(1L));

		// Visit 1 keeps its place but now shows the company name that came with visit 3.
		assertEquals("Seguros Novos", visitasDb.getVisitaById(1L).getIntervencion().getExpediente().getCompania().getNombre());
		// The agenda entry at position 1 still lists only visit 1, and visit 3 is not added to it.
		assertEquals(Arrays.asList(1L), visitasDb.getEntradaAgendaByPos(1).getVisitasIds());
	}

	@Test
	public void siAlArrancarNoSeEntiendeElFicheroDeVisitasLaAgendaProximaQuedaConSusDiasVacios() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		TabletService tabletService = TabletService.getInstance(context);
		VisitasDb visitasDb = tabletService.getVisitasDb();
		new DataBaseHelper(context).createDataBase();
		visitasDb.clear(context);
		// The stored JSON is cut off partway, so it cannot be parsed.
		DBJsonFiles.saveJSON("visitas.txt", "{\"1\": {\"id\": ", context);
		// a fresh start of the app loads the model again
		Field instancia = VisitasDb.class.getDeclaredField("instance");
		instancia.setAccessible(true);
		instancia.set(null, null);
		try {
			assertEquals(0, VisitasDb.getInstance(context, tabletService.getEntornoDb()).getCountEntradasProximas(1));
		} finally {
			// Puts the original instance back and clears it, so other tests in the same JVM are
			// unaffected.
			instancia.set(null, visitasDb);
			visitasDb.clear(context);
		}
	}

	/**
	 * Every call parses the fixture again, which returns a new object that can be changed without
	 * touching earlier loads.
	 */
	private VisitasDia leerDia() throws Exception {
		String json = IOUtils.toString(getClass().getResourceAsStream("/es/selrador/gabi/visitas-dia.json"), StandardCharsets.UTF_8);
		return ComunicacionHelper.getJSONMapper().readValue(json, VisitasDia.class);
	}
}
