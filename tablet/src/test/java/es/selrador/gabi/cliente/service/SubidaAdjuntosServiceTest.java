/*
 * Checks, on Robolectric, that a finished visit is sent to the server and that its photo then goes
 * through the attachment queue to SubidaAdjuntosService. It also checks how the service reacts
 * when the server rejects the session, and that a boot broadcast schedules the upload alarm. setUp
 * points a MockWebServer at the port of the gabi.url system property. That server answers each
 * bare path from `respuestas` and writes each request into `recibidas`. setUp also stores a
 * session with token abc, loads the day's visits into the shared TabletService, and writes
 * foto1.jpg for visit 1. Each test fills `respuestas` before it starts any network work, then
 * polls with esperar.
 */
package es.selrador.gabi.cliente.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPendingIntent;

import es.selrador.fcpw.plinper.model.expedientes.agenda.service.customs.VisitasDia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Fotografia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.gabi.cliente.autenticacion.model.DatosAutenticacion;
import es.selrador.gabi.cliente.finalizacion.FinalizacionController;
import es.selrador.gabi.layout.main.MainActivity;
import es.selrador.gabi.model.db.Adjunto;
import es.selrador.gabi.model.db.AdjuntosService;
import es.selrador.gabi.model.db.TabletService;
import es.selrador.gabi.util.AutenticacionStorage;
import es.selrador.gabi.util.ComunicacionHelper;
import es.selrador.gabi.util.RutasHelper;
import es.selrador.gabi.util.net.AsyncCallbacks;

/**
 * Sending finished visits and uploading their attachments: the visits go to the server, their photos are queued,
 * and the service the app's alarm starts sends each one (multipart) to visita/enviarAdjuntos.
 */
@RunWith(RobolectricTestRunner.class)
public class SubidaAdjuntosServiceTest {

	/**
	 * The Robolectric application; every storage, model and alarm call in these tests goes through
	 * it.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Body to answer for each path, without its query string; a path missing here gets a 404.
	 * Tests fill it before the step that sends the requests.
	 */
	private final Map<String, String> respuestas = new HashMap<String, String>();
	/** The last request received on each path, with its body. */
	private final Map<String, String> recibidas = new ConcurrentHashMap<String, String>();
	/**
	 * A new server for each test, started in setUp and shut down in tearDown.
	 */
	private MockWebServer servidor;

