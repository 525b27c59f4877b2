/*
 * Drives MainActivity on Robolectric against a MockWebServer on the port of the gabi.url property.
 * The tests cover sign-in, the version warning, syncing, the map, token expiry, the office choice
 * and logout. setUp starts the server before opening the activity, which, with no stored session,
 * shows the LoginDialog tagged "dialog". A test either enqueues responses that answer requests in
 * order, or installs a path dispatcher through atender, which also records each request. esperar
 * pumps the main looper until a condition holds, and tearDown clears the shared VisitasDb.
 */
package es.selrador.gabi.layout.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import es.selrador.fcpw.plinper.model.expedientes.agenda.service.customs.VisitasDia;
import es.selrador.gabi.GabiApp;
import es.selrador.gabi.R;
import es.selrador.gabi.cliente.autenticacion.dialog.LoginDialog;
import es.selrador.gabi.cliente.autenticacion.dialog.SelectorGabineteDialog;
import es.selrador.gabi.cliente.autenticacion.model.DatosAutenticacion;
import es.selrador.gabi.layout.agenda.AgendaFragment;
import es.selrador.gabi.layout.expedientes.VisitasProximasActivity;
import es.selrador.gabi.model.custom.EntradaAgenda;
import es.selrador.gabi.model.db.VisitasDb;
import es.selrador.gabi.util.AutenticacionStorage;
import es.selrador.gabi.util.ComunicacionHelper;

