package es.selrador.gabi.util.logcat;

import android.os.Build;
import android.text.TextUtils;

/**
 * Utilidades para obtener informacion del dispositivo.
 */
public class LogcatPlinper {

	/**
	 * Funcion que devuelve un string con la información del dispositivo en uso
	 */
	public static String getGeneralDeviceInfo() {
		String equipo="";
		// An exception skips the remaining lines, and whatever was built so far is returned.
		try {
			equipo += "Device: " + Build.DEVICE + System.getProperty("line.separator");
			equipo += "Model (and Product): " + getDeviceName() + " (" + Build.PRODUCT + ")" + System.getProperty("line.separator");
			equipo += "OS Version: " + System.getProperty("os.version") + " (" + Build.VERSION.INCREMENTAL + ")"
					+ System.getProperty("line.separator");
			equipo += "OS API Level: " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT
					+ ")" + System.getProperty("line.separator");
		} catch (Exception e) { }		
		return equipo;
	}

	
	/**
	 * Obtiene el nombre del dispositivo
	 */
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// The check is case-sensitive. Manufacturer "Acme" with model "Acme X1" gives "Acme X1",
		// not "Acme Acme X1".
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	
	/**
	 * Pone en mayuscula la primera letra de cada palabra
	 */
	private static String capitalize(String s) {
		// A null or empty string is returned unchanged.
		if (TextUtils.isEmpty(s)) {
			return s;
		}
		char[] arr = s.toCharArray();
		boolean capitalizeNext = true;
		String phrase = "";
		for (char c : arr) {
			// The flag stays set across non-letters until the next letter, so "1abc def" becomes
			// "1Abc Def". Other letters keep their case.
			if (capitalizeNext && Character.isLetter(c)) {
				phrase += Character.toUpperCase(c);
				capitalizeNext = false;
				continue;
			} else if (Character.isWhitespace(c)) {
				capitalizeNext = true;
			}
			phrase += c;
		}
		return phrase;
	}
}
