/*
 * Handles pages for the logged-in Usuario: replacing an expired password and switching which of
 * the user's Personal records, one per gabinete, the session works with. Each handler takes the
 * user from UsuarioSessionManager and does nothing useful when there is none. The password change
 * writes through UsuarioService and then clears the expiry flag both on the session's Usuario and
 * in PlinperSessionHelper. The gabinete pages query Hibernate inside a programmatic
 * TransactionTemplate so that getCurrentSession has a transaction and related data can be loaded
 * before it closes.
 */
package es.selrador.fcpw.plinper.controller.control;

import es.selrador.fcpw.nucleo.controller.session.UsuarioSessionManager;
import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.nucleo.model.usuario.service.UsuarioService;
import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.model.control.personal.Personal;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Hibernate;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Páxinas do propio usuario: cambio do contrasinal caducado (CaducidadPasswordInterceptor leva
 * a ela) e cambio de gabinete dun usuario con Personal en varios.
 */
@Controller
public class UsuarioController {

	@Autowired
	private UsuarioService usuarioService;

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private PlatformTransactionManager transactionManager;

	@RequestMapping(method = RequestMethod.GET, value = "/usuario/expiracionContrasena.htm")
	public String expiracionContrasena() {
		return "usuario/expiracionContrasena";
	}

	/**
	 * Garda o novo contrasinal se os dous campos coinciden e non está baleiro; despois, ao inicio.
	 */
	@RequestMapping(method = RequestMethod.POST, value = "/usuario/expiracionContrasena.htm")
	public String cambiarContrasena(@RequestParam(value = "password", required = false) String password,
			@RequestParam(value = "repetirPassword", required = false) String repetirPassword, HttpSession session,
			ModelMap model) {
		Usuario usuario = UsuarioSessionManager.getUsuarioActual(session);
		// Missing user, blank password and mismatch all get the same message; a null
		// repetirPassword fails equals.
		if (usuario == null || StringUtils.isBlank(password) || !password.equals(repetirPassword)) {
			model.addAttribute("erro", "Las contraseñas no coinciden o están vacías.");
			return "usuario/expiracionContrasena";
		}
		// The new password is persisted first; the session copies are updated only after that call
		// returns.
		usuarioService.cambiarPassword(usuario.getId(), password);
		usuario.setPasswordCaducado(false);
		// The modified Usuario is stored back in the session and the separate expiry flag is also
		// cleared, so both session views of the user agree.
		UsuarioSessionManager.setUsuarioActual(session, usuario);
		PlinperSessionHelper.setPasswordExpirado(session, false);
		return "redirect:/index.htm";
	}

	/** Os Personal de alta do usuario, un por gabinete, para escoller con cal traballar. */
	@RequestMapping(method = RequestMethod.GET, value = "/usuario/cambioGabinete.htm")
	public String cambioGabinete(final HttpSession session, ModelMap model) {
		final Usuario usuario = UsuarioSessionManager.getUsuarioActual(session);
		// With no user in the session no query runs and personales is null.
		model.addAttribute("personales", usuario == null ? null : new TransactionTemplate(transactionManager)
				.execute(new TransactionCallback<List<?>>() {
					@Override
					public List<?> doInTransaction(TransactionStatus status) {
						// Only active (alta) Personal records of this Usuario, ordered by id so
						// the list order is stable.
						List<?> personales = sessionFactory.getCurrentSession()
								.createQuery("from Personal p where p.usuario.id = :usuario and p.alta = true order by p.id")
								.setParameter("usuario", usuario.getId()).list();
						for (Object personal : personales) {
							// Loads each gabinete while the Hibernate session is still open, so
							// the view can read it after the transaction ends.
							Hibernate.initialize(((Personal) personal).getGabinete());
						}
						return personales;
					}
				}));
		model.addAttribute("personalActual", PlinperSessionHelper.getPersonalId(session));
		return "usuario/cambioGabinete";
	}

	/**
	 * Pon na sesión o Personal escollido (o seu gabinete e os seus permisos) se é do usuario e está
	 * de alta; se non, 403.
	 */
	@RequestMapping(method = RequestMethod.POST, value = "/usuario/cambioGabinete.htm")
	public String cambiarGabinete(@RequestParam("personalId") final Long personalId, final HttpSession session,
			HttpServletResponse response) throws IOException {
		final Usuario usuario = UsuarioSessionManager.getUsuarioActual(session);
		// The && skips the transaction when there is no user, leaving cambiado false and ending in
		// 403.
		Boolean cambiado = usuario != null && new TransactionTemplate(transactionManager).execute(new TransactionCallback<Boolean>() {
			@Override
			public Boolean doInTransaction(TransactionStatus status) {
				Personal personal = (Personal) sessionFactory.getCurrentSession().get(Personal.class, personalId);
				// The chosen record must exist, be active and belong to the session's Usuario; any
				// failed check gives false.
				if (personal == null || !personal.getAlta() || personal.getUsuario() == null
						|| !personal.getUsuario().getId().equals(usuario.getId())) {
					return false;
				}
				// Called inside the transaction so the gabinete and permissions it copies into the
				// session can still be loaded from the entity.
				PlinperSessionHelper.setPersonal(session, personal);
				return true;
			}
		});
		if (!cambiado) {
			// Both a missing user and a record that is not the user's get 403 with no view.
			response.sendError(HttpServletResponse.SC_FORBIDDEN);
			return null;
		}
		return "redirect:/index.htm";
	}

}
