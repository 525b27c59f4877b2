package es.selrador.fcpw.plinper.controller.sistemavaloracion.sd;

/**
 * Excepción para los errores que podan ocurrir na chamada a un WS. 
 */
public class DatWSException extends Exception {

	/**
	 * Código de error devolto polo WS.
	 */
	private String codigoError;
	
	/**
	 * The code is not passed to super, so getMessage() returns null and toString() shows only the
	 * class name. Read it through getCodigoError.
	 */
	public DatWSException (String codigoError) {
		this.codigoError = codigoError;
	}

	public String getCodigoError() {
		return this.codigoError;
	}
}
