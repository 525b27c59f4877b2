/*
 * Runs the tablet app under Robolectric against a live server and a PostgreSQL database that are
 * prepared before each test. The test signs in through the real dialog and polls until the agenda
 * and the locks arrive. It then marks a visit done with one photo, sends it and uploads the queued
 * attachments. Finally it checks the rows the server wrote. Every wait goes through esperar,
 * because replies arrive on other threads and reach the app only when the main looper is idled.
 */
package es.selrador.gabi.layout.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Fotografia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.gabi.R;
import es.selrador.gabi.cliente.finalizacion.FinalizacionController;
import es.selrador.gabi.cliente.finalizacion.FinalizacionController.ResultadoSubirFotografia;
import es.selrador.gabi.model.db.AdjuntosService;
import es.selrador.gabi.model.db.DBJsonFiles;
import es.selrador.gabi.model.db.VisitasDb;
import es.selrador.gabi.util.RutasHelper;
import es.selrador.gabi.util.net.AsyncCallbacks;

/**
 * The app against the running web app (gabi.url) and its database (bd.* of plinper.properties):
 * loads sql/tablet-demo.sql, signs in as perito/perito, and sends a finished visit with a photo.
 */
@RunWith(RobolectricTestRunner.class)
public class TabletWebIT {

	/**
	 * These ids must match rows in the demo script. The assertions expect today's visit and the
	 * locked one on the tablet, but not the other day's visit.
	 */
	private static final long VISITA_HOXE = 900001L, VISITA_MANA = 900002L, VISITA_BLOQUEADA = 900003L;
	private static final long EXPEDIENTE = 900001L, EXPEDIENTE_BLOQUEADO = 900002L;

