/*
 * Each test runs against a MockWebServer on the port of the gabi.url system property, with ANA
 * stored as the logged-in user. cargar seeds the shared VisitasDb singleton from visitas-dia.json,
 * edited by string replaces to assign visits or add an unlock request, and marks which expedientes
 * this tablet and others hold. Tests either click the agenda's padlock on a row built by
 * filaDeLaVisita and confirm the dialog, or call BloqueoController and AgendaController directly.
 * Replies come back on other threads, so results are waited for through BlockingQueues and loops
 * that idle the main looper; tearDown undoes the model state the tests leave behind.
 */
package es.selrador.gabi.cliente.bloqueo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import es.selrador.fcpw.plinper.controller.peritaje.helpers.custom.bloqueo.ResultadoBloqueo;
import es.selrador.fcpw.plinper.model.expedientes.agenda.service.customs.VisitasDia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.gabi.R;
import es.selrador.gabi.cliente.agenda.AgendaController;
import es.selrador.gabi.cliente.autenticacion.model.DatosAutenticacion;
import es.selrador.gabi.layout.agenda.AgendaFragment;
import es.selrador.gabi.layout.main.MainActivity;
import es.selrador.gabi.model.db.TabletService;
import es.selrador.gabi.model.db.VisitasDb;
import es.selrador.gabi.util.AutenticacionStorage;
import es.selrador.gabi.util.ComunicacionHelper;
import es.selrador.gabi.util.net.AsyncCallbacks;

/**
 * Unlock requests: the agenda's padlock on an expediente another tablet holds asks the server to unlock it, and the
 * release tells the server the request is withdrawn.
 */
@RunWith(RobolectricTestRunner.class)
public class BloqueoControllerTest {

	/**
	 * The token "abc" is what the unlock request must carry as token=abc, and 7 is the id cargar
	 * locks under and the replaces below assign as peritoAsignado.
	 */
	private static final DatosAutenticacion ANA = new DatosAutenticacion("ana", "Ana Pena", 5L, 7L, "Gabinete Lugo", "abc");

	private MockWebServer servidor;
	private String json;

	@Before
	public void setUp() throws Exception {
		servidor = new MockWebServer();
		// The app sends its requests to the URL in gabi.url, so the mock must listen on that port;
		// start fails if the port is taken.
		servidor.start(new URL(System.getProperty("gabi.url")).getPort());
		AutenticacionStorage.guardarDatos(RuntimeEnvironment.getApplication(), ANA);
		json = IOUtils.toString(getClass().getResourceAsStream("/es/selrador/gabi/visitas-dia.json"), StandardCharsets.UTF_8);
	}

