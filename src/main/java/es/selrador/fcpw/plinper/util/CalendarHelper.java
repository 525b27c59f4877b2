package es.selrador.fcpw.plinper.util;

import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.CalculoHelper;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Esta clase se usa para operar con fechas, horas y fecha+hora en los campos de calendario de plinper.
 */
public class CalendarHelper {

	/**
	 * Patrón para java.text.SimpleDateFormat que indica dos dígitos de
	 * minutos, dos dígitos de horas, dos dígitos de día, dos dígitos de mes
	 * y cuatro de año. Necesario para obtener una fecha a partir de una cadena
	 * que contiene hora
	 */
	private static final String PATRON_MINUTO_HORA_DIA_MES = "mm:HH:dd:MM:yyyy";

	/**
	 * Patrón para java.text.SimpleDateFormat que indica cinco caracteres de
	 * horas
	 */
	private static final String PATRON_HORAS_JAVA = "HH:mm";
	
	private static Logger log = LoggerFactory.getLogger(CalendarHelper.class);
		
	/**
	 * Instancia por hilo de SimpleDateFormat configurada para validar y obtener fechas en el formato dd/MM/yyyy
	 */
	private static final ThreadLocal<SimpleDateFormat> FORMATO_FECHA = ThreadLocal.withInitial(() -> new SimpleDateFormat("dd/MM/yyyy"));
	
	/**
	 * Minutes come before hours, so 09:30 formats as "30:09:" followed by day, month and year.
	 */
	private static final ThreadLocal<SimpleDateFormat> FORMATO_MINUTO_HORA_DIA_MES = ThreadLocal.withInitial(() -> new SimpleDateFormat(PATRON_MINUTO_HORA_DIA_MES));

	/**
	 * Instancia por hilo de SimpleDateFormat configurada para validar y obtener horas en el formato HH:mm
	 */
	private static final ThreadLocal<SimpleDateFormat> FORMATO_HORA = ThreadLocal.withInitial(() -> new SimpleDateFormat(PATRON_HORAS_JAVA));
	
	/**
	 * Instancia por hilo de SimpleDateFormat configurada para validar y obtener fechas en el formato dd/MM/yyyy HH:mm
	 */
	private static final ThreadLocal<SimpleDateFormat> FORMATO_FECHA_Y_HORA = ThreadLocal.withInitial(() -> new SimpleDateFormat("dd/MM/yyyy HH:mm"));
	
	/**
	 * Instancia por hilo de SimpleDateFormat configurada para obtener textos de fechas en el formato EEEE, dd 'de' MMMM 'de' yyyy",
	 * con locale para España
	 */
	private static final ThreadLocal<SimpleDateFormat> FORMATO_FECHA_TEXTUAL = ThreadLocal.withInitial(() -> new SimpleDateFormat("EEEE, dd 'de' MMMM 'de' yyyy", new Locale("es", "ES")));
	
	/**
	 * 1000 * 60 * 60 * 24 = 86,400,000, which still fits in an int before the conversion.
	 */
	public static final BigDecimal MILIS_POR_DIA = new BigDecimal(1000 * 60 * 60 *24);
	public static final BigDecimal MILIS_POR_HORA = new BigDecimal(1000 * 60 * 60);

	/**
	 * @param calendar Calendar cuya hora se formatea
	 * @return Hora, minutos del calendar pasado por parámetro en el formato HH:mm.
	 * Si el parámetro es nulo, devuelve null
	 */
	public static String getHora(Calendar calendar){
		String hora = null;
		if(calendar != null){
			hora = FORMATO_HORA.get().format(calendar.getTime());
		}
		return hora;
	}
	
	/**
	 * @param calendar Calendar cuya fecha + hora formatea
	 * @return Fecha, hora, minutos del calendar pasado por parámetro
	 * en el patrón de la constante PATRON_MINUTO_HORA_DIA_MES.
	 * Si el parámetro es nulo, devuelve null
	 */
	public static String getHoraCompleta(Calendar calendar){
		String horaCompleta = null;
		if(calendar != null){
			horaCompleta = FORMATO_MINUTO_HORA_DIA_MES.get().format(calendar.getTime());
		}
		return horaCompleta;
	}
	
