/*
 * Starts the main activity on a landscape tablet configuration and draws its window into an
 * offscreen bitmap. It then lays the latest dialog over that image behind a translucent dark layer
 * and writes the result as a PNG. The test passes when the dialog is showing, has been laid out
 * and the file is not empty.
 */
package es.selrador.gabi.layout.main;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's first screen on a 10" landscape tablet, drawn to target/pantalla-inicial.png: the
 * agenda and the sign-in dialog over it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class PantallaInicialTest {

	@Test
	public void dibujaLaPrimeraPantalla() throws Exception {
		// setupActivity takes the activity through create, start and resume, so its views are
		// measured and laid out before they are drawn.
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Runs work posted to the main thread, so the dialog opened at start exists and has a size
		// before it is drawn.
		ShadowLooper.idleMainLooper();
		View pantalla = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; at mdpi one dp is one pixel.
		Bitmap imagen = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(imagen);
		pantalla.draw(canvas);
		// the dialog has a window of its own, drawn centred over the activity
		Dialog login = ShadowDialog.getLatestDialog();
		View dialogo = login.getWindow().getDecorView();
		// Alpha 96 of 255 darkens everything drawn so far, so only the activity is dimmed and the
		// dialog drawn next stays bright.
		canvas.drawColor(Color.argb(96, 0, 0, 0));
		// The offset is half the space left on each axis. For example, a 1280-wide window and a
		// 600-wide dialog give 340.
		canvas.translate((pantalla.getWidth() - dialogo.getWidth()) / 2f, (pantalla.getHeight() - dialogo.getHeight()) / 2f);
		dialogo.draw(canvas);
		File fichero = new File("target/pantalla-inicial.png");
		try (FileOutputStream salida = new FileOutputStream(fichero)) {
			imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
		}
		assertTrue(login.isShowing() && dialogo.getWidth() > 0 && fichero.length() > 0);
	}
}