	@Before
	public void setUp() throws Exception {
		servidor = new MockWebServer();
		servidor.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest peticion) {
				// Drops the query so lookups use the bare path, e.g.
				// "/peritaje/visita/modificar.htm?token=abc" becomes
				// "/peritaje/visita/modificar.htm".
				String ruta = peticion.getPath().split("\\?")[0];
				// Stores the full path, the Content-Type and the body joined by newlines, so
				// assertions can match "path\ncontent-type" at the start. A second request to the
				// same path overwrites the first.
				recibidas.put(ruta, peticion.getPath() + "\n" + peticion.getHeader("Content-Type") + "\n" + peticion.getBody().readUtf8());
				return respuestas.containsKey(ruta) ? new MockResponse().setBody(respuestas.get(ruta)) : new MockResponse().setResponseCode(404);
			}
		});
		// Takes the port from gabi.url so the app's own requests land on this mock server.
		servidor.start(new URL(System.getProperty("gabi.url")).getPort());
		// Token abc is what the assertions later look for in the requests.
		AutenticacionStorage.guardarDatos(context, new DatosAutenticacion("ana", "Ana Pena", 5L, 7L, "Gabinete Lugo", "abc"));
		String json = IOUtils.toString(getClass().getResourceAsStream("/es/selrador/gabi/visitas-dia.json"), StandardCharsets.UTF_8);
		TabletService tabletService = TabletService.getInstance(context);
		// Stores the fixture day as the current visits; the empty list is the last argument
		// actualizarVisitas takes.
		tabletService.getVisitasDb().actualizarVisitas(System.currentTimeMillis(), ComunicacionHelper.getJSONMapper().readValue(json, VisitasDia.class),
				tabletService.getEntornoDb(), Collections.<Long>emptyList());
		// The known content "JPEGDATA" lets the test find the file in the multipart body and check
		// that it is deleted after the upload.
		FileUtils.writeStringToFile(new File(RutasHelper.getRutaImagenes(context, 1L), "foto1.jpg"), "JPEGDATA", StandardCharsets.UTF_8);
	}

	@After
	public void tearDown() throws Exception {
		servidor.shutdown();
		// Empties the pending folder so the next test starts with an empty attachment queue, which
		// the length checks rely on.
		FileUtils.cleanDirectory(RutasHelper.getRutaPendientes(context));
		// the model is a singleton the next tests share
		TabletService.getInstance(context).getVisitasDb().clear(context);
	}

	@Test
	public void enviaLasVisitasYElServicioDeLaAlarmaSubeSusFotos() throws Exception {
		// visitasProcesadas [1] acknowledges visit 1, and the lock answer reports both fixture
		// expedientes, 100 and 200, as locked.
		respuestas.put("/peritaje/visita/modificar.htm", "{\"exito\":true,\"visitasProcesadas\":[1]}");
		respuestas.put("/peritaje/bloquear.htm", "{\"expedienteOk\":[100,200],\"expedienteFail\":[]}");
		respuestas.put("/peritaje/visita/enviarAdjuntos.htm", "{\"completado\":true}");
		// The test changes this object and later reads the send state back from it.
		Visita visita = TabletService.getInstance(context).getVisitasDb().getVisitaById(1L);
		visita.setEstadoEnvio(Visita.EstadoEnvio.PENDIENTE_ENVIO);
		visita.getFotografias().add(foto());
		// enviarVisitas needs a running activity.
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		// Gets true from success or false from failure; the callback may run on another thread, so
		// a blocking queue carries the result.
		final BlockingQueue<Boolean> enviadas = new LinkedBlockingQueue<Boolean>();
		FinalizacionController.enviarVisitas(activity, new AsyncCallbacks<Void>() {
			public void success(Void nada) {
				enviadas.add(true);
			}

			public void failure() {
				enviadas.add(false);
			}
		});
		esperar(new Callable<Boolean>() {
			public Boolean call() {
				return !enviadas.isEmpty();
			}
		});
		// poll takes the single result esperar waited for; true means the callbacks reported
		// success.
		assertTrue(enviadas.poll());
		assertTrue(recibidas.get("/peritaje/visita/modificar.htm").contains("token=abc"));
		assertEquals(Visita.EstadoEnvio.ENVIADA, visita.getEstadoEnvio());
		// Sending the visit puts exactly one attachment in the queue, the photo added above.
		assertEquals(1, AdjuntosService.getInstance().load(context).length);

		// Starts the service with the intent the scheduled alarm holds, as the alarm would. The
		// alarm must already exist here, set up by the send.
		Robolectric.buildService(SubidaAdjuntosService.class, alarmaDeSubida()).create().startCommand(0, 1);
		// The queue empties only once the upload has been answered and its attachment removed.
		esperar(new Callable<Boolean>() {
			public Boolean call() {
				return AdjuntosService.getInstance().load(context).length == 0;
			}
		});
		String subida = recibidas.get("/peritaje/visita/enviarAdjuntos.htm");
		assertTrue(subida, subida.startsWith("/peritaje/visita/enviarAdjuntos.htm\nmultipart/form-data"));
		assertTrue(subida, subida.contains("name=\"visitaId\"") && subida.contains("filename=\"foto1.jpg\"") && subida.contains("JPEGDATA"));
		// After a completed upload the local copy of the photo is removed.
		assertFalse(new File(RutasHelper.getRutaImagenes(context, 1L), "foto1.jpg").exists());
	}

	@Test
	public void conLaSesionActualSubeLoDeAntesYSiNoLaAutenticaCierraLaSesion() throws Exception {
		// The server rejects the upload as unauthenticated.
		respuestas.put("/peritaje/visita/enviarAdjuntos.htm", "{\"completado\":false,\"error\":\"NO_AUTENTICADO\"}");
		// The queued attachment carries an older session with token "viejo", which differs from
		// the stored session abc.
		AdjuntosService.getInstance().save(context, 1L, Collections.singletonList(
				new Adjunto(new DatosAutenticacion("ana", "Ana Pena", 5L, 7L, "Gabinete Lugo", "viejo"), 1L, foto(), false)));
		Robolectric.setupActivity(MainActivity.class);

		// the activity hands the current session to the service, then the alarm starts it
		ServiceController<SubidaAdjuntosService> servicio = Robolectric.buildService(SubidaAdjuntosService.class).create();
		// Replays to the service the intent the activity started (startId 1), before the alarm's
		// start (startId 2).
		servicio.withIntent(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 1);
		servicio.withIntent(alarmaDeSubida()).startCommand(0, 2);
		// Done once the service has signed the stored session out.
		esperar(new Callable<Boolean>() {
			public Boolean call() {
				return !AutenticacionStorage.cargarDatos(context).estaAutenticado();
			}
		});
		String subida = recibidas.get("/peritaje/visita/enviarAdjuntos.htm");
		// The upload used the current token, not the one saved with the attachment.
		assertTrue(subida, subida.contains("abc") && !subida.contains("viejo"));
		// A rejected upload keeps its attachment queued.
		assertEquals(1, AdjuntosService.getInstance().load(context).length);
		// After the rejection no upload alarm is left scheduled.
		assertNull(alarmaDeSubida());
	}

	@Test
	public void alArrancarElDispositivoProgramaLaSubida() {
		// A fresh app has no upload alarm before boot.
		assertNull(alarmaDeSubida());
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The broadcast reaches its receiver only when the main looper runs.
		ShadowLooper.idleMainLooper();
		assertNotNull(alarmaDeSubida());
	}

	/**
	 * Only the file name is set, matching the file written in setUp.
	 */
	private static Fotografia foto() {
		Fotografia foto = new Fotografia();
		foto.setNombreArchivo("foto1.jpg");
		return foto;
	}

	/** The intent of the repeating alarm that starts the upload service, or null when none is set. */
	private Intent alarmaDeSubida() {
		ShadowAlarmManager alarmas = Shadows.shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		// Returns the first alarm whose PendingIntent starts a service with SubidaAdjuntosService
		// as its component.
		for (ShadowAlarmManager.ScheduledAlarm alarma : alarmas.getScheduledAlarms()) {
			ShadowPendingIntent pendiente = Shadows.shadowOf(alarma.operation);
			if (pendiente.isServiceIntent() && SubidaAdjuntosService.class.getName().equals(pendiente.getSavedIntent().getComponent().getClassName())) {
				return pendiente.getSavedIntent();
			}
		}
		return null;
	}

	/** Uploads and answers run on other threads and reach the UI through the main looper. */
	private static void esperar(Callable<Boolean> condicion) throws Exception {
		// At most 600 rounds of 50 ms, about 30 seconds, before failing.
		for (int i = 0; i < 600; i++) {
			// Runs the callbacks posted to the main thread before each check.
			ShadowLooper.idleMainLooper();
			if (condicion.call()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("no llegó la respuesta del servidor");
	}
}
