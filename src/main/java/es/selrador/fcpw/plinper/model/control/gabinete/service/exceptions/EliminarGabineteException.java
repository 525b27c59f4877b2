/*
 * Checked exception with no message or fields; callers must catch or declare it.
 */
package es.selrador.fcpw.plinper.model.control.gabinete.service.exceptions;

public class EliminarGabineteException extends Exception {

	private static final long serialVersionUID = 1L;

}
