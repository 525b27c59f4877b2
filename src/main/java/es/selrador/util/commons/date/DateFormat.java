package es.selrador.util.commons.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Formatos de data para mostrar: 0 data (dd/MM/yyyy), 1 data e hora (dd/MM/yyyy HH:mm),
 * 2 data e hora con segundos (dd/MM/yyyy HH:mm:ss).
 */
public class DateFormat {

	private static final String[] PATRONS = { "dd/MM/yyyy", "dd/MM/yyyy HH:mm", "dd/MM/yyyy HH:mm:ss" };

	/** Data formateada co formato indicado; null se non hai data. */
	public static String getFormattedDate(Calendar data, int formato) {
		if (data == null) {
			return null;
		}
		if (formato < 0 || formato >= PATRONS.length) {
			throw new IllegalArgumentException("Formato de data descoñecido: " + formato);
		}
		SimpleDateFormat sdf = new SimpleDateFormat(PATRONS[formato]);
		sdf.setTimeZone(data.getTimeZone());
		return sdf.format(data.getTime());
	}
}
