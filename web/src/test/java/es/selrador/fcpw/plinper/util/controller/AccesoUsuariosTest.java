/*
 * Signs in through the Spring Security authentication manager against a user stored in the
 * database, and checks that a wrong password leaves a failed-access record with the request's
 * remote IP. Each test runs inside a transaction opened before it and rolled back after it, so the
 * user "ana.proba" and any AccesoFallido rows do not outlive the test. The entrar helper attaches
 * web details from a mock request to the token, and that is how the IP reaches the authentication
 * code.
 */
package es.selrador.fcpw.plinper.util.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import es.selrador.fcpw.nucleo.model.usuario.AccesoFallido;
import es.selrador.fcpw.nucleo.model.usuario.UsuarioRole;
import es.selrador.fcpw.proba.ContextoProba;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.security.Authentication;
import org.springframework.security.AuthenticationManager;
import org.springframework.security.BadCredentialsException;
import org.springframework.security.providers.UsernamePasswordAuthenticationToken;
import org.springframework.security.ui.WebAuthenticationDetails;
import org.springframework.transaction.TransactionStatus;

/**
 * Sinatura contra os usuarios da base de datos e anotación dos accesos fallidos.
 */
public class AccesoUsuariosTest {

	private TransactionStatus transaccion;

	@Before
	public void abrir() {
		// The transaction must be open before gardarUsuario so that desfacer rolls the saved user
		// back.
		transaccion = ContextoProba.abrirTransaccion();
		ContextoProba.gardarUsuario("ana.proba", "segredo", UsuarioRole.ROLE_USUARIO, null);
	}

	@After
	public void desfacer() {
		ContextoProba.desfacer(transaccion);
	}

	private Authentication entrar(String login, String clave) {
		MockHttpServletRequest peticion = new MockHttpServletRequest();
		peticion.setRemoteAddr("10.2.3.4");
		UsernamePasswordAuthenticationToken token = new UsernamePasswordAuthenticationToken(login, clave);
		// WebAuthenticationDetails takes the remote address from the request; without these
		// details the failed-access record would have no IP to compare.
		token.setDetails(new WebAuthenticationDetails(peticion));
		return ContextoProba.get().getBean("authenticationManager", AuthenticationManager.class).authenticate(token);
	}

	@Test
	public void entraCoContrasinalCorrecto() {
		Authentication autenticado = entrar("ana.proba", "segredo");
		assertEquals("ROLE_USUARIO", autenticado.getAuthorities()[0].getAuthority());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void anotaOAccesoFallidoCoaIp() {
		try {
			entrar("ana.proba", "mal");
			// Reaching this line means the wrong password was accepted.
			fail();
		} catch (BadCredentialsException e) {
			List<AccesoFallido> fallidos = ContextoProba.sesion()
					.createQuery("from AccesoFallido a where a.login = 'ana.proba'").list();
			// One failed attempt must give exactly one row for this login.
			assertEquals(1, fallidos.size());
			assertEquals("10.2.3.4", fallidos.get(0).getIp());
		}
	}

}