	/**
	 * @param calendar Calendar cuya fecha + hora formatea
	 * @return Fecha, hora, minutos del calendar pasado por parámetro
	 * en el formato dd/MM/yyyy HH:mm.
	 * Si el parámetro es nulo, devuelve null
	 */
	public static String getFechaHora(Calendar calendar){
		String fechaHora = null;
		if(calendar != null){
			fechaHora = FORMATO_FECHA_Y_HORA.get().format(calendar.getTime());
		}
		return fechaHora;
	}
	
	/**
	 * @param calendar Calendar cuya fecha formatea
	 * @return Fecha, del calendar pasado por parámetro
	 * en el formato dd/MM/yyyy.
	 * Si el parámetro es nulo, devuelve null
	 */
	public static String getFecha(Calendar calendar){
		String fecha = null;
		if(calendar != null){
			fecha = FORMATO_FECHA.get().format(calendar.getTime());
		}
		return fecha;
	}
	
	/**
	 * @param calendar Calendar cuya fecha formatea
	 * @return Fecha, del calendar pasado por parámetro
	 * en el formato EEEE, dd 'de' MMMM 'de' yyyy', con locale para España.
	 * Si el parámetro es nulo, devuelve null
	 */
	public static String getFechaTextual(Calendar calendar){
		String fechaTextual = null;
		if(calendar != null){
			// Locale es_ES gives Spanish day and month names.
			fechaTextual = FORMATO_FECHA_TEXTUAL.get().format(calendar.getTime());
		}
		return fechaTextual;
	}
	
	/**
	 * @param cal Calendar cuya fecha formatea
	 * @return Fecha, siempre la del calendar pasado por parámetro.
	 * Si el parámetro es nulo, usa fecha actual.
	 * La fecha se obtiene en el formato dd/MM/yyyy.
	 */
	@Deprecated
	public static String getFechaOActual(Calendar cal){
		Calendar fecha=null;
		if (cal==null)
			fecha = Calendar.getInstance();
		else
			fecha=cal;
		
		return FORMATO_FECHA.get().format(fecha.getTime());
	}

	/**
	 * Establece los campos de dia, mes y año usando datosFecha y los de hora:minuto usando datosHora.
	 * Si datosFecha es nulo, se devuelve datosHora.
	 * Si datosHora es nulo, se pondrá la hora de salida a las 00.
	 */
	public static Calendar setFecha(Calendar datosHora, Calendar datosFecha){
		Calendar resultado = null;
		
		if(datosFecha != null){
			if(datosHora == null){
				// Truncating to the day yields a new calendar at 00:00:00.000. The argument is
				// left untouched.
				resultado = DateUtils.truncate(datosFecha, Calendar.DAY_OF_MONTH);
			}else{
				resultado = DateUtils.truncate(datosFecha, Calendar.DAY_OF_MONTH);
				// Only hour and minute are copied, so seconds and milliseconds stay at zero. A
				// datosHora of 14:30 gives the date's day at 14:30:00.
				resultado.set(Calendar.MINUTE, datosHora.get(Calendar.MINUTE));
				resultado.set(Calendar.HOUR_OF_DAY, datosHora.get(Calendar.HOUR_OF_DAY));
			}
		}else{
			// Returns datosHora itself, not a copy, so later changes to the result affect the
			// caller's calendar.
			resultado = datosHora; 
		}
		return resultado;
	} 
	
