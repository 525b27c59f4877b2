/*
 * Checked exception with no message or fields, so it carries no detail.
 */
package es.selrador.fcpw.plinper.model.control.gabinete.service.exceptions;

public class PropuestaColaboracionExistenteException extends Exception {

	private static final long serialVersionUID = 1L;

}
