/*
 * Calls CaducidadPasswordInterceptor.preHandle directly on a session whose user has the
 * expired-password flag set. Ordinary pages must be refused with a redirect to the password change
 * page, while an allowed page passes. A principal is put in SecurityContextHolder before each test
 * and cleared after, because the holder is thread-local and would otherwise leak into later tests.
 */
package es.selrador.fcpw.plinper.controller.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.selrador.fcpw.nucleo.controller.session.UsuarioSessionManager;
import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.nucleo.model.usuario.UsuarioRole;
import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.GrantedAuthority;
import org.springframework.security.context.SecurityContextHolder;
import org.springframework.security.providers.UsernamePasswordAuthenticationToken;

public class CaducidadPasswordInterceptorTest {

	/**
	 * Each test makes a single request, so the redirect read from this response comes from that
	 * call.
	 */
	private final MockHttpServletResponse resposta = new MockHttpServletResponse();

	@Before
	public void identificar() {
		SecurityContextHolder.getContext().setAuthentication(
				new UsernamePasswordAuthenticationToken("ana", "x", new GrantedAuthority[0]));
	}

	@After
	public void limpar() {
		SecurityContextHolder.clearContext();
	}

	/** Usuario con contrasinal caducado. */
	private boolean pedir(String uri) throws Exception {
		Usuario usuario = new Usuario();
		usuario.setRole(UsuarioRole.ROLE_USUARIO);
		MockHttpServletRequest peticion = new MockHttpServletRequest("GET", uri);
		UsuarioSessionManager.setUsuarioActual(peticion.getSession(), usuario);
		PlinperSessionHelper.setPasswordExpirado(peticion.getSession(), true);
		// The handler is null, so the outcome depends only on the URI and the two session
		// attributes set above. A false result means the interceptor has already written a
		// redirect to the response.
		return new CaducidadPasswordInterceptor().preHandle(peticion, resposta, null);
	}

	@Test
	public void levaACambiarOContrasinalCaducado() throws Exception {
		assertFalse(pedir("/expedientes/expediente/lista.htm"));
		assertEquals("/usuario/expiracionContrasena.htm", resposta.getRedirectedUrl());
	}

	@Test
	public void deixaAsPaxinasDaListaPermitida() throws Exception {
		// /usuario/rgpd.htm passes despite the expired flag, so the terms page is exempt from the
		// password check.
		assertTrue(pedir("/usuario/rgpd.htm"));
	}

}
