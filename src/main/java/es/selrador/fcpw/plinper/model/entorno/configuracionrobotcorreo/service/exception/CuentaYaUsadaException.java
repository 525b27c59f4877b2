/*
 * A checked exception carrying the host and user of a mail account. It is built with no message,
 * so callers read getHost and getUsuario instead of getMessage.
 */
package es.selrador.fcpw.plinper.model.entorno.configuracionrobotcorreo.service.exception;

public class CuentaYaUsadaException extends Exception {

	private static final long serialVersionUID = 1L;
	
	private final String host;
	private final String usuario;
	
	public CuentaYaUsadaException(String host, String usuario) {
		super();
		this.host = host;
		this.usuario = usuario;
	}

	public String getHost() {
		return host;
	}
	
	public String getUsuario() {
		return usuario;
	}
}
