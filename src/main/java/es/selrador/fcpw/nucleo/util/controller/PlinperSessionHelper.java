package es.selrador.fcpw.nucleo.util.controller;

import es.selrador.fcpw.plinper.model.control.permisos.Permisos;
import es.selrador.fcpw.plinper.model.control.personal.Personal;

import javax.servlet.http.HttpSession;

/**
 * Datos de Plinper na sesión: o Personal co que se traballa (o seu id, o do seu gabinete e os
 * permisos efectivos) e se o contrasinal está caducado.
 */
public final class PlinperSessionHelper {

	private static final String PERSONAL_ID = "PLINPER_SESSION_PERSONAL_ID";
	private static final String GABINETE_ID = "PLINPER_SESSION_GABINETE_ID";
	private static final String PERMISOS = "PLINPER_SESSION_PERMISOS";
	private static final String PASSWORD_EXPIRADO = "PLINPER_SESSION_PASSWORD_EXPIRADO";

	private PlinperSessionHelper() {
	}

	/** Garda o Personal activo: o seu id, o do gabinete e os permisos efectivos calculados. */
	public static void setPersonal(HttpSession session, Personal personal) {
		session.setAttribute(PERSONAL_ID, personal.getId());
		session.setAttribute(GABINETE_ID, personal.getGabinete() != null ? personal.getGabinete().getId() : null);
		setPermisos(session, Permisos.calcularPermisosEfectivos(personal));
	}

	public static void setPermisos(HttpSession session, Permisos permisos) {
		session.setAttribute(PERMISOS, permisos);
	}

	/** Id do gabinete do Personal activo. */
	public static Long getGabinete(HttpSession session) {
		return (Long) session.getAttribute(GABINETE_ID);
	}

	public static Long getPersonalId(HttpSession session) {
		return (Long) session.getAttribute(PERSONAL_ID);
	}

	public static Permisos getPermisos(HttpSession session) {
		return (Permisos) session.getAttribute(PERMISOS);
	}

	public static void setPasswordExpirado(HttpSession session, boolean expirado) {
		session.setAttribute(PASSWORD_EXPIRADO, expirado);
	}

	/** Sen dato na sesión o contrasinal non se considera caducado. */
	public static boolean getPasswordExpirado(HttpSession session) {
		return Boolean.TRUE.equals(session.getAttribute(PASSWORD_EXPIRADO));
	}

}
