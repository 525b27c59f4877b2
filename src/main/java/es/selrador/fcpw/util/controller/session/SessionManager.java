package es.selrador.fcpw.util.controller.session;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

/**
 * Datos da aplicación gardados na sesión.
 */
public class SessionManager {

	/** Atributo de sesión coa lista de mensaxes pendentes de mostrar. */
	public static final String MENSAXES_PENDENTES = "mensaxesPendentes";

	/** Engade unha mensaxe á lista de pendentes da sesión. */
	@SuppressWarnings("unchecked")
	public static void addMensaxePendente(HttpSession session, MensaxePendente mensaxe) {
		synchronized (session) {
			List<MensaxePendente> mensaxes = (List<MensaxePendente>) session.getAttribute(MENSAXES_PENDENTES);
			if (mensaxes == null) {
				mensaxes = new ArrayList<MensaxePendente>();
			}
			mensaxes.add(mensaxe);
			// Volve gardarse para que o contedor saiba que cambiou (sesións replicadas).
			session.setAttribute(MENSAXES_PENDENTES, mensaxes);
		}
	}
}