	/** The day's agenda, with the expedientes this tablet holds and those held elsewhere. */
	private static VisitasDb cargar(String json, Long[] bloqueados, Long[] ajenos) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		TabletService tabletService = TabletService.getInstance(context);
		VisitasDb visitasDb = tabletService.getVisitasDb();
		visitasDb.actualizarVisitas(System.currentTimeMillis(), ComunicacionHelper.getJSONMapper().readValue(json, VisitasDia.class),
				tabletService.getEntornoDb(), Collections.<Long>emptyList());
		// bloqueados are the expedientes this tablet holds and ajenos those held elsewhere, both
		// recorded under id 7.
		visitasDb.actualizarBloqueos(7L, new ResultadoBloqueo(new HashSet<Long>(Arrays.asList(bloqueados)), new HashSet<Long>(Arrays.asList(ajenos))));
		return visitasDb;
	}

	@After
	public void tearDown() throws Exception {
		servidor.shutdown();
		// the model is a singleton the next tests share, and the unlock granted on visit 2 outlives clear
		VisitasDb visitasDb = TabletService.getInstance(RuntimeEnvironment.getApplication()).getVisitasDb();
		// The two direct controller tests never load the agenda, so visit 2 is absent there and
		// there is nothing to cancel.
		if (visitasDb.getVisitaById(2L) != null) {
			visitasDb.cancelarDesbloquear(2L);
		}
		visitasDb.clear(RuntimeEnvironment.getApplication());
	}

	@Test
	public void elCandadoDeLaAgendaSolicitaElDesbloqueoDelExpediente() throws Exception {
		// expediente 100 (visit 1) is held by another tablet
		cargar(json, new Long[] { 200L }, new Long[] { 100L });
		// One queued reply, consumed by the unlock request awaited below.
		servidor.enqueue(new MockResponse().setBody("{\"completado\":true}"));
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ExpandableListView agenda = ((AgendaFragment) activity.getSupportFragmentManager().findFragmentById(R.id.agenda)).getExpandableListView();

		filaDeLaVisita(agenda, 1L).findViewById(R.id.imagen_desbloquear).performClick();
		AlertDialog confirmar = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.confirmar_solicitar_desbloqueo), ((TextView) confirmar.findViewById(android.R.id.message)).getText().toString());
		confirmar.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the main-thread work the confirmation posted; the request itself goes out off the
		// main thread, hence the timed takeRequest.
		ShadowLooper.idleMainLooper();

		RecordedRequest peticion = servidor.takeRequest(30, TimeUnit.SECONDS);
		assertTrue(peticion.getPath(), peticion.getPath().startsWith("/peritaje/solicitarDesbloquear.htm?"));
		assertTrue(peticion.getPath(), peticion.getPath().contains("expedienteId=100") && peticion.getPath().contains("token=abc"));
		String confirmacion = activity.getString(R.string.confirmacion_solicitar_desbloqueo);
		// Up to 600 rounds of 50 ms, about 30 s, idling the looper each time so the callback
		// posted back to the main thread can open the confirmation dialog; the test ends as soon
		// as its text matches.
		for (int i = 0; i < 600; i++) {
			ShadowLooper.idleMainLooper();
			// The latest dialog may still be the first confirmation, so it is told apart by its
			// message text.
			TextView mensaje = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
			if (mensaje != null && mensaje.getText().toString().equals(confirmacion)) {
				return;
			}
			Thread.sleep(50);
		}
		fail("no se mostró la confirmación del desbloqueo");
	}

	@Test
	public void unDesbloqueoConcedidoDesdeLaAgendaNoVuelveAPedirseAlBloquear() throws Exception {
		// both visits are this perito's, and another tablet asks to unlock expediente 200, which this one holds
		VisitasDb visitasDb = cargar(json.replace("\"estado\": \"PENDIENTE\",", "\"estado\": \"PENDIENTE\", \"peritoAsignado\": {\"id\": 7},")
				.replace("\"id\": 200,", "\"id\": 200, \"desbloqueoTablet\": {\"id\": 9, \"usuario\": {\"login\": \"xan\"}},"),
				new Long[] { 100L, 200L }, new Long[0]);
		// Answers the lock request made below; the request taken at 601 is the first the server
		// records, so the test expects the grant itself to send nothing before it.
		servidor.enqueue(new MockResponse().setBody("{\"expedienteOk\":[100],\"expedienteFail\":[200]}"));
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ExpandableListView agenda = ((AgendaFragment) activity.getSupportFragmentManager().findFragmentById(R.id.agenda)).getExpandableListView();

		filaDeLaVisita(agenda, 2L).findViewById(R.id.imagen_desbloquear).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Granting only marks visit 2 in the local model as to be unlocked.
		assertTrue(visitasDb.seraDesbloqueado(2L));

		BloqueoController.solicitarBloqueo(activity, ANA, new AsyncCallbacks<Void>() {
			public void success(Void nada) {
			}

			public void failure() {
			}
		}, visitasDb);
		String pedido = URLDecoder.decode(servidor.takeRequest(30, TimeUnit.SECONDS).getBody().readUtf8(), "UTF-8");
		// The body is URL-decoded first; only 100 is asked for, because 200's unlock was granted
		// even though both are held.
		assertTrue(pedido, pedido.contains("idsBloqueos={\"expedienteIds\":[100]}"));
	}

	@Test
	public void laSolicitudDeOtraTabletLlegaAlSincronizarYConcedidaLiberaElExpediente() throws Exception {
		// both visits are this perito's and this tablet holds both expedientes; the server sends them back, 200 with
		// the unlock request of Xan's tablet
		String suyas = json.replace("\"estado\": \"PENDIENTE\",", "\"estado\": \"PENDIENTE\", \"peritoAsignado\": {\"id\": 7},");
		VisitasDb visitasDb = cargar(suyas, new Long[] { 100L, 200L }, new Long[0]);
		final Map<String, String> respuestas = new ConcurrentHashMap<String, String>();
		// The listar reply puts an unlock request on 200 whose user has nome and apelido1, which
		// the row must show joined by a space.
		respuestas.put("/peritaje/visita/listar.htm", suyas.replace("\"id\": 200,", "\"id\": 200, \"desbloqueoTablet\": {\"id\": 9, \"usuario\": {\"nome\": \"Xan\", \"apelido1\": \"Vila\"}},"));
		respuestas.put("/peritaje/bloquear.htm", "{\"expedienteOk\":[100,200],\"expedienteFail\":[]}");
		final List<String> bloqueos = new CopyOnWriteArrayList<String>();
		// Replies by path without its query string, records each bloquear body in arrival order,
		// and gives 404 to any path not in respuestas; the dispatcher runs on the server's thread,
		// hence the concurrent collections.
		servidor.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest peticion) {
				String ruta = peticion.getPath().split("\\?")[0];
				if (ruta.equals("/peritaje/bloquear.htm")) {
					bloqueos.add(peticion.getBody().readUtf8());
				}
				return respuestas.containsKey(ruta) ? new MockResponse().setBody(respuestas.get(ruta)) : new MockResponse().setResponseCode(404);
			}
		});
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ExpandableListView agenda = ((AgendaFragment) activity.getSupportFragmentManager().findFragmentById(R.id.agenda)).getExpandableListView();

		// First sync: listar and then bloquear, whose body becomes bloqueos[0].
		sincronizarAgenda(activity, visitasDb);
		View fila = filaDeLaVisita(agenda, 2L);
		assertEquals(activity.getString(R.string.solicita_desbloqueo, "Xan Vila"), ((TextView) fila.findViewById(R.id.desbloqueo)).getText().toString());
		assertEquals(View.VISIBLE, fila.findViewById(R.id.imagen_desbloquear).getVisibility());

		// granted here, the next sync no longer asks for 200 and the server releases it
		fila.findViewById(R.id.imagen_desbloquear).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Changed before the second sync so the server now confirms only 100.
		respuestas.put("/peritaje/bloquear.htm", "{\"expedienteOk\":[100],\"expedienteFail\":[]}");
		sincronizarAgenda(activity, visitasDb);
		// bloqueos.get(1) is the second sync's lock request, which must leave 200 out after the
		// grant.
		assertTrue(bloqueos.toString(), URLDecoder.decode(bloqueos.get(1), "UTF-8").contains("idsBloqueos={\"expedienteIds\":[100]}"));
		// Once the server's reply lacks 200, the model no longer counts it as held here.
		assertFalse(visitasDb.tieneBloqueado(200L));
	}

	/** The agenda step of Sincronizar: the day's visits, then the locks. */
	private static void sincronizarAgenda(MainActivity activity, VisitasDb visitasDb) throws InterruptedException {
		// Waits up to about 30 s, idling the main looper so the callback posted there can run;
		// poll gives null when nothing arrived, which fails the assertion.
		final BlockingQueue<String> resultado = new LinkedBlockingQueue<String>();
		AgendaController.actualizarAgenda(activity, ANA, new AsyncCallbacks<Void>() {
			public void success(Void nada) {
				resultado.add("exito");
			}

			public void failure() {
				resultado.add("fallo");
			}
		}, activity.getTabletService().getEntornoDb(), visitasDb);
		for (int i = 0; i < 600 && resultado.isEmpty(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertEquals("exito", resultado.poll());
	}

	@Test
	public void liberarElDesbloqueoSoloTieneExitoSiElServidorLoCompleta() throws Exception {
		// Two replies served in order to the two liberar calls: completado true gives "exito",
		// false gives "fallo".
		servidor.enqueue(new MockResponse().setBody("{\"completado\":true}"));
		servidor.enqueue(new MockResponse().setBody("{\"completado\":false}"));
		assertEquals("exito", liberar());
		// A short wait is enough since liberar already waited for the result.
		RecordedRequest peticion = servidor.takeRequest(1, TimeUnit.SECONDS);
		assertTrue(peticion.getPath(), peticion.getPath().startsWith("/peritaje/liberarDesbloquear.htm?") && peticion.getPath().contains("expedienteId=100"));
		assertEquals("fallo", liberar());
	}

	@Test
	public void unDesbloqueoQueElServidorNoCompletaSeRechazaSinSerUnFalloDeRed() throws Exception {
		servidor.enqueue(new MockResponse().setBody("{\"completado\":false}"));
		final BlockingQueue<String> resultado = new LinkedBlockingQueue<String>();
		// Unlike liberar, a reply with completado false comes back as success(false), "no", not as
		// failure.
		BloqueoController.solicitarDesbloqueo(ANA, 100L, new AsyncCallbacks<Boolean>() {
			@Override
			public void success(Boolean result) {
				resultado.add(result ? "exito" : "no");
			}

			@Override
			public void failure() {
				resultado.add("fallo");
			}
		});
		assertEquals("no", resultado.poll(30, TimeUnit.SECONDS));
	}

	private static String liberar() throws InterruptedException {
		final BlockingQueue<String> resultado = new LinkedBlockingQueue<String>();
		BloqueoController.liberarDesbloqueo(ANA, 100L, new AsyncCallbacks<Boolean>() {
			@Override
			public void success(Boolean result) {
				resultado.add(result ? "exito" : "no");
			}

			@Override
			public void failure() {
				resultado.add("fallo");
			}
		});
		// Null after 30 s if neither callback ran.
		return resultado.poll(30, TimeUnit.SECONDS);
	}

	/** The row the agenda's own adapter draws for the visit. */
	private static View filaDeLaVisita(ExpandableListView agenda, long visitaId) {
		// Walks every group and child, matches the Visita id and asks the adapter for a fresh view
		// with no convertView, so the row carries the click listeners the adapter sets; no match
		// is an AssertionError.
		ExpandableListAdapter adaptador = agenda.getExpandableListAdapter();
		for (int g = 0; g < adaptador.getGroupCount(); g++) {
			for (int c = 0; c < adaptador.getChildrenCount(g); c++) {
				if (((Visita) adaptador.getChild(g, c)).getId() == visitaId) {
					return adaptador.getChildView(g, c, false, null, agenda);
				}
			}
		}
		throw new AssertionError("la agenda no muestra la visita " + visitaId);
	}
}