	/**
	 * Establece los campos de hora:minuto de instanciaCalendar usando la cadena hora.
	 * Si hora es nula, vacía, cadena en blanco o no válida, se devuelve instanciaCalendar sin cambios.
	 * Si instanciaCalendar es nula, la salida se guardará en una calendar nueva con fecha actual
	 * pero hora hh:mm
	 */
	public static Calendar setHora(Calendar instanciaCalendar, String hora){
		Calendar resultado;
		if(org.apache.commons.lang3.StringUtils.isBlank(hora)){
			resultado = instanciaCalendar;
		}else{
			// A new calendar is always built, so instanciaCalendar is never modified. Seconds and
			// milliseconds keep its values, or the current ones when it is null.
			resultado = Calendar.getInstance();
			if (instanciaCalendar!=null)
				resultado.setTime(instanciaCalendar.getTime());
			try {
				Calendar ins = Calendar.getInstance();//solo se usa para leer
				// Strict parsing rejects values such as "25:00". The setting stays on this thread's
				// FORMATO_HORA, so its later parses are strict too.
				FORMATO_HORA.get().setLenient(false);
				ins.setTime(FORMATO_HORA.get().parse(hora));
				
				resultado.set(Calendar.MINUTE, ins.get(Calendar.MINUTE));
				// "14:30" sets HOUR_OF_DAY to 14 and MINUTE to 30.
				resultado.set(Calendar.HOUR_OF_DAY, ins.get(Calendar.HOUR_OF_DAY));
			} catch (ParseException e) {
				//No se pondrá ninguna hora nueva
				resultado = instanciaCalendar;
			}
		}
		return resultado;
	}
	
	/**
	 * Genera un calendar a partir de las cadenas de fecha y hora
	 * @param fecha Fecha en formato dd/MM/yyyy
	 * @param hora Hora en formato HH:mm; si está en blanco se usa 00:00
	 * @return El calendar generado, o null si la fecha está en blanco
	 * @throws ParseException
	 */
	public static Calendar getCalendarFromFechaAndHora(String fecha, String hora) throws ParseException{
		Calendar result=null;
		if(org.apache.commons.lang3.StringUtils.isNotBlank(fecha)){
			int minutos = 0;
			int horas = 0;
			result= Calendar.getInstance();
			// Parsing the date alone gives 00:00:00.000, so only second, minute and hour need
			// setting afterwards.
			result.setTime(FORMATO_FECHA.get().parse(fecha));
			if (org.apache.commons.lang3.StringUtils.isNotBlank(hora)){
				Calendar cHora = Calendar.getInstance();
				// Unlike setHora, an invalid hour here throws ParseException instead of being
				// ignored.
				cHora.setTime(FORMATO_HORA.get().parse(hora));
				minutos = cHora.get(Calendar.MINUTE);
				horas = cHora.get(Calendar.HOUR_OF_DAY);
			}
			result.set(Calendar.SECOND,0);
			result.set(Calendar.MINUTE,minutos);
			result.set(Calendar.HOUR_OF_DAY,horas);
		}
		return result;
		
	}
		
	/**
	 * Obtiene un calendar a partir de una fecha en formato dd/MM/yyyy.
	 * Si la fecha es nula o no es válida, se usa la fecha actual.
	 */
	public static Calendar validaFechaCalendar(String fecha){
		// Starts at the current instant. A null or unparseable date therefore returns now with the
		// current time, while a valid one returns that day at 00:00.
		Calendar c = Calendar.getInstance();
		try {
			if(fecha!=null)
				c.setTime(FORMATO_FECHA.get().parse(fecha));
		} catch (ParseException e) {
			log.info("La fecha recibida no es válida: {}. Se usa fecha actual por defecto.", fecha);
		}
		return c;
	}
	
	/**
	 * Calcula la diferencia, en horas, entre dos calendars. La diferencia es en valor absoluto, no importa el orden de inicio y fin.
	 * @param inicio
	 * @param fin
	 * @return la diferencia en horas con decimales, los días se pasan a horas
	 */
	public static BigDecimal diferenciaEnHoras(Calendar inicio, Calendar fin) {
		// The absolute value makes argument order irrelevant. Example: 5,400,000 ms (90 minutes) /
		// 3,600,000 = 1.50 hours, kept to two decimals.
		long diferencia = Math.abs(fin.getTimeInMillis() - inicio.getTimeInMillis());
		BigDecimal difMilis = new BigDecimal(diferencia);
		return difMilis.divide(MILIS_POR_HORA, 2, CalculoHelper.FMT_ROUNDING_MODE);
	}
	
	/**
	 * Devuelve la fecha del día anterior
	 */
	public static Calendar getFechaAnterior(Calendar fecha) {
		Calendar anterior = Calendar.getInstance();
		// Steps back one calendar day (23 or 25 hours across a daylight-saving change) in a new
		// calendar in the default time zone. The argument is unchanged.
		anterior.setTimeInMillis(fecha.getTimeInMillis());
		anterior.add(Calendar.DAY_OF_MONTH, -1);
		return anterior;
	}
	
