/*
 * Opens the app's screens and dialogs on Robolectric and checks that each one inflates its layout.
 * setUp stores a session for perito 7 and loads visitas-dia.json into the shared VisitasDb. It
 * also records expedientes 100 and 200 as locked by that perito. The activities are then built
 * with visit 1 or 2 and the agenda entry that holds it, which entradaDe finds. Dialog checks read
 * ShadowDialog's latest or shown dialogs, so the order in which they are shown matters.
 */
package es.selrador.gabi.layout.expedientes;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.io.File;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;

import es.selrador.fcpw.plinper.controller.peritaje.helpers.custom.bloqueo.ResultadoBloqueo;
import es.selrador.fcpw.plinper.controller.peritaje.helpers.custom.login.GabineteUsuario;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos;
import es.selrador.fcpw.plinper.model.expedientes.agenda.service.customs.VisitasDia;
import es.selrador.gabi.R;
import es.selrador.gabi.cliente.autenticacion.dialog.SelectorGabineteDialog;
import es.selrador.gabi.cliente.autenticacion.model.DatosAutenticacion;
import es.selrador.gabi.layout.agenda.ReordenarAgendaDialog;
import es.selrador.gabi.layout.dibujo.DibujoActivity;
import es.selrador.gabi.layout.expedientes.autos.DialogoDanoAutos;
import es.selrador.gabi.layout.foto.EditarFotoDialog;
import es.selrador.gabi.layout.foto.CameraPreview;
import es.selrador.gabi.layout.foto.GalleryFullscreenActivity;
import es.selrador.gabi.model.db.TabletService;
import es.selrador.gabi.model.db.VisitasDb;
import es.selrador.gabi.util.AutenticacionStorage;
import es.selrador.gabi.util.ComunicacionHelper;
import es.selrador.gabi.util.picker.HoraSpinner;

/**
 * Each screen opens with its layout, on a day's agenda read from the server's JSON (a car visit and
 * a home visit) whose expedientes this tablet holds locked.
 */
@RunWith(RobolectricTestRunner.class)
public class ActividadesTest {

	/**
	 * The same id is used for the session and for the locks, so the stored locks belong to the
	 * signed-in perito.
	 */
	private static final long PERITO = 7L;

