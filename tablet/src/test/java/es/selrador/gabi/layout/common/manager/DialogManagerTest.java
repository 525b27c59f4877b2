package es.selrador.gabi.layout.common.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {

	/** The least an activity needs for the manager: the common features. */
	public static class Actividad extends Activity implements CommonActivityFeatures {
		private final DialogManager dialogManager = new DialogManager(this);

		public DialogManager getDialogManager() {
			return dialogManager;
		}

		public boolean estaFinalizando() {
			return false;
		}
	}

	@Test
	public void unHiloQueMuestraYOcultaElProgresoAntesDeQueSeMuestreLoDejaOculto() throws Exception {
		final Actividad actividad = Robolectric.setupActivity(Actividad.class);
		// a background task shows the spinner for the first time and ends before the UI thread runs the show
		Thread tarea = new Thread(new Runnable() {
			public void run() {
				actividad.getDialogManager().showProgressDialog("Importando");
				actividad.getDialogManager().hideProgressDialog();
			}
		});
		tarea.start();
		tarea.join();
		ShadowLooper.idleMainLooper();

		Dialog progreso = ShadowDialog.getLatestDialog();
		assertTrue(progreso instanceof ProgressDialog);
		assertFalse(progreso.isShowing());
	}
}