	private Connection bd;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		// Each setting is read from the classpath file, and a JVM system property with the same
		// key overrides it.
		Properties ajustes = new Properties();
		try (InputStream entrada = getClass().getResourceAsStream("/plinper.properties")) {
			ajustes.load(entrada);
		}
		Properties usuario = new Properties();
		usuario.setProperty("user", System.getProperty("bd.usuario", ajustes.getProperty("bd.usuario")));
		usuario.setProperty("password", System.getProperty("bd.contrasinal", ajustes.getProperty("bd.contrasinal")));
		bd = new org.postgresql.Driver().connect(System.getProperty("bd.url", ajustes.getProperty("bd.url")), usuario);
		try (Statement sql = bd.createStatement()) {
			// The whole demo script runs in one execute call before each test, ahead of starting
			// the activity.
			sql.execute(IOUtils.toString(getClass().getResourceAsStream("/sql/tablet-demo.sql"), StandardCharsets.UTF_8));
		}
		// Starting the activity shows the sign-in dialog fragment with the tag "dialog" that the
		// test reads next.
		activity = Robolectric.setupActivity(MainActivity.class);
	}

	@After
	public void tearDown() throws Exception {
		bd.close();
	}

	@Test
	public void iniciaSesionBloqueaYEnviaUnaVisitaConFoto() throws Exception {
		DialogFragment dialogo = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
		AlertDialog login = (AlertDialog) dialogo.getDialog();
		((EditText) login.findViewById(R.id.loginEditText)).setText("perito");
		((EditText) login.findViewById(R.id.pwdEditText)).setText("perito");
		// The click only starts the asynchronous sign-in, so nothing is loaded until the wait
		// below.
		login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// sign-in, version, environment, the day's agenda and the locks
		final VisitasDb visitasDb = activity.getTabletService().getVisitasDb();
		// Polls until the tablet holds a local lock on EXPEDIENTE, the last awaited result of the
		// chain in the comment above.
		esperar(new Callable<Boolean>() {
			public Boolean call() {
				return visitasDb.tieneBloqueado(EXPEDIENTE);
			}
		});
		assertNotNull(visitasDb.getVisitaById(VISITA_HOXE));
		assertNotNull(visitasDb.getVisitaById(VISITA_BLOQUEADA));
		assertNull(visitasDb.getVisitaById(VISITA_MANA));
		assertFalse(visitasDb.tieneBloqueado(EXPEDIENTE_BLOQUEADO));
		// Both rows carry a lock id, but different ones. The second belongs to another lock, which
		// is why the tablet does not hold it.
		assertEquals(900001L, consulta("select bloqueo_id from expedientes.expediente where id = " + EXPEDIENTE));
		assertEquals(900002L, consulta("select bloqueo_id from expedientes.expediente where id = " + EXPEDIENTE_BLOQUEADO));
		// kept on the tablet for the next start (assets/xt50.db), once the agenda's callback has run on the main thread
		esperar(new Callable<Boolean>() {
			public Boolean call() {
				// getJSON reads the saved visits file, and a null result means nothing has been
				// written yet.
				String visitas = DBJsonFiles.getJSON("visitas.txt", activity);
				return visitas != null && visitas.contains("Praza Maior 2");
			}
		});

		// the visit done, with a photo taken, as FormularioFragment and CameraPreview leave it
		Visita visita = visitasDb.getVisitaById(VISITA_HOXE);
		// The visit object taken from VisitasDb is changed in place, with no copy made.
		visita.setEstado(Visita.Estado.REALIZADA);
		visita.setFechaRealizada(Calendar.getInstance());
		visita.setObservaciones("Danos no teito da cociña");
		// A blank 32x24 JPEG is written to the visit's image folder under the file name that the
		// Fotografia below refers to.
		ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpg",
				new File(RutasHelper.getRutaImagenes(activity, VISITA_HOXE), "20261217_101500.jpg"));
		// A visit loaded without photos may have a null list.
		if (visita.getFotografias() == null) {
			visita.setFotografias(new ArrayList<Fotografia>());
		}
		visita.getFotografias().add(new Fotografia(null, visita, "20261217_101500.jpg", "Teito", 0L, true,
				Calendar.getInstance(), null, true, false, false));
		visita.setEstadoEnvio(Visita.EstadoEnvio.PENDIENTE_ENVIO);

		// The reference stays null until a callback runs, so null means no answer yet, true means
		// success and false means failure.
		final AtomicReference<Boolean> enviada = new AtomicReference<Boolean>();
		FinalizacionController.enviarVisitas(activity, new AsyncCallbacks<Void>() {
			public void success(Void result) {
				enviada.set(true);
			}

			public void failure() {
				enviada.set(false);
			}
		});
		esperar(new Callable<Boolean>() {
			public Boolean call() {
				return enviada.get() != null;
			}
		});
		assertTrue(enviada.get());
		assertEquals(Visita.EstadoEnvio.ENVIADA, visita.getEstadoEnvio());
		// what SubidaAdjuntosService does with the queued photo (and the intervention's documents, queued for their data)
		for (String pendiente : AdjuntosService.getInstance().load(activity)) {
			assertEquals(ResultadoSubirFotografia.COMPLETADO,
					FinalizacionController.subirFotografia(activity, AdjuntosService.getInstance().load(activity, pendiente)));
		}

		assertEquals("REALIZADA", consulta("select estado from expedientes.visita where id = " + VISITA_HOXE));
		assertEquals("Danos no teito da cociña", consulta("select observaciones from expedientes.visita where id = " + VISITA_HOXE));
		assertEquals("Teito", consulta("select descripcion from expedientes.fotografia where visita_id = " + VISITA_HOXE));
		// with nothing left to send there, the tablet gave the expediente back
		assertNull(consulta("select bloqueo_id from expedientes.expediente where id = " + EXPEDIENTE));
	}

	/**
	 * Returns the first column of the first row as the JDBC driver maps it, so a bigint compares
	 * equal to a Long and a SQL NULL gives null. If the query returns no row, the test fails with
	 * the SQL as its message.
	 */
	private Object consulta(String sql) throws Exception {
		try (Statement consulta = bd.createStatement(); ResultSet fila = consulta.executeQuery(sql)) {
			assertTrue(sql, fila.next());
			return fila.getObject(1);
		}
	}

	/** The server's answers come back on OkHttp's threads and reach the UI through the main looper. */
	private static void esperar(Callable<Boolean> condicion) throws Exception {
		// 1200 rounds 50 ms apart cap the wait at about a minute. The looper is idled before each
		// check so that posted callbacks can update the state being tested.
		for (int i = 0; i < 1200; i++) {
			ShadowLooper.idleMainLooper();
			if (condicion.call()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("no llegó la respuesta del servidor");
	}
}
