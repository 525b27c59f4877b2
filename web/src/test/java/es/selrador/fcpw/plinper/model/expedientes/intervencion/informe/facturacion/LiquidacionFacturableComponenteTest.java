/*
 * Fills one LiquidacionFacturable with an issuing gabinete, a perito who has a user and NIF, and
 * amounts that include an IRPF withholding. It renders the entity both as a settlement PDF and as
 * a self-invoice PDF, then reads page 1 of each back as text. Both documents must contain the same
 * names, NIF and amounts. Each carries its own number, and the order in which the two parties
 * appear is reversed between them.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.facturacion;

import static org.junit.Assert.assertTrue;

import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.liquidacionfacturable.LiquidacionFacturable;

import java.math.BigDecimal;
import java.util.Calendar;

import org.junit.Test;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

/**
 * J43: liquidación dun perito e a súa autofactura (cos papeis de emisor e destinatario trocados),
 * con retención de IRPF e total, lidas de volta do PDF.
 */
public class LiquidacionFacturableComponenteTest {

	@Test
	public void liquidacionEAutofacturaTrocanEmisorEDestinatario() throws Exception {
		Gabinete emisor = new Gabinete();
		emisor.setNome("Gabinete Emisor SL");
		emisor.setNif("B15000099");
		Personal perito = new Personal();
		perito.setNombreMostrar("Xoán Perito");
		perito.setUsuario(new Usuario());
		perito.getUsuario().setNome("Xoán");
		perito.getUsuario().setApelido1("Perito");
		perito.getUsuario().setNif("12345678Z");
		LiquidacionFacturable liquidacion = new LiquidacionFacturable();
		liquidacion.setEmisor(emisor);
		liquidacion.setPersonal(perito);
		liquidacion.setCodigo(42);
		liquidacion.setContadorNumeroAutofactura(7);
		liquidacion.setFechaEnvio(Calendar.getInstance());
		liquidacion.setFechaEmisionFacturaPago(Calendar.getInstance());
		// The figures are consistent only by hand: 1000.00 base plus 210.00 tax, minus 150.00 IRPF
		// (15 % of the 1000.00 IRPF base), gives 1060.00. Each setter stores its value
		// independently.
		liquidacion.setTotalBaseImponible(new BigDecimal("1000.00"));
		liquidacion.setTotalImpuestos(new BigDecimal("210.00"));
		liquidacion.setBaseImponibleIrpf(new BigDecimal("1000.00"));
		liquidacion.setPorcentajeIrpf(new BigDecimal("15"));
		liquidacion.setTotalIrpf(new BigDecimal("150.00"));
		liquidacion.setImporteTotal(new BigDecimal("1060.00"));

		// Both generators return the finished PDF as a byte array, which texto() turns into page-1
		// text; the null arguments are passed as they stand.
		String liquidacionPdf = texto(LiquidacionFacturableComponente.generaPdfLiquidacionFacturable(liquidacion, null, null));
		String autofactura = texto(LiquidacionFacturableComponente.generaPdfAutofactura(liquidacion, null));

		for (String texto : new String[] { liquidacionPdf, autofactura }) {
			// Amounts are expected with a decimal comma and no thousands separator, so 1060.00
			// appears as 1060,00.
			for (String esperado : new String[] { "Gabinete Emisor SL", "Xoán Perito", "12345678Z", "150,00", "1060,00" }) {
				assertTrue(esperado + " en\n" + texto, texto.contains(esperado));
			}
		}
		// Code 42 has to appear zero-padded to six digits, as 000042, in the settlement.
		assertTrue(liquidacionPdf, liquidacionPdf.contains("000042"));
		// The self-invoice number is taken from getCodigoAutofactura, which works from the entity
		// (counter 7 included), so the test does not hardcode it.
		assertTrue(autofactura, autofactura.contains(liquidacion.getCodigoAutofactura()));
		// A cabeceira é do emisor na liquidación e do perito na autofactura
		assertTrue(liquidacionPdf, liquidacionPdf.indexOf("Gabinete Emisor SL") < liquidacionPdf.indexOf("Xoán Perito"));
		// indexOf returns -1 for a missing name, which would let these order checks pass wrongly.
		// The loop above has already proved that both names are present in each text.
		assertTrue(autofactura, autofactura.indexOf("Xoán Perito") < autofactura.indexOf("Gabinete Emisor SL"));
	}

	private static String texto(byte[] pdf) throws Exception {
		return PdfTextExtractor.getTextFromPage(new PdfReader(pdf), 1);
	}
}