/**
 * Start of the app and sign-in, against a MockWebServer at the app's server address (gabi.url).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * A new server for each test.
	 */
	private MockWebServer servidor;
	/**
	 * The activity built in setUp; tearDown reaches the shared model through it.
	 */
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		servidor = new MockWebServer();
		// The port comes from gabi.url so the app's requests reach this server.
		servidor.start(new URL(System.getProperty("gabi.url")).getPort());
		activity = Robolectric.setupActivity(MainActivity.class);
	}

	@After
	public void tearDown() throws Exception {
		servidor.shutdown();
		// the model is a singleton the next tests share
		activity.getTabletService().getVisitasDb().clear(activity);
	}

	@Test
	public void arrancaConGabiAppYPideIniciarSesion() {
		// The application class from the manifest is GabiApp.
		assertTrue(activity.getApplication() instanceof GabiApp);
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.agenda) instanceof AgendaFragment);
		AlertDialog login = dialogoLogin();
		assertTrue(login.isShowing());
		// AlertDialog has no getter for its title view, so the platform's internal alertTitle id
		// is looked up by name.
		assertEquals(activity.getString(R.string.login_titulo), ((TextView) login.findViewById(activity.getResources()
				.getIdentifier("alertTitle", "id", "android"))).getText().toString());
	}

	@Test
	public void sinUsuarioNiClaveNoLlamaAlServidor() {
		AlertDialog login = dialogoLogin();
		// With both fields empty, OK leaves the dialog open and puts the required-field hint in
		// the user field.
		login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		assertEquals(activity.getString(R.string.login_campo_obligatorio), ((EditText) login.findViewById(R.id.loginEditText)).getHint().toString());
		assertTrue(login.isShowing());
		// Nothing was sent to the server.
		assertEquals(0, servidor.getRequestCount());
	}

	@Test
	public void iniciaSesionYAvisaDeUnaVersionDistinta() throws Exception {
		// Enqueued responses answer in order: the first, with a single office, answers the sign-in
		// request.
		servidor.enqueue(new MockResponse().setBody("{\"login\":true,\"gabinetes\":[{\"personalId\":\"7\",\"nombreMostrar\":\"Ana Pena\","
				+ "\"gabineteId\":\"5\",\"nombre\":\"Gabinete Lugo\",\"token\":\"abc\"}]}"));
		// The second response answers the version request with 9.9, which differs from the app's
		// 1.0 used in the expected warning.
		servidor.enqueue(new MockResponse().setBody("\"9.9\""));

		AlertDialog login = dialogoLogin();
		((EditText) login.findViewById(R.id.loginEditText)).setText("ana");
		((EditText) login.findViewById(R.id.pwdEditText)).setText("secreta");
		login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// Blocks for up to 30 seconds until the app sends its first request.
		RecordedRequest autenticar = servidor.takeRequest(30, TimeUnit.SECONDS);
		assertTrue(autenticar.getPath(), autenticar.getPath().startsWith("/peritaje/autenticar.htm?"));
		assertTrue(autenticar.getPath().contains("usuario=ana"));
		// The expected warning is built from the app's version, the server's version and the
		// download address.
		final String aviso = activity.getString(R.string.no_coincide_version, "1.0", "9.9", "https://tablet.example/peritaje/descargaTablet.htm");
		esperar(new Callable<Boolean>() {
			public Boolean call() {
				// No dialog or no message view yet means keep waiting.
				AlertDialog ultimo = (AlertDialog) ShadowDialog.getLatestDialog();
				TextView mensaje = ultimo == null ? null : (TextView) ultimo.findViewById(android.R.id.message);
				return mensaje != null && mensaje.getText().toString().equals(aviso);
			}
		});
		// The version request came second, after the sign-in.
		assertEquals("/peritaje/version.htm", servidor.takeRequest(1, TimeUnit.SECONDS).getPath());
		DatosAutenticacion datos = AutenticacionStorage.cargarDatos(activity);
		assertTrue(datos.estaAutenticado());
		// With a single office it is chosen without asking, so its id 5 is stored.
		assertEquals(5L, datos.getGabineteId());
	}

	@Test
	public void alIniciarSesionDescargaEntornoYAgendaYBloqueaLosExpedientes() throws Exception {
		// Every path the sign-in chain calls gets a body; the environment gives one company and
		// one tax.
		final String visitas = IOUtils.toString(getClass().getResourceAsStream("/es/selrador/gabi/visitas-dia.json"), StandardCharsets.UTF_8);
		final Map<String, String> respuestas = new HashMap<String, String>();
		respuestas.put("/peritaje/autenticar.htm", "{\"login\":true,\"gabinetes\":[{\"personalId\":\"7\",\"nombreMostrar\":\"Ana Pena\","
				+ "\"gabineteId\":\"5\",\"nombre\":\"Gabinete Lugo\",\"token\":\"abc\"}]}");
		respuestas.put("/peritaje/version.htm", "\"1.0\"");
		respuestas.put("/peritaje/reautenticar.htm", "true");
		respuestas.put("/peritaje/entorno.htm", "{\"companias\":[{\"id\":3,\"nombre\":\"Seguros Atlántico\"}],\"impuestos\":[{\"id\":1,\"nombre\":\"IVA general\",\"tipo\":\"IVA\",\"valor\":21}]}");
		respuestas.put("/peritaje/visita/listar.htm", visitas);
		respuestas.put("/peritaje/bloquear.htm", "{\"expedienteOk\":[100,200],\"expedienteFail\":[]}");
		respuestas.put("/peritaje/visita/proximas.htm", "{\"visitasTallerPorDia\":{},\"visitasUbicacionPorDia\":{}}");
		respuestas.put("/peritaje/comunicaciones.htm", "{\"comunicaciones\":{}}");
		final List<String> pedidas = new CopyOnWriteArrayList<String>();
		// The dispatcher answers by path instead of from the enqueued queue.
		servidor.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest peticion) {
				String ruta = peticion.getPath().split("\\?")[0];
				pedidas.add(peticion.getPath());
				return respuestas.containsKey(ruta) ? new MockResponse().setBody(respuestas.get(ruta)) : new MockResponse().setResponseCode(404);
			}
		});

		AlertDialog login = dialogoLogin();
		((EditText) login.findViewById(R.id.loginEditText)).setText("ana");
		((EditText) login.findViewById(R.id.pwdEditText)).setText("secreta");
		login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		final VisitasDb visitasDb = activity.getTabletService().getVisitasDb();
		// Waits until the communications request has been sent.
		esperar(new Callable<Boolean>() {
			public Boolean call() {
				return pedidas.toString().contains("/peritaje/comunicaciones.htm");
			}
		});
		// Both visits of the fixture were stored.
		assertEquals(2, visitasDb.getTotalVisitas());
		assertTrue(visitasDb.tieneBloqueado(100L) && visitasDb.tieneBloqueado(200L));
		assertEquals("Seguros Atlántico", activity.getTabletService().getEntornoDb().findAllCompanias().get(0).getNombre());
		// Every agenda listing must carry the office, the person and the token of the session.
		for (String pedida : pedidas) {
			if (pedida.startsWith("/peritaje/visita/listar.htm")) {
				assertTrue(pedida, pedida.contains("gabineteId=5") && pedida.contains("personalId=7") && pedida.contains("token=abc"));
			}
		}
	}

	@Test
	public void cadaSincronizarDejaCadaVisitaEnUnaSolaEntradaDeLaAgenda() throws Exception {
		// A stored session makes comprobarAutenticacion treat the user as signed in.
		AutenticacionStorage.guardarDatos(activity, new DatosAutenticacion("ana", "Ana Pena", 5L, 7L, "Gabinete Lugo", "abc"));
		activity.comprobarAutenticacion();
		// Removes the fragment tagged "dialog" so it does not stay open over the menu actions.
		activity.getSupportFragmentManager().beginTransaction().remove(activity.getSupportFragmentManager().findFragmentByTag("dialog")).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		// today: visit 1 at its own location, visits 2 and 3 (another expediente) at a workshop, all Ana's and unsent,
		// and the server sends back the visits the tablet holds
		ObjectNode dia = (ObjectNode) new ObjectMapper().readTree(IOUtils.toString(getClass().getResourceAsStream("/es/selrador/gabi/visitas-dia.json"),
				StandardCharsets.UTF_8).replace("\"estado\": \"PENDIENTE\",", "\"estado\": \"PENDIENTE\", \"peritoAsignado\": {\"id\": 7},"));
		// Visit 1 remains in the location list once visit 2 is removed below.
		ArrayNode ubicacion = (ArrayNode) dia.get("visitasUbicacion");
		// Visit 2 moves out of the location list, and visit 3 starts as a separate deep copy of
		// it.
		ObjectNode visita2 = (ObjectNode) ubicacion.remove(1), visita3 = visita2.deepCopy();
		// Visit 3 gets ids 3, 30 and 300 so that it is a separate visit of another expediente.
		visita3.put("id", 3);
		((ObjectNode) visita3.get("intervencion")).put("id", 30);
		((ObjectNode) visita3.get("intervencion").get("expediente")).put("id", 300);
		// One workshop, id 40, with visits 2 and 3 under it.
		ObjectNode taller = dia.putArray("visitasTaller").addObject();
		taller.putObject("taller").put("id", 40).put("nombre", "Talleres Lugo");
		taller.putArray("visitas").add(visita2).add(visita3);
		// The loop changes the listing body while the server thread reads the map.
		Map<String, String> respuestas = new ConcurrentHashMap<String, String>();
		respuestas.put("/peritaje/version.htm", "\"1.0\"");
		respuestas.put("/peritaje/reautenticar.htm", "true");
		respuestas.put("/peritaje/entorno.htm", "{}");
		// Expedientes 100, 200 and 300 are all reported locked.
		respuestas.put("/peritaje/bloquear.htm", "{\"expedienteOk\":[100,200,300],\"expedienteFail\":[]}");
		respuestas.put("/peritaje/visita/proximas.htm", "{\"visitasTallerPorDia\":{},\"visitasUbicacionPorDia\":{}}");
		respuestas.put("/peritaje/comunicaciones.htm", "{\"comunicaciones\":{}}");
		final List<String> pedidas = atender(respuestas);
		VisitasDb visitasDb = activity.getTabletService().getVisitasDb();

		// findParents returns every object that has a fotografias field, the visits, and each gets
		// the current time as its fecha.
		for (JsonNode visita : dia.findParents("fotografias")) {
			((ObjectNode) visita).put("fecha", System.currentTimeMillis());
		}

		// Four syncs of the same day, then a fifth after visit 5 is added.
		for (int i = 1; i <= 5; i++) {
			if (i == 5) {
				// the office adds a visit of expediente 100 at the insured's address
				ObjectNode visita5 = ubicacion.get(0).deepCopy();
				// Visit 5 copies visit 1, so it is the same expediente at the same address under a
				// new id.
				ubicacion.add(visita5.put("id", 5));
			}
			// The listing body is rewritten each round, so the fifth round sends visit 5.
			respuestas.put("/peritaje/visita/listar.htm", dia.toString());
			// Counts the requests so far, so the wait sees this round's requests rather than the
			// last round's.
			final int antes = pedidas.size();
			Shadows.shadowOf(activity).clickMenuItem(R.id.menu_sync);
			esperar(new Callable<Boolean>() {
				public Boolean call() {
					// A sync counts as done once a new request has arrived and the last one is the
					// communications request.
					return pedidas.size() > antes && pedidas.get(pedidas.size() - 1).startsWith("/peritaje/comunicaciones.htm");
				}
			});
			// Repeated syncs must not duplicate an entry or a visit. The added visit 5 gets its
			// own location entry rather than joining visit 1's.
			assertEquals(i == 5 ? "[VISITA_TALLER[2, 3], VISITA_UBICACION[1], VISITA_UBICACION[5]]" : "[VISITA_TALLER[2, 3], VISITA_UBICACION[1]]",
					entradas(visitasDb));
		}
	}

	@Test
	public void enElMapaLaVisitaDeAutosEnSuUbicacionLlevaElIconoDeAutos() throws Exception {
		// visit 1 (AUTOS) and visit 2 (DIVERSOS), each alone at its own located address
		String visitas = IOUtils.toString(getClass().getResourceAsStream("/es/selrador/gabi/visitas-dia.json"), StandardCharsets.UTF_8)
				.replace("\"fotografias\": [],", "\"fotografias\": [], \"localizacion\": {\"lat\": \"43.0\", \"lon\": \"-7.5\"},");
		// Loads the edited day straight into the model, with no server involved.
		activity.getTabletService().getVisitasDb().actualizarVisitas(System.currentTimeMillis(),
				ComunicacionHelper.getJSONMapper().readValue(visitas, VisitasDia.class), activity.getTabletService().getEntornoDb(), Collections.<Long>emptyList());
		// Brings in the map fragment, which the next lines look up in R.id.mapa.
		activity.showTaller(null);
		activity.getSupportFragmentManager().executePendingTransactions();
		MapFragment mapa = (MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mapa);
		// A one-element array lets the anonymous callback hand the map back out.
		final GoogleMap[] googleMap = new GoogleMap[1];
		((SupportMapFragment) mapa.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
			public void onMapReady(GoogleMap map) {
				googleMap[0] = map;
			}
		});
		// Draws the markers for the loaded visits.
		mapa.refreshData();

		// The marker icon has no public getter for its drawable, so the private resourceId field
		// is read.
		Field recurso = BitmapDescriptor.class.getDeclaredField("resourceId");
		recurso.setAccessible(true);
		List<Integer> iconos = new ArrayList<Integer>();
		for (Marker marker : googleMap[0].getMarkers()) {
			iconos.add((Integer) recurso.get(marker.getIcon()));
		}
		// Both lists are sorted, so marker order does not matter.
		Collections.sort(iconos);
		List<Integer> esperados = new ArrayList<Integer>(Arrays.asList(R.drawable.marker_auto, R.drawable.marker_div));
		Collections.sort(esperados);
		assertEquals(esperados, iconos);
	}

	/** The agenda's entries, each as its type and visits, sorted. */
	private static String entradas(VisitasDb visitasDb) {
		// Each entry becomes its type followed by its visit ids, e.g. "VISITA_TALLER[2, 3]";
		// sorting makes the result independent of agenda order.
		List<String> entradas = new ArrayList<String>();
		for (EntradaAgenda entrada : visitasDb.getEntradasAgenda()) {
			entradas.add(entrada.getTipo() + "" + entrada.getVisitasIds());
		}
		Collections.sort(entradas);
		return entradas.toString();
	}

	@Test
	public void siElServidorRechazaElLoginMuestraSuMensajeYNoGuardaNada() throws Exception {
		// A refused login with the server's own message.
		servidor.enqueue(new MockResponse().setBody("{\"login\":false,\"respuesta\":\"Clave incorrecta\"}"));
		AlertDialog login = dialogoLogin();
		((EditText) login.findViewById(R.id.loginEditText)).setText("ana");
		((EditText) login.findViewById(R.id.pwdEditText)).setText("mala");
		login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		esperar(new Callable<Boolean>() {
			public Boolean call() {
				TextView mensaje = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
				return mensaje != null && mensaje.getText().toString().equals("Clave incorrecta");
			}
		});
		assertFalse(AutenticacionStorage.cargarDatos(activity).estaAutenticado());
		// The only request was the sign-in; a refused login goes no further.
		assertEquals(1, servidor.getRequestCount());
	}

	@Test
	public void siLaRespuestaDelLoginNoSeEntiendeAvisaYQuitaElProgreso() throws Exception {
		// A body that is not JSON.
		servidor.enqueue(new MockResponse().setBody("<html>Error</html>"));
		AlertDialog login = dialogoLogin();
		((EditText) login.findViewById(R.id.loginEditText)).setText("ana");
		((EditText) login.findViewById(R.id.pwdEditText)).setText("secreta");
		login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		final String aviso = activity.getString(R.string.ErrorLogin);
		esperar(new Callable<Boolean>() {
			public Boolean call() {
				TextView mensaje = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
				return mensaje != null && mensaje.getText().toString().equals(aviso);
			}
		});
		// After the error no progress dialog may still be showing.
		for (Dialog dialogo : ShadowDialog.getShownDialogs()) {
			assertFalse(dialogo instanceof ProgressDialog && dialogo.isShowing());
		}
	}

	@Test
	public void siAlSincronizarElServidorYaNoAceptaElTokenPideIniciarSesionOtraVez() throws Exception {
		// A stored session whose token the server will refuse.
		AutenticacionStorage.guardarDatos(activity, new DatosAutenticacion("ana", "Ana Pena", 5L, 7L, "Gabinete Lugo", "caducado"));
		activity.comprobarAutenticacion();
		activity.getSupportFragmentManager().beginTransaction().remove(activity.getSupportFragmentManager().findFragmentByTag("dialog")).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		Map<String, String> respuestas = new HashMap<String, String>();
		respuestas.put("/peritaje/version.htm", "\"1.0\"");
		// Reauthentication answers false, so the token is no longer accepted.
		respuestas.put("/peritaje/reautenticar.htm", "false");
		List<String> pedidas = atender(respuestas);

		Shadows.shadowOf(activity).clickMenuItem(R.id.menu_sync);
		esperar(new Callable<Boolean>() {
			public Boolean call() {
				// The login dialog comes back under the tag "dialog".
				return activity.getSupportFragmentManager().findFragmentByTag("dialog") instanceof LoginDialog;
			}
		});
		assertFalse(AutenticacionStorage.cargarDatos(activity).estaAutenticado());
		// Exactly two requests, and the second carries the refused token.
		assertTrue(pedidas.toString(), pedidas.size() == 2 && pedidas.get(1).contains("token=caducado"));
	}

	@Test
	public void conVariosGabinetesEligeUnoYAlCerrarSesionBorraLasCredenciales() throws Exception {
		final Map<String, String> respuestas = new HashMap<String, String>();
		// Two offices, so the user must choose one.
		respuestas.put("/peritaje/autenticar.htm", "{\"login\":true,\"gabinetes\":["
				+ "{\"personalId\":\"7\",\"nombreMostrar\":\"Ana Pena\",\"gabineteId\":\"5\",\"nombre\":\"Gabinete Lugo\",\"token\":\"abc\"},"
				+ "{\"personalId\":\"8\",\"nombreMostrar\":\"Ana Pena\",\"gabineteId\":\"6\",\"nombre\":\"Gabinete Ourense\",\"token\":\"def\"}]}");
		// The version differs, so a warning follows the choice.
		respuestas.put("/peritaje/version.htm", "\"9.9\"");
		respuestas.put("/peritaje/logout.htm", "{\"completado\":true}");
		final List<String> pedidas = atender(respuestas);

		AlertDialog login = dialogoLogin();
		((EditText) login.findViewById(R.id.loginEditText)).setText("ana");
		((EditText) login.findViewById(R.id.pwdEditText)).setText("secreta");
		login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		esperar(new Callable<Boolean>() {
			public Boolean call() {
				// With more than one office, the selector replaces the login under the same tag.
				return activity.getSupportFragmentManager().findFragmentByTag("dialog") instanceof SelectorGabineteDialog;
			}
		});
		AlertDialog selector = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
		((Spinner) selector.findViewById(R.id.selectorGabinetes)).setSelection(1);
		selector.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the OK click posts, so the choice is stored before it is read back.
		ShadowLooper.idleMainLooper();
		DatosAutenticacion datos = AutenticacionStorage.cargarDatos(activity);
		assertEquals(6L, datos.getGabineteId());
		assertEquals(8L, datos.getPersonalId());
		// The version warning appears only after the office is chosen.
		esperar(new Callable<Boolean>() {
			public Boolean call() {
				TextView mensaje = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
				return mensaje != null && mensaje.getText().toString().contains("9.9");
			}
		});

		Shadows.shadowOf(activity).clickMenuItem(R.id.menu_logout);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		esperar(new Callable<Boolean>() {
			public Boolean call() {
				return !AutenticacionStorage.cargarDatos(activity).estaAutenticado();
			}
		});
		// The logout is the last request, and it carries the chosen office's id and token.
		String logout = pedidas.get(pedidas.size() - 1);
		assertTrue(logout, logout.startsWith("/peritaje/logout.htm?") && logout.contains("gabineteId=6") && logout.contains("token=def"));
		// signed out, the next days' agenda opens empty
		Shadows.shadowOf(activity).clickMenuItem(R.id.menu_agendafutura);
		// Opens the activity the menu started; with no session its next-days agenda has no
		// entries.
		assertEquals(0, Robolectric.buildActivity(VisitasProximasActivity.class, Shadows.shadowOf(activity).getNextStartedActivity())
				.setup().get().getTabletService().getVisitasDb().getCountEntradasProximas(1));
	}

	@Test
	public void siElServidorNoCompletaElLogoutSigueLaSesionYAvisa() throws Exception {
		// Signed in before the logout, so staying signed in can be checked.
		AutenticacionStorage.guardarDatos(activity, new DatosAutenticacion("ana", "Ana Pena", 5L, 7L, "Gabinete Lugo", "abc"));
		activity.comprobarAutenticacion();
		// The only enqueued response answers the logout with completado false.
		servidor.enqueue(new MockResponse().setBody("{\"completado\":false}"));

		Shadows.shadowOf(activity).clickMenuItem(R.id.menu_logout);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A logout that is not completed shows the no-connection message.
		final String aviso = activity.getString(R.string.sin_internet);
		esperar(new Callable<Boolean>() {
			public Boolean call() {
				TextView mensaje = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
				return mensaje != null && mensaje.getText().toString().equals(aviso);
			}
		});
		assertTrue(servidor.takeRequest(1, TimeUnit.SECONDS).getPath().startsWith("/peritaje/logout.htm?"));
		// The session is still stored.
		assertTrue(AutenticacionStorage.cargarDatos(activity).estaAutenticado());
	}

	/** Answers each path with its body (404 for the rest) and keeps the requests in order. */
	private List<String> atender(final Map<String, String> respuestas) {
		// The list is safe to write from the server thread and read from the test thread, and it
		// keeps the full paths with their queries.
		final List<String> pedidas = new CopyOnWriteArrayList<String>();
		servidor.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest peticion) {
				// Matches on the path without its query, as setUp does in the upload test.
				String ruta = peticion.getPath().split("\\?")[0];
				pedidas.add(peticion.getPath());
				return respuestas.containsKey(ruta) ? new MockResponse().setBody(respuestas.get(ruta)) : new MockResponse().setResponseCode(404);
			}
		});
		return pedidas;
	}

	private AlertDialog dialogoLogin() {
		// The login dialog is expected under the tag "dialog"; any other fragment fails here.
		DialogFragment dialogo = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
		assertTrue(dialogo instanceof LoginDialog);
		return (AlertDialog) dialogo.getDialog();
	}

	/** The server's answers come back on OkHttp's threads and reach the UI through the main looper. */
	private static void esperar(Callable<Boolean> condicion) throws Exception {
		// At most 600 rounds of 50 ms, about 30 seconds.
		for (int i = 0; i < 600; i++) {
			// Runs posted UI callbacks before each check.
			ShadowLooper.idleMainLooper();
			if (condicion.call()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("no llegó la respuesta del servidor");
	}
}
