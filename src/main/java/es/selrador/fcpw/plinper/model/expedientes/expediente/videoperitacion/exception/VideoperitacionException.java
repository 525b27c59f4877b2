/*
 * Checked exception built with no detail, a wrapped cause, or a message; callers must catch or
 * declare it.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.exception;

@SuppressWarnings("serial")
public class VideoperitacionException extends Exception {

	public VideoperitacionException() {
	}

	public VideoperitacionException(Exception e) {
		super(e);
	}

	public VideoperitacionException(String s) {
		super(s);
	}
}
