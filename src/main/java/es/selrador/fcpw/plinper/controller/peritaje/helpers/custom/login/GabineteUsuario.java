/*
 * Flattens a CredencialesTablet into strings: the person's id and display name, the gabinete's id
 * and alias, and the token.
 */
package es.selrador.fcpw.plinper.controller.peritaje.helpers.custom.login;

import es.selrador.fcpw.plinper.model.control.personal.CredencialesTablet;
import es.selrador.fcpw.plinper.model.control.personal.Personal;

public class GabineteUsuario {

	private String personalId;
	private String nombreMostrar;
	private String gabineteId;
	private String nombre;
	private String token;
	
	public GabineteUsuario() {}

	/**
	 * The tablet, its Personal and that Personal's id must be non-null, or the toString calls
	 * throw NullPointerException.
	 */
	public GabineteUsuario(CredencialesTablet tablet) {
		Personal personal = tablet.getPersonal();
		this.personalId = personal.getId().toString();
		this.nombreMostrar = personal.getNombreMostrar();
		// The gabinete is optional: when absent, gabineteId and nombre stay null while personalId,
		// nombreMostrar and token are still filled.
		if (personal.getGabinete() != null) {
			this.gabineteId = personal.getGabinete().getId().toString();
			// toString is applied to getAlias(), so a gabinete whose alias is null throws here.
			this.nombre = personal.getGabinete().getAlias().toString();
		}
		this.token = tablet.getToken();		
	}
	
	public String getPersonalId() {
		return personalId;
	}
	
	public void setPersonalId(String personalId) {
		this.personalId = personalId;
	}
	
	public String getGabineteId() {
		return gabineteId;
	}
	
	public void setGabineteId(String gabineteId) {
		this.gabineteId = gabineteId;
	}
	
	public String getNombre() {
		return nombre;
	}
	
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	
	public String getNombreMostrar() {
		return nombreMostrar;
	}
	
	public void setNombreMostrar(String nombreMostrar) {
		this.nombreMostrar = nombreMostrar;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
