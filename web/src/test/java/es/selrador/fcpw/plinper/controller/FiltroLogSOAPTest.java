/*
 * Checks that after FiltroLogSOAP has handled a SOAP POST, the next element in the chain can still
 * read the whole body, unchanged, from the request's input stream.
 */
package es.selrador.fcpw.plinper.controller;

import static org.junit.Assert.assertEquals;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class FiltroLogSOAPTest {

	@Test
	public void oCorpoRexistradoSegueDispoñibleParaOServizo() throws Exception {
		final String soap = "<soapenv:Envelope><soapenv:Body><protocolo/></soapenv:Body></soapenv:Envelope>";
		MockHttpServletRequest peticion = new MockHttpServletRequest("POST", "/soap/canal");
		peticion.setContent(soap.getBytes("UTF-8"));
		// The anonymous chain hands back what it read through this one-element array, because a
		// captured local must be effectively final.
		final String[] lido = new String[1];
		FiltroLogSOAP filtro = new FiltroLogSOAP();
		filtro.init(new MockFilterConfig());
		filtro.doFilter(peticion, new MockHttpServletResponse(), new FilterChain() {
			@Override
			public void doFilter(ServletRequest request, ServletResponse response) throws IOException, ServletException {
				// The stream is read here, after the filter has run. If the filter consumed the
				// body without keeping a copy, this would return less than the original and the
				// assertion would fail.
				lido[0] = IOUtils.toString(request.getInputStream(), "UTF-8");
			}
		});
		assertEquals(soap, lido[0]);
	}

}