	@Before
	public void setUp() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		AutenticacionStorage.guardarDatos(context, new DatosAutenticacion("ana", "Ana Pena", 5L, PERITO, "Gabinete Lugo", "abc"));
		String json = IOUtils.toString(getClass().getResourceAsStream("/es/selrador/gabi/visitas-dia.json"), StandardCharsets.UTF_8);
		VisitasDia dia = ComunicacionHelper.getJSONMapper().readValue(json, VisitasDia.class);
		TabletService tabletService = TabletService.getInstance(context);
		VisitasDb visitasDb = tabletService.getVisitasDb();
		visitasDb.actualizarVisitas(System.currentTimeMillis(), dia, tabletService.getEntornoDb(), Collections.<Long>emptyList());
		// The first set holds the expedientes locked successfully (100 and 200), and the second,
		// empty set holds the failures.
		visitasDb.actualizarBloqueos(PERITO, new ResultadoBloqueo(new HashSet<Long>(Arrays.asList(100L, 200L)), new HashSet<Long>()));
	}

	@Test
	public void visitasMuestraCadaFormularioDeLaVisita() {
		// Visits 1 and 2 of the fixture, one of each kind.
		for (long visitaId : new long[] { 1L, 2L }) {
			// The activity needs both the agenda entry and the visit id; the entry comes from
			// scanning the loaded agenda.
			Intent intent = new Intent().putExtra(VisitasActivity.BUNDLE_ENTRADA_AGENDA_ID, entradaDe(visitaId)).putExtra(VisitasActivity.BUNDLE_VISITA_ID, visitaId);
			VisitasActivity activity = Robolectric.buildActivity(VisitasActivity.class, intent).setup().get();
			ActionBar actionBar = activity.getActionBar();
			// Every visit is expected to show more than three form tabs.
			assertTrue(actionBar.getTabCount() > 3);
			for (int tab = 0; tab < actionBar.getTabCount(); tab++) {
				// Selecting a tab swaps the fragment in R.id.formulario, and idling the looper
				// lets that transaction run. The tab title is the assertion message, naming the
				// tab that failed.
				actionBar.selectTab(actionBar.getTabAt(tab));
				ShadowLooper.idleMainLooper();
				assertNotNull(actionBar.getTabAt(tab).getText().toString(),
						activity.getSupportFragmentManager().findFragmentById(R.id.formulario).getView());
			}
		}
	}

	@Test
	public void losDialogosAbrenConSuLayout() {
		VisitasActivity visitas = Robolectric.buildActivity(VisitasActivity.class, new Intent()
				.putExtra(VisitasActivity.BUNDLE_ENTRADA_AGENDA_ID, entradaDe(1L)).putExtra(VisitasActivity.BUNDLE_VISITA_ID, 1L)).setup().get();
		// The first tab's form, shown without selecting a tab.
		Fragment datos = visitas.getSupportFragmentManager().findFragmentById(R.id.formulario);
		// the address of the risk, and the search box of the insurer
		datos.getView().findViewById(R.id.bloquePeritarRiesgo).findViewById(R.id.bloqueRiesgoVehiculo).findViewById(R.id.editarDireccion).performClick();
		// The address dialog must contain its province field.
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.direccionProvincia));
		// The company field opens a search dialog.
		datos.getView().findViewById(R.id.campoImplicadoCompania).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		DibujoActivity dibujo = Robolectric.buildActivity(DibujoActivity.class,
				new Intent().putExtra(DibujoActivity.DibujoActivity_VISITA_ID, 1L)).setup().get();
		// Each palette button shows its dialog only after the main looper runs.
		dibujo.findViewById(R.id.buttonSize).performClick();
		ShadowLooper.idleMainLooper();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.radioGroupAnchos));
		dibujo.findViewById(R.id.buttonColors).performClick();
		ShadowLooper.idleMainLooper();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.topRow));

		// Three dialog fragments are shown in this order, so after idling the photo dialog is
		// third from the end, the document dialog second and the agenda dialog last.
		EditarFotoDialog.newInstance(0, 0, "Frontal", true, false, false).show(dibujo.getSupportFragmentManager(), "foto");
		EditarDocumentoDialog.newInstance(0, "Parte", "Firmado", false, true).show(dibujo.getSupportFragmentManager(), "documento");
		ReordenarAgendaDialog.newInstance(TabletService.getInstance(dibujo).getVisitasDb()).show(dibujo.getSupportFragmentManager(), "agenda");
		ShadowLooper.idleMainLooper();
		assertNotNull(ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 3).findViewById(R.id.fotoEditDescripcion));
		assertNotNull(ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2).findViewById(R.id.documentoEditDescripcion));
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.agendaDragListView));
		// newInstance shows the dialog at once, since no idle follows. A file that does not exist
		// still gives a dialog with its image view.
		VerFotoDialog.newInstance(dibujo, 1, new File("no-existe.jpg"), "Frontal", "Golpe", null, false);
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.imageView));
	}

	@Test
	public void alRecrearLaActividadSeCierranLosDialogosQueNoGuardanSusDatos() {
		// The drawing activity only hosts the dialogs; recreating it is what the test exercises.
		ActivityController<DibujoActivity> controlador = Robolectric.buildActivity(DibujoActivity.class,
				new Intent().putExtra(DibujoActivity.DibujoActivity_VISITA_ID, 1L)).setup();
		FragmentManager fm = controlador.get().getSupportFragmentManager();
		GabineteUsuario lugo = new GabineteUsuario();
		lugo.setNombre("Gabinete Lugo");
		// A selector with one office and no callback.
		SelectorGabineteDialog.newInstance(null, "ana", Arrays.asList(lugo)).show(fm, "gabinete");
		FormularioVisitaNotificacionFragment notificacion = FormularioVisitaNotificacionFragment.newInstance();
		// The notification form gets a blank visit form before it is shown.
		notificacion.setmFormularioVisita(new FormularioVisita());
		notificacion.show(fm, "notificacion");
		DanoAutos dano = new DanoAutos();
		dano.setImpacto(new DanoImpactoAutos());
		// A damage with an empty impact and a listener that does nothing.
		DialogoDanoAutos.newInstance(dano, new DialogoDanoAutos.DialogoDanoAutosListener() {
			public void onDialogoDanoAutosPositiveClick(DanoAutos dano, boolean continuar) {
			}
		}, true).show(fm, "dano");
		// Lets the three show transactions commit before the recreation.
		ShadowLooper.idleMainLooper();

		// rotating rebuilds each dialog without the list, callback or damage its factory gave it
		fm = controlador.recreate().get().getSupportFragmentManager();
		// Runs the transactions the restored fragments post.
		ShadowLooper.idleMainLooper();
		// Each tag must be gone after recreation: the dialog closed instead of coming back without
		// its data.
		for (String tag : new String[] { "gabinete", "notificacion", "dano" }) {
			assertNull(tag, fm.findFragmentByTag(tag));
		}
	}

	@Test
	public void guardaUnaHoraDePrimerContactoSinFecha() throws Exception {
		// The first form of visit 1's screen.
		FormularioFragment datos = (FormularioFragment) Robolectric.buildActivity(VisitasActivity.class, new Intent()
				.putExtra(VisitasActivity.BUNDLE_ENTRADA_AGENDA_ID, entradaDe(1L)).putExtra(VisitasActivity.BUNDLE_VISITA_ID, 1L)).setup().get()
				.getSupportFragmentManager().findFragmentById(R.id.formulario);
		((HoraSpinner) datos.getView().findViewById(R.id.campoHoraPrimerContacto)).setValor(Calendar.getInstance());
		// Only the time is set, so saving must leave the first-contact date null.
		datos.gardar();
		assertNull(datos.getVisita().getIntervencion().getFechaPrimerContacto());
	}

	/**
	 * Finds the agenda entry whose visits include the id by scanning every position. It returns -1
	 * when no entry has it.
	 */
	private static int entradaDe(long visitaId) {
		VisitasDb visitasDb = TabletService.getInstance(RuntimeEnvironment.getApplication()).getVisitasDb();
		for (int i = 0; i < visitasDb.getCountEntradas(); i++) {
			if (visitasDb.getEntradaAgendaByPos(i).getVisitasIds().contains(visitaId)) {
				return visitasDb.getEntradaAgendaByPos(i).getId();
			}
		}
		return -1;
	}

	@Test
	public void dibujoCamaraYGaleriaAbrenConSuVista() {
		DibujoActivity dibujo = Robolectric.buildActivity(DibujoActivity.class,
				new Intent().putExtra(DibujoActivity.DibujoActivity_VISITA_ID, 1L)).setup().get();
		// Each activity is built with only the extras it reads, and its main view must exist.
		assertNotNull(dibujo.findViewById(R.id.sketchView));
		CameraPreview camara = Robolectric.buildActivity(CameraPreview.class,
				new Intent().putExtra(CameraPreview.CameraPreview_VISITA_ID, 1L)).setup().get();
		assertNotNull(camara.findViewById(R.id.preview));
		GalleryFullscreenActivity galeria = Robolectric.buildActivity(GalleryFullscreenActivity.class,
				new Intent().putExtra(GalleryFullscreenActivity.GalleryFullscreenActivity_VISITA_ANDROID_ID, 1L)
						.putExtra(GalleryFullscreenActivity.GalleryFullscreenActivity_TIPO_IMAGEN, "FOTOGRAFIAS")).setup().get();
		assertNotNull(galeria.findViewById(R.id.pager));
		VisitasProximasActivity proximas = Robolectric.setupActivity(VisitasProximasActivity.class);
		// The next-days screen must contain its view for the seventh day.
		assertNotNull(proximas.findViewById(R.id.agendaDia7));
	}
}
