/*
 * After a successful login, looks up the user by the authenticated name and fills the HTTP session
 * inside one transaction: the current user, whether its password has expired and, when there is
 * one, its first active Personal. The transaction is opened by hand with TransactionTemplate
 * because sessionFactory.getCurrentSession() needs a transaction bound to the thread, and this
 * filter is not called through a @Transactional service.
 */
package es.selrador.fcpw.plinper.util.controller;

import es.selrador.fcpw.nucleo.controller.session.UsuarioSessionManager;
import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.nucleo.model.usuario.service.UsuarioService;
import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.model.control.personal.Personal;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.Authentication;
import org.springframework.security.ui.webapp.AuthenticationProcessingFilter;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Formulario de acceso: tras unhas credenciais correctas garda na sesión o usuario, se o seu
 * contrasinal está caducado e o seu primeiro Personal de alta (gabinete e permisos).
 */
public class PlinperAuthenticationProcessingFilter extends AuthenticationProcessingFilter {

	@Autowired
	private UsuarioService usuarioService;

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private PlatformTransactionManager transactionManager;

	@Override
	protected void onSuccessfulAuthentication(final HttpServletRequest request, HttpServletResponse response,
			final Authentication authResult) throws IOException {
		// Taken before the transaction, creating the session if needed, so the anonymous callback
		// can use it as a final variable.
		final HttpSession session = request.getSession();
		// A new template for each login; its transaction commits when the callback returns and
		// rolls back if it throws a runtime exception.
		new TransactionTemplate(transactionManager).execute(new TransactionCallbackWithoutResult() {
			@Override
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				Usuario usuario = usuarioService.findByLogin(authResult.getName());
				UsuarioSessionManager.setUsuarioActual(session, usuario);
				PlinperSessionHelper.setPasswordExpirado(session, usuario.isPasswordCaducado());
				// Active Personal rows of the user, lowest id first; setMaxResults(1) keeps
				// uniqueResult from failing when there are several, so the one with the lowest id
				// is stored.
				Personal personal = (Personal) sessionFactory.getCurrentSession()
						.createQuery("from Personal p where p.usuario.id = :usuario and p.alta = true order by p.id")
						.setParameter("usuario", usuario.getId())
						.setMaxResults(1)
						.uniqueResult();
				// A user without an active Personal gets no Personal stored by this login.
				if (personal != null) {
					PlinperSessionHelper.setPersonal(session, personal);
				}
			}
		});
	}

}
