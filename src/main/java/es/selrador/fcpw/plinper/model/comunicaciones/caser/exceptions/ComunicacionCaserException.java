/*
 * Checked exception that carries only a message string.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.exceptions;

public class ComunicacionCaserException extends Exception {

	public ComunicacionCaserException(String mensaje) {
		super(mensaje);
	}

}
