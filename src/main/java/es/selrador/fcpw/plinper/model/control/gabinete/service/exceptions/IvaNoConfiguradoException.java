package es.selrador.fcpw.plinper.model.control.gabinete.service.exceptions;

/**
 * Se lanza si no esta configurado el iva
 */
public class IvaNoConfiguradoException extends Exception {
	/**
	 * Declares no message or fields; only its type is meaningful.
	 */
	private static final long serialVersionUID = 1L;
}
