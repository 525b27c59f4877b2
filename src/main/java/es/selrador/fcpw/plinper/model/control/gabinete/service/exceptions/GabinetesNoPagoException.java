/*
 * Checked exception with no message or fields; its constructor just calls the superclass default.
 */
package es.selrador.fcpw.plinper.model.control.gabinete.service.exceptions;

public class GabinetesNoPagoException extends Exception{

	private static final long serialVersionUID = 1L;

	public GabinetesNoPagoException() {
		super();
	}

}
