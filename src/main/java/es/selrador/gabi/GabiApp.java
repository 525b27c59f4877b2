/*
 * Application class that sets up ACRA crash reporting, shown as a dialog built from the string
 * resources named in the annotation and sent as JSON, and then installs
 * XT50UncaughtExceptionHandler as the process-wide default handler.
 */
package es.selrador.gabi;

import android.app.Application;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;

@ReportsCrashes(
		formKey = "",
		mailTo = "crash-reports@app.example",
		customReportContent = { ReportField.REPORT_ID, ReportField.APP_VERSION_CODE,
				ReportField.APP_VERSION_NAME, ReportField.ANDROID_VERSION, ReportField.PHONE_MODEL, 
				ReportField.BRAND, ReportField.PRODUCT, 
				ReportField.DEVICE_ID, ReportField.USER_APP_START_DATE, ReportField.USER_CRASH_DATE, 
				ReportField.PACKAGE_NAME, ReportField.USER_COMMENT, ReportField.CUSTOM_DATA, 
				ReportField.STACK_TRACE },
		mode = ReportingInteractionMode.DIALOG,
		resDialogText = R.string.crash_dialog_text,
		reportType = HttpSender.Type.JSON,
		resDialogCommentPrompt = R.string.crash_dialog_comment_prompt,
        resDialogOkToast = R.string.crash_dialog_ok_toast,
		resDialogTitle = R.string.crash_dialog_title,	
		resToastText = R.string.crash_toast_text)
public class GabiApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Has to come first: XT50UncaughtExceptionHandler stores whatever default handler exists
		// when it is built, which after this call is ACRA's, and passes each crash on to it.
		ACRA.init(this);

		// Inicia el manejador de excepciones durante el uso de la aplicación
		Thread.setDefaultUncaughtExceptionHandler(new XT50UncaughtExceptionHandler(this));
	}
}
