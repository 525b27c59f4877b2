package es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Incluye algunos métodos de ayuda para calcular algunos importes en general.
 *
 */
public class CalculoHelper {
	
	/* Estos son los valores por defecto para el redondeo en las operaciones matemáticas
	 * habituales.
	 */
	
	public static final int DIV_SCALE = 4;
	/**
	 * Percentages keep 4 decimals, while formatNum rounds to 2, e.g. 0.125 becomes 0.13 with
	 * HALF_UP.
	 */
	public static final int FMT_SCALE = 2;
	public static final BigDecimal CIEN = new BigDecimal("100");
	
	public static final RoundingMode DIV_ROUNDING_MODE = RoundingMode.HALF_UP;
	public static final RoundingMode FMT_ROUNDING_MODE = RoundingMode.HALF_UP;
	
	/**
	 * Devuelve el <code>valor</code> o un valor por defecto si es <code>null</code>.
	 * 
	 * @param valor a comprobar
	 * 
	 * @return el mismo <code>valor</code> o <code>BigDecimal.ZERO</code> si fuese <code>null</code>.
	 */
	public static BigDecimal defaultZero(BigDecimal valor) {
		
		// The same instance is returned, which is harmless because BigDecimal is immutable.
		return (valor == null) ? BigDecimal.ZERO : valor;
	}
	
	/**
	 * Devuelve el <code>valor</code> o un valor por defecto si es <code>null</code>.
	 * 
	 * @param valor a comprobar
	 * 
	 * @return el mismo <code>valor</code> o <code>BigDecimal.ONE</code> si fuese <code>null</code>.
	 */
	public static BigDecimal defaultUno(BigDecimal valor) {
		
		return (valor == null) ? BigDecimal.ONE : valor;
	}
	
	/**
	 * Devuelve el <code>valor</code> o un valor por defecto si es <code>null</code>.
	 * 
	 * @param valor a comprobar
	 * 
	 * @return el mismo <code>valor</code> o <code>CIEN</code> si fuese <code>null</code>.
	 */
	public static BigDecimal defaultCien(BigDecimal valor) {
		
		return (valor == null) ? CIEN : valor;
	}

	/**
	 * Devuelve el valor en porcentaje del <code>valor</code> especificado.
	 * 
	 * @param valor al que se aplica el porcentaje.
	 * @param porcentaje a aplicar.
	 * 
	 * @return el resultado de multiplicar <code>valor</code> por <code>porcentaje</code> %.
	 * 
	 * @see #porcentaje(BigDecimal, BigDecimal, int)
	 */
	public static BigDecimal porcentaje(BigDecimal valor, BigDecimal porcentaje) {
		
		return porcentaje(valor, porcentaje, DIV_SCALE);
	}
	
	/**
	 * Devuelve el valor en porcentaje del <code>valor</code> especificado.
	 * 
	 * @param valor al que se aplica el porcentaje.
	 * @param porcentaje a aplicar.
	 * 
	 * @param escala de la cantidad calculada.
	 * 
	 * @return el resultado de multiplicar <code>valor</code> por <code>porcentaje</code> %, o cero si alguno es
	 * <code>null</code>.
	 */
	public static BigDecimal porcentaje(BigDecimal valor, BigDecimal porcentaje, int escala) {
		
		// If either argument is null the result is zero instead of an exception.
		BigDecimal resultado = BigDecimal.ZERO;
		
		if (valor != null && porcentaje != null) {
			
			// Multiplying is exact, so rounding happens once, at the division. For example, 12.345
			// × 33 = 407.385, and dividing by 100 gives 4.07385, which rounds HALF_UP to 4.0739.
			resultado = valor.multiply(porcentaje).divide(CIEN, escala, DIV_ROUNDING_MODE);
		}
		
		return resultado;
	}
	
	/**
	 * Aplica el redondeo habitual a una cantidad.
	 * 
	 * @param valor cantidad a redondear.
	 * 
	 * @return la cantidad redondeada según unos decimales por defecto.
	 * 
	 * @see #FMT_SCALE
	 * @see #FMT_ROUNDING_MODE
	 */
	public static BigDecimal formatNum(BigDecimal valor) {
		
		// Recuerda que los decimales de redondeo son 2 para unos, pero 4 para otros.
		
		return (valor != null) ? valor.setScale(FMT_SCALE, FMT_ROUNDING_MODE) : null;
	}

}
