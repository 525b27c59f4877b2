package es.selrador.fcpw.plinper.model.sistemavaloracion.gti.service.helper;

/**
 * GT Estimate answered with an error, or with something that can't be read. The message is meant
 * for the user.
 */
public class ErrorXMLException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Shown when neither GT nor the cause gives a message.
	 */
	static final String MENSAJE_POR_DEFECTO = "GT Estimate no ha devuelto una respuesta válida";

	private final String mensajeUsuario;

	/**
	 * mensajeUsuario may be null or empty (a failure with no message from GT); the cause may be
	 * null too.
	 */
	public ErrorXMLException(String mensajeUsuario, Throwable causa) {
		super(mensajeUsuario, causa);
		this.mensajeUsuario = mensajeUsuario;
	}

	/**
	 * GT's own message when it gave one, otherwise a generic one.
	 */
	public String getMensajeUsuario() {
		return mensajeUsuario == null || mensajeUsuario.trim().isEmpty() ? MENSAJE_POR_DEFECTO : mensajeUsuario;
	}
}
