/*
 * Both tests call XT50UncaughtExceptionHandler directly through fallar, which puts a recorder in
 * as the default handler while the app's handler runs, so the exception it hands on is captured
 * instead of reaching ACRA. The first test seeds report files named by epoch millis and checks
 * which survive and what the new report holds; the second unmounts external storage and counts the
 * reports in the internal files folder.
 */
package es.selrador.gabi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.acra.ACRA;
import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Crash handling: the app installs ACRA and its own handler, which keeps a report of each uncaught exception in the
 * app's public files for 60 days and then hands the exception on.
 */
@RunWith(RobolectricTestRunner.class)
public class GabiAppTest {

	@Test
	public void unFalloSinCapturarDejaSuInformeYBorraLosDeMasDeSesentaDias() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof GabiApp);
		assertNotNull(ACRA.getErrorReporter());
		// The app must have installed its own handler as the default before fallar swaps it out.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof XT50UncaughtExceptionHandler);

		// With storage mounted the report is expected in getExternalFilesDir, the same folder
		// seeded below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File carpeta = app.getExternalFilesDir(null);
		long ahora = System.currentTimeMillis();
		// Names start with a time in ms; 62 days is past the 60-day limit and 59 is inside it, so
		// only viejo should be gone after the failure.
		File viejo = new File(carpeta, (ahora - TimeUnit.DAYS.toMillis(62)) + "_error_report.txt");
		File reciente = new File(carpeta, (ahora - TimeUnit.DAYS.toMillis(59)) + "_error_report.txt");
		FileUtils.writeStringToFile(viejo, "viejo", StandardCharsets.UTF_8);
		FileUtils.writeStringToFile(reciente, "reciente", StandardCharsets.UTF_8);

		IllegalStateException fallo = new IllegalStateException("fallo de prueba");
		// The very same exception must reach the replaced handler exactly once.
		assertEquals(Collections.<Throwable>singletonList(fallo), fallar(app, fallo));
		assertFalse(viejo.exists());
		assertTrue(reciente.exists());
		List<File> nuevos = new ArrayList<File>();
		for (File f : carpeta.listFiles()) {
			// With viejo deleted and reciente excluded, the only match left is the report of this
			// failure.
			if (f.getName().matches("\\d+_error_report\\.txt") && !f.equals(reciente)) {
				nuevos.add(f);
			}
		}
		assertEquals(1, nuevos.size());
		// The prefix must lie within a minute of ahora, so the name carries the failure's own time
		// in ms.
		assertTrue(Math.abs(Long.parseLong(nuevos.get(0).getName().split("_")[0]) - ahora) < 60000);
		String informe = FileUtils.readFileToString(nuevos.get(0), StandardCharsets.UTF_8);
		assertTrue(informe, informe.startsWith("Local time: ") && informe.contains("Stack trace")
				&& informe.contains("java.lang.IllegalStateException: fallo de prueba"));
	}

	@Test
	public void sinAlmacenamientoExternoElInformeQuedaEnElInterno() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		fallar(app, new IllegalStateException("sin tarjeta"));
		assertEquals(1, app.getFilesDir().list(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith("_error_report.txt");
			}
		}).length);
	}

	/** The app's handler over a stand-in for the one it replaces (ACRA's, which would end the process). */
	private static List<Throwable> fallar(Application app, Throwable fallo) {
		final List<Throwable> pasadas = new ArrayList<Throwable>();
		// Kept and put back in finally, so later tests still find the app's handler even if the
		// call throws.
		Thread.UncaughtExceptionHandler instalado = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable e) {
				pasadas.add(e);
			}
		});
		try {
			// Built after the swap, so the handler it takes over from is the recorder rather than
			// ACRA's.
			new XT50UncaughtExceptionHandler(app).uncaughtException(Thread.currentThread(), fallo);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(instalado);
		}
		return pasadas;
	}
}
