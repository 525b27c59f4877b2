/*
 * Calls PermisosInterceptor.preHandle directly with a session holding a ROLE_USUARIO user and a
 * Permisos object. The tests check that URI paths map to permission flags: an expedientes page
 * passes, and a facturacion page is refused even though its path also starts with /expedientes.
 */
package es.selrador.fcpw.plinper.controller.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.selrador.fcpw.nucleo.controller.session.UsuarioSessionManager;
import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.nucleo.model.usuario.UsuarioRole;
import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.model.control.permisos.Permisos;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class PermisosInterceptorTest {

	private final MockHttpServletResponse resposta = new MockHttpServletResponse();

	/** Usuario ROLE_USUARIO con permiso de expedientes pero non de facturación. */
	private boolean pedir(String uri) throws Exception {
		Usuario usuario = new Usuario();
		usuario.setRole(UsuarioRole.ROLE_USUARIO);
		Permisos permisos = new Permisos();
		permisos.setExpedientes(true);
		permisos.setFacturacion(false);
		MockHttpServletRequest peticion = new MockHttpServletRequest("GET", uri);
		UsuarioSessionManager.setUsuarioActual(peticion.getSession(), usuario);
		PlinperSessionHelper.setPermisos(peticion.getSession(), permisos);
		// The handler is null. When the path needs a flag that the Permisos lack, preHandle
		// redirects and returns false.
		return new PermisosInterceptor().preHandle(peticion, resposta, null);
	}

	@Test
	public void deixaEntrarNosExpedientes() throws Exception {
		assertTrue(pedir("/expedientes/expediente/lista.htm"));
	}

	@Test
	public void mandaANonAutorizadoSenPermisoDeFacturacion() throws Exception {
		assertFalse(pedir("/expedientes/facturacion/facturas.htm"));
		// The mock request has an empty context path, so the redirect target is the bare
		// /no-autorizado.htm.
		assertEquals("/no-autorizado.htm", resposta.getRedirectedUrl());
	}

}
