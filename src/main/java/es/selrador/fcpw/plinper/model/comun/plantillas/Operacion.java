package es.selrador.fcpw.plinper.model.comun.plantillas;

import java.math.BigDecimal;

/**
 * Operación aritmética sobre columnas, variables o constantes.
 * 
 * Las operaciones se definen de forma recursiva: cada operación aritmética se aplica sobre
 * una serie de operandos, que a su vez pueden ser otras operaciones.
 */
public class Operacion 
{
	private final TipoOperacion tipoOperacion;
	
	/**
	 * Null for leaf operations. The composite constructor stores the array as given, with no check
	 * on its length or on null entries.
	 */
	private Operacion[] operandos;
	
	private Placeholder variable;
	
	private String columna;
	
	private BigDecimal constante;

	
	/**
	 * Leaf that refers to a column by name. It has no operands.
	 */
	public Operacion(String columna)
	{
		this.tipoOperacion = TipoOperacion.COLUMNA;
		this.columna = columna;
	}
	
	public Operacion(Placeholder variable)
	{
		this.tipoOperacion = TipoOperacion.VARIABLE;
		this.variable = variable;
	}
	
	public Operacion(BigDecimal constante)
	{
		this.tipoOperacion = TipoOperacion.CONSTANTE;
		this.constante = constante;
	}
	
	
	/**
	 * Constructor de la clase.
	 * 
	 * @param tipoOperacion es el tipo de operación con el que interpretar las variables y el valor de salida.
	 * @param operandos son las variables sobre las que se hará una operación aritmética en función del tipo de operación.
	 */
	public Operacion(TipoOperacion tipoOperacion, Operacion[] operandos)
	{
		// COLUMNA is rejected here because its name can only be set by the String constructor, and
		// without it the leaf would have no column.
		if(tipoOperacion == TipoOperacion.COLUMNA)
			throw new IllegalArgumentException("A operacion non pode ser COLUMNA");
		
		this.tipoOperacion = tipoOperacion;
		this.operandos = operandos;
	}


	public TipoOperacion getTipoOperacion() {
		return tipoOperacion;
	}

	public String getColumna() {
		return columna;
	}

	public Placeholder getVariable() {
		return variable;
	}
	
	public BigDecimal getConstante() {
		return constante;
	}
	
	public Operacion[] getOperandos() {
		return operandos;
	}


	public enum TipoOperacion
	{
		/**
		 * COLUMNA, CONSTANTE and VARIABLE are leaves. The rest combine getOperandos() recursively.
		 */
		COLUMNA, CONSTANTE, VARIABLE, SUMA, RESTA, MULTIPLICA, DIVIDE
	}
}
