package es.selrador.fcpw.plinper.controller.sistemavaloracion.sd;

/**
 * Clase que almacena el resultado recibido por el sistema de valoración DAT. 
 */
public class ResultadoDat {

	public static String NO_VALORADO = "Server.contractHasNoCalculation";
	
	/**
	 * Almacena si se pudo realizar la valoração correctamente.
	 */
	private boolean correcto;
	
	/**
	 * Si correcto es a false contiene el código de error.
	 */
	private String codigoError;
	
	/**
	 * Si correcto es a false contiene el código de error devuelto por el WS Valores.
	 */
	private String codigoErrorValoresVO;
	
	/**
	 * Only this constructor sets codigoErrorValoresVO, which has no setter. codigoError stays
	 * null.
	 */
	public ResultadoDat (boolean correcto, String codigoErrorValoresVO) {
		this.correcto = correcto;
		this.codigoErrorValoresVO = codigoErrorValoresVO;
	}

	/**
	 * Always marks failure and leaves codigoErrorValoresVO null, so at most one of the two error
	 * codes is set at construction.
	 */
	public ResultadoDat(String codigoError) {
		this.correcto = false;
		this.codigoError = codigoError;
	}

	public boolean isCorrecto() {
		return correcto;
	}

	public void setCorrecto(boolean correcto) {
		this.correcto = correcto;
	}

	public String getCodigoError() {
		return codigoError;
	}

	public void setCodigoError(String codigoError) {
		this.codigoError = codigoError;
	}

	public String getCodigoErrorValoresVO() {
		return codigoErrorValoresVO;
	}
}
