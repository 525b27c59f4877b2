/*
 * Rebuilds the /soap route of the web application without a server. A CXFServlet configured from
 * spring-soap.xml sits behind FiltroLogSOAP, and both share a mock servlet context rooted at
 * src/main/webapp. The test posts a SOAP envelope with a protocolo action to
 * WSCanalIntegradoService and captures standard output during the call. It then checks the empty
 * SOAP reply and the printed message and attachment name.
 */
package es.selrador.fcpw.plinper.controller.comunicaciones.caser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.apache.cxf.transport.servlet.CXFServlet;
import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

import es.selrador.fcpw.plinper.controller.FiltroLogSOAP;

/** J31: a SOAP call from Caser through web.xml's /soap path (FiltroLogSOAP, then CXF's servlet). */
public class WSCanalIntegradoTest {

	@Test
	public void oProtocoloRecibeAsDuasPartesPoloFiltroEResponde() throws Exception {
		// The file-system loader resolves /WEB-INF paths under src/main/webapp, which is where the
		// config-location below is looked up.
		MockServletContext contexto = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
		MockServletConfig configuracion = new MockServletConfig(contexto, "soap");
		configuracion.addInitParameter("config-location", "/WEB-INF/spring/spring-soap.xml");
		final CXFServlet servlet = new CXFServlet();
		servlet.init(configuracion);
		FiltroLogSOAP filtro = new FiltroLogSOAP();
		filtro.init(new MockFilterConfig(contexto));

		MockHttpServletRequest peticion = new MockHttpServletRequest(contexto, "POST", "/soap/WSCanalIntegradoService");
		// The mock request does not split the URI into parts, so the servlet path and path info
		// are set by hand. CXF picks the endpoint from the path info.
		peticion.setServletPath("/soap");
		peticion.setPathInfo("/WSCanalIntegradoService");
		peticion.setContentType("text/xml; charset=UTF-8");
		peticion.addHeader("SOAPAction", "\"protocolo\"");
		// The mensaje element carries escaped XML text. Once unescaped, it reads <Mensaje>aviso
		// 123</Mensaje>, which is the form the output assertion expects.
		peticion.setContent(("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
				+ "<mensaje>&lt;Mensaje&gt;aviso 123&lt;/Mensaje&gt;</mensaje><adjuntos>informe.pdf</adjuntos>"
				+ "</soapenv:Body></soapenv:Envelope>").getBytes("UTF-8"));
		MockHttpServletResponse resposta = new MockHttpServletResponse();

		// System.out is swapped for a buffer so the text printed during the call can be checked.
		// The finally restores it even if the call throws.
		PrintStream saida = System.out;
		ByteArrayOutputStream impreso = new ByteArrayOutputStream();
		System.setOut(new PrintStream(impreso, true, "UTF-8"));
		try {
			// The lambda acts as the filter chain, so the servlet receives whatever request object
			// the filter passes on.
			filtro.doFilter(peticion, resposta, (req, resp) -> servlet.service(req, resp));
		} finally {
			System.setOut(saida);
		}

		assertEquals(200, resposta.getStatus());
		assertTrue(resposta.getContentAsString(), resposta.getContentAsString().contains("<soap:Body><return></return></soap:Body>"));
		// The expected output is the decoded message, then the platform line separator, then the
		// attachment name. The captured text doubles as the failure message.
		assertTrue(impreso.toString("UTF-8"), impreso.toString("UTF-8").contains("<Mensaje>aviso 123</Mensaje>" + System.lineSeparator() + "informe.pdf"));
	}

}
