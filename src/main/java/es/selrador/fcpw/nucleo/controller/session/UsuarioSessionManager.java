package es.selrador.fcpw.nucleo.controller.session;

import es.selrador.fcpw.nucleo.model.usuario.Usuario;

import javax.servlet.http.HttpSession;

/**
 * O usuario identificado, gardado na sesión ao entrar.
 */
public final class UsuarioSessionManager {

	private static final String USUARIO_ACTUAL = "NUCLEO_SESSION_USUARIO";

	private UsuarioSessionManager() {
	}

	/** O usuario da sesión, ou null se ninguén entrou nela. */
	public static Usuario getUsuarioActual(HttpSession session) {
		return (Usuario) session.getAttribute(USUARIO_ACTUAL);
	}

	public static void setUsuarioActual(HttpSession session, Usuario usuario) {
		session.setAttribute(USUARIO_ACTUAL, usuario);
	}

}
