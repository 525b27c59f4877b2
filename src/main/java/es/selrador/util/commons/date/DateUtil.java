package es.selrador.util.commons.date;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Datas en formato español, día/mes/ano.
 */
public class DateUtil {

	public static final String PATRON_DATA = "dd/MM/yyyy";

	/** Formatos que acepta parseDate, do máis completo ao máis curto. */
	private static final String[] PATRONS_LECTURA = {
		"dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy HH:mm", "dd/MM/yyyy",
		"dd-MM-yyyy HH:mm:ss", "dd-MM-yyyy HH:mm", "dd-MM-yyyy"
	};

	/**
	 * Le unha data "dd/MM/yyyy" (tamén con guións e con hora opcional, "dd/MM/yyyy HH:mm[:ss]").
	 * Non é tolerante: "31/02/2020" ou un texto con restos non son datas.
	 */
	public static Date parseDate(String texto) throws ParseException {
		if (texto == null || texto.trim().isEmpty()) {
			throw new ParseException("Data baleira", 0);
		}
		String data = texto.trim();
		for (String patron : PATRONS_LECTURA) {
			SimpleDateFormat sdf = new SimpleDateFormat(patron);
			sdf.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date resultado = sdf.parse(data, pos);
			if (resultado != null && pos.getIndex() == data.length() && anoDeCatroCifras(data)) {
				return resultado;
			}
		}
		throw new ParseException("Data non válida: " + texto, 0);
	}

	/** Data como "dd/MM/yyyy"; null se non hai data. */
	public static String formatDate(Calendar data) {
		if (data == null) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(PATRON_DATA);
		sdf.setTimeZone(data.getTimeZone());
		return sdf.format(data.getTime());
	}

	/** O ano son catro cifras seguidas tras o segundo separador ("1/2/20" non vale). */
	private static boolean anoDeCatroCifras(String data) {
		String[] partes = data.split("[/\\- ]");
		return partes.length >= 3 && partes[2].matches("\\d{4}");
	}
}