	/**
	 * Devuelve la fecha del día siguiente
	 */
	public static Calendar getSiguiente(Calendar fecha) {
		Calendar siguiente = Calendar.getInstance();
		// Adds one calendar day (23 or 25 hours across a daylight-saving change) into a new
		// calendar. The argument is unchanged.
		siguiente.setTimeInMillis(fecha.getTimeInMillis());
		siguiente.add(Calendar.DAY_OF_MONTH, 1);
		return siguiente;
	}
	
	/**
	 * Intenta parsear un texto para formar un objeto calendario
	 * @param fecha La fecha a parsear
	 * @param patron El patrón según el que parsear la fecha
	 * @return El calendario generado, o null si no podía realizarse el parseo
	 */
	public static Calendar parseFecha(String fecha, String patron) {
		Calendar salida = null;
		// Any exception, including a null text or an invalid pattern, yields null.
		try {
			SimpleDateFormat formato = new SimpleDateFormat(patron);
			salida = Calendar.getInstance();
			salida.setTime(formato.parse(fecha));				
		} catch (Exception e) {
			log.warn("parseCalendar: error parsendo data: {}", e);
			salida = null;
		}
		return salida;
	}
	
	/**
	 * A partir del día actual, crea un calendario con fecha correspondiente al 
	 * 1 de enero del año en curso
	 * @return Calendar con el primer día del año actual
	 */
	public static Calendar getPrimerDiaAnoActual() {
		Calendar primerDia = Calendar.getInstance();
		// Only day and month are reset, so the time of day stays the current one.
		primerDia.set(Calendar.DAY_OF_MONTH, 1);
		primerDia.set(Calendar.MONTH, 0);		
		return primerDia;
	}
	
	/**
	 * Normaliza la fecha, esto es, pone los valores al principio del intervalo indicado
	 * por el modo que se indique: por hora toma el primer minuto, por día el primer minuto
	 * de la primera hora, por mes del primer minuto de la primera hora del primer día.
	 * Por año se entiende el primero del año. 
	 * @param fecha La fecha a normalizar
	 * @param modo El modo de normalización. Puede ser MINUTE, HOUR, DAY_OF_MONTH, MONTH, YEAR.
	 */
	public static Calendar getFechaNormalizada(Calendar fecha, int modo) {
		// Cases fall through, so each mode also clears every smaller field. For example, MONTH
		// sets day 1, hour 0 and minute 0. The argument itself is modified and returned.
		switch(modo) {
			case Calendar.YEAR:
				fecha.set(Calendar.MONTH, 0);
			case Calendar.MONTH:
				fecha.set(Calendar.DAY_OF_MONTH, 1);
			case Calendar.DAY_OF_MONTH:
				fecha.set(Calendar.HOUR_OF_DAY, 0);
			case Calendar.HOUR:
				fecha.set(Calendar.MINUTE, 0);
				break;				
		}
		// Runs for every mode. MINUTE, or any mode without a case, only clears seconds and
		// milliseconds.
		fecha.set(Calendar.SECOND, 0);
		fecha.set(Calendar.MILLISECOND, 0);		
		return fecha;
	}

	/**
	 * Método que indica si el objeto día 1 es el mismo día que día2.
	 * @param dia1
	 * @param dia2
	 * @return true si ambos caen en el mismo día
	 */
	public static boolean isMismoDia(Calendar dia1, Calendar dia2) {
		
		// Fields are read in each calendar's own time zone. Two instants can therefore compare as
		// different days if their zones differ.
		if (!(dia1.get(Calendar.YEAR) == dia2.get(Calendar.YEAR))) 
			return false;
		if (!(dia1.get(Calendar.MONTH) == dia2.get(Calendar.MONTH))) 
			return false;		
		if (!(dia1.get(Calendar.DAY_OF_MONTH) == dia2.get(Calendar.DAY_OF_MONTH))) 
			return false;

		return true;
	}
}
