/*
 * Calls RGPDInterceptor.preHandle directly. A ROLE_USUARIO user who has not accepted the terms is
 * sent to the terms page under the request's context path, while an administrator passes even
 * without acceptance. A principal is set in SecurityContextHolder around each test and cleared
 * afterwards.
 */
package es.selrador.fcpw.plinper.controller.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.selrador.fcpw.nucleo.controller.session.UsuarioSessionManager;
import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.nucleo.model.usuario.UsuarioRole;
import es.selrador.fcpw.plinper.controller.control.rgpd.RGPDInterceptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.GrantedAuthority;
import org.springframework.security.context.SecurityContextHolder;
import org.springframework.security.providers.UsernamePasswordAuthenticationToken;

public class RGPDInterceptorTest {

	@Before
	public void identificar() {
		SecurityContextHolder.getContext().setAuthentication(
				new UsernamePasswordAuthenticationToken("ana", "x", new GrantedAuthority[0]));
	}

	@After
	public void limpar() {
		SecurityContextHolder.clearContext();
	}

	/**
	 * Returns the response for redirect checks and reports preHandle's result through the
	 * one-element array, since a method returns only one value.
	 */
	private MockHttpServletResponse pedir(UsuarioRole rol, boolean terminosAceptados, boolean[] pasa) throws Exception {
		Usuario usuario = new Usuario();
		usuario.setRole(rol);
		usuario.setTerminosAceptados(terminosAceptados);
		MockHttpServletRequest peticion = new MockHttpServletRequest("GET", "/app/expedientes/lista.htm");
		// The context path matches the URI's leading /app. The redirect is therefore expected as
		// /app/usuario/rgpd.htm, which shows that the interceptor adds the context path.
		peticion.setContextPath("/app");
		UsuarioSessionManager.setUsuarioActual(peticion.getSession(), usuario);
		MockHttpServletResponse resposta = new MockHttpServletResponse();
		pasa[0] = new RGPDInterceptor().preHandle(peticion, resposta, null);
		return resposta;
	}

	@Test
	public void levaAosTermosAQuenNonOsAceptou() throws Exception {
		boolean[] pasa = new boolean[1];
		MockHttpServletResponse resposta = pedir(UsuarioRole.ROLE_USUARIO, false, pasa);
		assertFalse(pasa[0]);
		assertEquals("/app/usuario/rgpd.htm", resposta.getRedirectedUrl());
	}

	@Test
	public void oAdministradorPasaSenTermos() throws Exception {
		boolean[] pasa = new boolean[1];
		// The response is ignored here; only the true result matters for the administrator.
		pedir(UsuarioRole.ROLE_ADMINISTRADOR, false, pasa);
		assertTrue(pasa[0]);
	}

}
