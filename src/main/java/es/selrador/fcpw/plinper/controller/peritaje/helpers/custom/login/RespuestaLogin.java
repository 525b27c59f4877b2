/*
 * Login reply whose constructor decides the outcome: a message means failure, a list of
 * GabineteUsuario means success.
 */
package es.selrador.fcpw.plinper.controller.peritaje.helpers.custom.login;

import java.util.List;

public class RespuestaLogin {

	private boolean login;
	private String respuesta;
	private List<GabineteUsuario> gabinetes;

	/**
	 * Leaves login false and both other fields null.
	 */
	public RespuestaLogin() {}
	
	/**
	 * Failure case: gabinetes stays null.
	 */
	public RespuestaLogin(String respuesta) {
		this.login = false;
		this.respuesta = respuesta;
	}
	
	/**
	 * Success case: respuesta stays null.
	 */
	public RespuestaLogin(List<GabineteUsuario> gabinetes) {
		this.login = true;
		this.gabinetes = gabinetes;
	}

	public boolean getLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public String getRespuesta() {
		return respuesta;
	}

	public void setRespuesta(String respuesta) {
		this.respuesta = respuesta;
	}

	public List<GabineteUsuario> getGabinetes() {
		return gabinetes;
	}

	public void setGabinetes(List<GabineteUsuario> gabinetes) {
		this.gabinetes = gabinetes;
	}
}
