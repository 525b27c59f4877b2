/*
 * Drives FiltroIP directly with mock servlet objects. The ips init parameter holds a
 * comma-separated list of addresses, and the tests show that a listed caller passes, an unlisted
 * one gets 403, and every caller passes when the parameter is absent.
 */
package es.selrador.fcpw.plinper.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.servlet.ServletException;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class FiltroIPTest {

	/**
	 * Builds a fresh filter for each call, so no state carries between tests, and a null ips skips
	 * the init parameter entirely. The returned chain's getRequest is non-null only when the
	 * filter passed the request on.
	 */
	private MockFilterChain pasar(String ips, String remota, MockHttpServletResponse resposta) throws Exception {
		FiltroIP filtro = new FiltroIP();
		MockFilterConfig config = new MockFilterConfig();
		if (ips != null) {
			config.addInitParameter("ips", ips);
		}
		filtro.init(config);
		MockHttpServletRequest peticion = new MockHttpServletRequest("POST", "/ws/expedientes");
		peticion.setRemoteAddr(remota);
		MockFilterChain cadea = new MockFilterChain();
		filtro.doFilter(peticion, resposta, cadea);
		return cadea;
	}

	@Test
	public void deixaPasarUnhaIpDaLista() throws Exception {
		MockHttpServletResponse resposta = new MockHttpServletResponse();
		// The list has a space after the comma, and the match still succeeds, which shows the
		// space does not stop a listed address from matching.
		assertNotNull(pasar("10.1.1.1, 10.1.1.2", "10.1.1.2", resposta).getRequest());
		assertEquals(200, resposta.getStatus());
	}

	@Test
	public void rexeitaCon403UnhaIpForaDaLista() throws Exception {
		MockHttpServletResponse resposta = new MockHttpServletResponse();
		assertNull(pasar("10.1.1.1,10.1.1.2", "10.1.1.9", resposta).getRequest());
		assertEquals(403, resposta.getStatus());
	}

	@Test
	public void senListaDeixaPasarTodas() throws Exception, ServletException {
		assertNotNull(pasar(null, "10.9.9.9", new MockHttpServletResponse()).getRequest());
	}

}
