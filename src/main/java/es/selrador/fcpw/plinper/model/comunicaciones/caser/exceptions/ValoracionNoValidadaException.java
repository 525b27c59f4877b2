/*
 * Checked exception that carries only a message string.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.exceptions;

public class ValoracionNoValidadaException extends Exception {

	public ValoracionNoValidadaException(String mensaje) {
		super(mensaje);
	}

}
