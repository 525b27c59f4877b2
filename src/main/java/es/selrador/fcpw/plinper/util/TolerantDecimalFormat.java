package es.selrador.fcpw.plinper.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Formateador de decimales con locale para España, redondeo HALF_UP
 * y un número mínimo de decimales. Devuelve null para valores nulos.
 *
 */
public class TolerantDecimalFormat {
	
	private static final Locale LOCALE = new Locale("es", "ES");
		
	public static TolerantDecimalFormat FORMATEADOR_DOS_DECIMALES = new TolerantDecimalFormat("###.##", 2);	
	public static TolerantDecimalFormat FORMATEADOR_TRES_DECIMALES = new TolerantDecimalFormat("###.###", 3);
		
	private DecimalFormat mFormatter;
	
	private TolerantDecimalFormat(String formato, int decimales) {
		DecimalFormat df = (DecimalFormat)NumberFormat.getNumberInstance(LOCALE);
		df.applyPattern(formato);
		// At least this many decimals are always shown, and the pattern caps them at the same
		// count. With es_ES, 1234.5 gives "1234,50", and HALF_UP turns 2.345 into "2,35".
		df.setMinimumFractionDigits(decimales);
		df.setRoundingMode(RoundingMode.HALF_UP);
		mFormatter = df;		
	}
	
	public synchronized String format(BigDecimal bd) {
		if (bd == null) {
			return null;
		}
		return mFormatter.format(bd);
	}
}
