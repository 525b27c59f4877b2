package es.selrador.fcpw.plinper.controller.rest.error;

/**
 * Error de un servicio REST que se devuelve al cliente con su código (CodigoErrorWS) y, si lo
 * hay, el dato que lo provocó.
 */
public class ServicioRestException extends Exception {

	private static final long serialVersionUID = 1L;

	private final CodigoErrorWS codigoError;

	private final String dato;

	public ServicioRestException(CodigoErrorWS codigoError) {
		this(codigoError, null);
	}

	public ServicioRestException(CodigoErrorWS codigoError, String dato) {
		super(dato == null ? codigoError.name() : codigoError.name() + ": " + dato);
		this.codigoError = codigoError;
		this.dato = dato;
	}

	public CodigoErrorWS getCodigoError() {
		return codigoError;
	}

	public String getDato() {
		return dato;
	}
}
