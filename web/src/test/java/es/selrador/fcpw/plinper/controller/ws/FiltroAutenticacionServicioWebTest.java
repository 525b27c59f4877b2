/*
 * Drives FiltroAutenticacionServicioWeb directly with mock requests, without a Spring test runner.
 * Before each test the setup creates a root web context, opens a transaction, stores one user and
 * initialises the filter; @After rolls the transaction back. filtrar shows through the mock chain
 * whether the filter let a request through. The tests then read the status, the challenge header
 * and the user attribute that the filter sets.
 */
package es.selrador.fcpw.plinper.controller.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.nucleo.model.usuario.UsuarioRole;
import es.selrador.fcpw.proba.ContextoProba;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.binary.Base64;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;
import org.springframework.transaction.TransactionStatus;
import org.springframework.web.context.ContextLoader;

/**
 * Sinatura dos servizos web XML (/ws/*): usuario e password como parámetros ou HTTP Basic, contra
 * os usuarios da base de datos (MD5 co login como sal).
 */
public class FiltroAutenticacionServicioWebTest {

	private TransactionStatus transaccion;

	private Usuario usuario;

	private FiltroAutenticacionServicioWeb filtro;

	/**
	 * Order matters here: the root context must exist before init runs, and the user must be
	 * stored before any request is filtered.
	 */
	@Before
	public void abrir() throws Exception {
		// O contexto raíz é o actual, como o deixa ContextLoaderListener: init inxecta UsuarioService del
		new ContextLoader(ContextoProba.get()).initWebApplicationContext(new MockServletContext());
		transaccion = ContextoProba.abrirTransaccion();
		// Kept so the tests can compare it with the id that the filter attaches to the request.
		usuario = ContextoProba.gardarUsuario("ws.proba", "segredo", UsuarioRole.ROLE_USUARIO, null);
		filtro = new FiltroAutenticacionServicioWeb();
		filtro.init(new MockFilterConfig());
	}

	@After
	public void desfacer() {
		ContextoProba.desfacer(transaccion);
	}

	/**
	 * When usuario is not null, both parameters are added, even a null clave. When basic is not
	 * null, the Authorization header carries its Base64 form, written as user:password.
	 */
	private MockHttpServletRequest peticion(String usuario, String clave, String basic) {
		MockHttpServletRequest peticion = new MockHttpServletRequest("POST", "/ws/expedientes");
		if (usuario != null) {
			peticion.addParameter("usuario", usuario);
			peticion.addParameter("password", clave);
		}
		if (basic != null) {
			peticion.addHeader("Authorization",
					"Basic " + Base64.encodeBase64String(basic.getBytes(StandardCharsets.UTF_8)));
		}
		return peticion;
	}

	/** Devolve a cadea tras filtrar; a resposta queda en resposta. */
	private MockFilterChain filtrar(MockHttpServletRequest peticion, MockHttpServletResponse resposta) throws Exception {
		MockFilterChain cadea = new MockFilterChain();
		filtro.doFilter(peticion, resposta, cadea);
		// MockFilterChain keeps the request only if the filter passes it on, so getRequest returns
		// null when the request is rejected.
		return cadea;
	}

	@Test
	public void deixaPasarCoUsuarioNaPeticionPorParametrosOuBasic() throws Exception {
		for (MockHttpServletRequest peticion : new MockHttpServletRequest[] {
				peticion("ws.proba", "segredo", null), peticion(null, null, "ws.proba:segredo") }) {
			MockHttpServletResponse resposta = new MockHttpServletResponse();
			assertSame(peticion, filtrar(peticion, resposta).getRequest());
			// The authenticated user is read back from the USUARIO_WS request attribute; 200 is
			// the mock response's status left untouched.
			assertEquals(usuario.getId(), ((Usuario) peticion.getAttribute("USUARIO_WS")).getId());
			assertEquals(200, resposta.getStatus());
		}
	}

	@Test
	public void rexeitaCon403OsParametrosErradosE401SenCredenciaisValidas() throws Exception {
		MockHttpServletResponse resposta = new MockHttpServletResponse();
		// Wrong parameters give 403 and no Basic challenge.
		assertNull(filtrar(peticion("ws.proba", "mal", null), resposta).getRequest());
		assertEquals(403, resposta.getStatus());
		assertNull(resposta.getHeader("WWW-Authenticate"));

		// A missing header, a wrong password and an unknown user each get 401 with the realm
		// challenge, and no user attribute is set.
		for (String basic : new String[] { null, "ws.proba:mal", "ninguen:segredo" }) {
			resposta = new MockHttpServletResponse();
			MockHttpServletRequest peticion = peticion(null, null, basic);
			assertNull(filtrar(peticion, resposta).getRequest());
			assertEquals(401, resposta.getStatus());
			assertEquals("Basic realm=\"Zona segura\"", resposta.getHeader("WWW-Authenticate").trim());
			assertNull(peticion.getAttribute("USUARIO_WS"));
		}
	}

}
