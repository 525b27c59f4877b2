/*
 * Feeds ComunicacionGTIBajadaHelper hand-written GT responses wrapped in a SOAP envelope by
 * soap(). getDanos turns each estimate line into a DanoAutos. actualizaImpacto fills the impact's
 * breakdown from the totals. comprobarError turns an error element, or an unreadable document,
 * into ErrorXMLException. No HTTP happens in these tests, so the wrapper does nothing.
 */
package es.selrador.fcpw.plinper.model.sistemavaloracion.gti.service.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos.TipoOperacionDanoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos.TipoTarifaAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DesgloseImpactoAutos;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.http.client.methods.HttpPost;
import org.junit.Test;

public class ComunicacionGTIBajadaHelperTest {

	/**
	 * Every method of this wrapper is a no-op because these tests only parse strings and open no
	 * connection.
	 */
	private static final IWrapperGTI WRAPPER = new IWrapperGTI() {
		public void releaseConnection(HttpPost post) {}
		public void sendDebugLogger(String msg) {}
		public void sendWarnLogger(String msg) {}
		public void sendErrorLogger(String msg, Throwable t) {}
	};

	/** The answer as GT sends it: the response document escaped inside the SOAP envelope. */
	private static String soap(String respuesta) {
		// escapeXml turns the inner markup into text, so the helper has to unescape GTIWSResult
		// before it can read the response elements.
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<GTIWSResponse xmlns=\"http://gtmotive.com/\"><GTIWSResult>" + StringEscapeUtils.escapeXml(respuesta)
				+ "</GTIWSResult></GTIWSResponse></soap:Body></soap:Envelope>";
	}

	@Test
	public void importaLosDanosYLosTotalesDeLaValoracion() throws Exception {
		// The first line replaces a part with body labour and has part number P-77; the second is
		// a paint line with only a total. In the totals, parts of 200 less a 20 discount leave 180
		// net. The subtotal of 330 less 10 gives the IVA base of 320, 21 % of 320 is 67.20, and
		// the total is 387.20. A deductible of 100 leaves 287.20 as compensation.
		String respuesta = soap("<response><error code=\"0\"/><estimate>"
				+ "<line><reference value=\"R1\"/><partNumber value=\"P-77\"/><description value=\"Sustituir paragolpes\"/>"
				+ "<operation value=\"replace\"/><labourType value=\"body\"/><hours value=\"1.5\"/><parts value=\"200\"/><total value=\"260\"/>"
				+ "<secondary value=\"true\"/></line>"
				+ "<line><description value=\"Pintar aleta\"/><operation value=\"paint\"/><labourType value=\"paint\"/><total value=\"90\"/></line>"
				+ "<totals><parts value=\"200\" discount=\"20\" net=\"180\"/><labour value=\"60\" discount=\"0\" net=\"60\"/>"
				+ "<subtotal value=\"330\" discount=\"10\"/><tax type=\"IVA\" percentage=\"21\" base=\"320\" amount=\"67.20\"/>"
				+ "<total value=\"387.20\"/><deductible value=\"100\"/><compensation value=\"287.20\"/></totals></estimate></response>");
		DanoImpactoAutos impacto = new DanoImpactoAutos();

		// getDanos returns one DanoAutos per line in document order; actualizaImpacto writes the
		// totals into the impact passed in.
		List<DanoAutos> danos = ComunicacionGTIBajadaHelper.getDanos(respuesta, impacto, false, WRAPPER);
		ComunicacionGTIBajadaHelper.actualizaImpacto(respuesta, impacto, WRAPPER);

		assertEquals(2, danos.size());
		DanoAutos sustitucion = danos.get(0);
		// replace maps to SUSTITUCION and body maps to CHAPA. The total must equal BigDecimal 260
		// with scale 0, since equals also compares scale.
		assertEquals(TipoOperacionDanoAutos.SUSTITUCION, sustitucion.getOperacion());
		assertEquals(TipoTarifaAutos.CHAPA, sustitucion.getTarifa());
		assertEquals(new BigDecimal("260"), sustitucion.getTotal());
		// part numbers only for CASER
		assertNull(sustitucion.getCodigoPieza());
		// With the boolean set to true, the part number P-77 is copied into codigoPieza.
		assertEquals("P-77", ComunicacionGTIBajadaHelper.getDanos(respuesta, impacto, true, WRAPPER).get(0).getCodigoPieza());
		assertEquals(TipoOperacionDanoAutos.PINTAR, danos.get(1).getOperacion());

		DesgloseImpactoAutos desglose = impacto.getDesgloseImpactoAutos();
		// The parts discount of 20 is stored negated, as -20.
		assertEquals(new BigDecimal("-20"), desglose.getDescuentoMaterial());
		assertEquals(new BigDecimal("180"), desglose.getImporteSubtotalMaterial());
		assertEquals(new BigDecimal("21"), desglose.getImpuestoDetalle().getImpuesto().getValor());
		assertEquals("IVA", desglose.getImpuestoDetalle().getImpuesto().getTipo());
		// The indemnity amount is taken from the compensation figure, 287.20, not from the total
		// of 387.20.
		assertEquals(new BigDecimal("287.20"), desglose.getImporteTotalIndemnizacion());
	}

	@Test
	public void unErrorDeGtLlegaAlUsuarioConSuMensaje() {
		try {
			// A non-zero error code with a description raises the exception, and the description
			// becomes the user message.
			ComunicacionGTIBajadaHelper.comprobarError(soap("<response><error code=\"12\" description=\"Valoración no encontrada\"/></response>"));
			fail();
		} catch (ErrorXMLException e) {
			assertEquals("Valoración no encontrada", e.getMensajeUsuario());
		}
		try {
			// A document that declares an external entity must end in the default message rather
			// than in any text drawn from the document.
			ComunicacionGTIBajadaHelper.comprobarError("<!DOCTYPE x [<!ENTITY e SYSTEM \"file:///etc/passwd\">]><response>&e;</response>");
			fail();
		} catch (ErrorXMLException e) {
			assertEquals(ErrorXMLException.MENSAJE_POR_DEFECTO, e.getMensajeUsuario());
		}
	}
}
