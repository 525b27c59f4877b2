/*
 * On an uncaught exception, writes a report with local time, device info and stack trace to a
 * public file named after the current epoch millis. It then deletes reports older than 60 days and
 * passes the exception to the handler that was the default when this one was built.
 * eliminarLogsViejos reads each report's age from the name that escribirEnArchivo gives it.
 */
package es.selrador.gabi;

import android.app.Application;

import es.selrador.gabi.util.FileWriterHelper;
import es.selrador.gabi.util.logcat.LogcatPlinper;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class XT50UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

	private final Application context;
	private final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler;

	public XT50UncaughtExceptionHandler(Application context) {
		this.context = context;
		this.defaultUncaughtExceptionHandler = Thread
				.getDefaultUncaughtExceptionHandler();
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		
		String logCat = LogcatPlinper.getGeneralDeviceInfo();
		String insteStr = Calendar.getInstance().getTime().toString();
		StringWriter stringWriter = new StringWriter();
		e.printStackTrace(new PrintWriter(stringWriter));
		
		StringBuilder stringBuidler = new StringBuilder();
		stringBuidler.append("Local time: ").append(insteStr + "\n").append(logCat + "\nStack trace\n-------------------------------------------\n").append(stringWriter);

		// Guardamos el informe de error en un fichero público
		escribirEnArchivo(stringBuidler.toString());
		eliminarLogsViejos();
		
		// Chaining lets the earlier default handler, ACRA's when built by GabiApp, still handle
		// the crash.
		defaultUncaughtExceptionHandler.uncaughtException(thread, e);
	}

	private void escribirEnArchivo(String contents) {

		String timestamp = Calendar.getInstance().getTimeInMillis() + "_error_report.txt";
		FileWriterHelper.writeToPublicFile(context, contents.getBytes(), timestamp);	
	}
	
	
	private void eliminarLogsViejos() {
		File[] archivos = FileWriterHelper.listarArchivosPublicos(context);
		
		for (File f : archivos) {
			String nombreArchivo = f.getName();
			
			if (nombreArchivo.contains("_error_report")) {
				// The text before the marker is read as epoch millis, so 1000_error_report.txt
				// gives 1000; a prefix that is not a number throws NumberFormatException.
				String longTime = nombreArchivo.split("_error_report")[0];
				
				Date logDate = new Date(Long.parseLong(longTime));		
				long l = Calendar.getInstance().getTime().getTime() - logDate.getTime();
				
				// Days are truncated, so a report 60 days and 23 hours old counts as 60 and is
				// kept.
				if (TimeUnit.DAYS.convert(l, TimeUnit.MILLISECONDS) > 60) {
					FileWriterHelper.removePublicFile(context, f.getName());
				}
			}
		}
	}	
}
