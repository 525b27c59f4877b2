/*
 * Checks that XmlUtil.crearXmlPaginacion writes pagination only while pages remain after the
 * current one.
 */
package es.selrador.fcpw.plinper.controller.ws.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.selrador.fcpw.nucleo.util.model.Paxinable;

import java.util.Arrays;

import org.junit.Test;

public class XmlUtilTest {

	@Test
	public void aPaxinacionIndicaASeguintePaxinaAtaAUltima() throws Exception {
		XmlUtil<String> xml = new XmlUtil<String>();
		// 11 elementos de 5 en 5 son 3 páxinas
		Paxinable<String> paxina2 = new Paxinable<String>(Integer.valueOf(2), Integer.valueOf(5));
		// Page 2 holds items six to ten of eleven; eleven items in pages of five make 3 pages, so
		// the next page is 3.
		paxina2.setResultado(Arrays.asList("f", "g", "h", "i", "j"), 11);
		String resultado = xml.crearXmlPaginacion("encargos", "encargo", paxina2);
		assertTrue(resultado, resultado.contains("<siguientePagina>3</siguientePagina>"));

		Paxinable<String> paxina3 = new Paxinable<String>(Integer.valueOf(3), Integer.valueOf(5));
		paxina3.setResultado(Arrays.asList("k"), 11);
		// Page 3 is the last, so there is no pagination block at all.
		assertFalse(xml.crearXmlPaginacion("encargos", "encargo", paxina3).contains("paginacion"));

		// A Paxinable built only with page size 5 and no result set also yields no pagination
		// block.
		Paxinable<String> baleira = new Paxinable<String>(5);
		assertFalse(xml.crearXmlPaginacion("encargos", "encargo", baleira).contains("paginacion"));
	}
}
