/*
 * Generates the PDF of an invoice whose issuing gabinete has no report configuration, then reads
 * the text of page 1 back with iText and checks it. The first test saves an invoice with one line
 * and a 21% VAT rate and looks for the client, the concept and the amounts. The second test adds a
 * withholding and looks only for the resulting total. The session is flushed before generation in
 * both tests. The data context is spring-config-datos.xml rather than the alternative
 * configuration.
 */
package es.selrador.fcpw.plinper.model.expedientes.facturacion.service;

import static org.junit.Assert.assertTrue;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.Factura;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.LineaFactura;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

/**
 * J43: PDF dunha factura do gabinete emisor (sen configuración de informes), lido de volta.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "file:src/main/webapp/WEB-INF/spring/spring-config-datos.xml")
@Transactional
public class FacturacionServiceTest {

	@Autowired
	private FacturacionService facturacionService;

	@Autowired
	private SessionFactory sessionFactory;

	@Test
	public void aFacturaLevaClienteConceptosETotais() throws Exception {
		// The personal created here belongs to the issuing gabinete, and its id is the first
		// argument to generarFacturaPdf.
		Session sesion = sessionFactory.getCurrentSession();
		Gabinete emisor = new Gabinete();
		emisor.setNome("Peritos Proba SL");
		sesion.save(emisor);
		Personal personal = new Personal();
		personal.setGabinete(emisor);
		sesion.save(personal);
		Iva iva = new Iva();
		iva.setNombre("Xeral");
		iva.setTipo("IVA");
		iva.setValor(new BigDecimal("21"));
		sesion.save(iva);

		Factura factura = new Factura();
		factura.setGabineteEmisor(emisor);
		factura.setNumeroFactura("F-2026/7");
		factura.setFechaEmision(Calendar.getInstance());
		factura.setNombre("Aseguradora Cliente SA");
		factura.setCif("A15999999");
		factura.setDireccion(null);
		// The totals are set by hand and are consistent with one another: a 200.00 base at 21%
		// gives 42.00 of tax, and 200.00 plus 42.00 gives 242.00.
		factura.setTotalBaseImponible(new BigDecimal("200.00"));
		factura.setTotalImpuestos(new BigDecimal("42.00"));
		factura.setImporteTotal(new BigDecimal("242.00"));
		sesion.save(factura);
		LineaFactura linea = new LineaFactura();
		linea.setFactura(factura);
		linea.setDescripcion("Desprazamento a Lugo");
		linea.setUnidades(new BigDecimal("2"));
		linea.setImporteUnitario(new BigDecimal("100.00"));
		linea.setBaseImponible(new BigDecimal("200.00"));
		linea.setIva(iva);
		sesion.save(linea);
		// The line is also attached to the invoice's in-memory list, because the saved link from
		// line to invoice does not fill that list by itself within this session.
		factura.setLineasFactura(Arrays.asList(linea));
		// The flush writes the pending inserts so that queries run by the service inside this
		// transaction can see the invoice and its line.
		sesion.flush();

		// Only page 1 is read. The last argument, false, is passed unchanged to the service.
		String texto = PdfTextExtractor.getTextFromPage(new PdfReader(facturacionService.generarFacturaPdf(personal.getId(), factura.getId(), false)), 1);
		// The amounts are expected with a decimal comma, so "200,00" and not "200.00". On failure
		// the message includes the whole extracted text.
		for (String esperado : new String[] { "F-2026/7", "Aseguradora Cliente SA", "A15999999", "Desprazamento a Lugo", "200,00", "242,00" }) {
			assertTrue(esperado + " en\n" + texto, texto.contains(esperado));
		}
	}

	@Test
	public void aFacturaConRetencionLevaOTotal() throws Exception {
		Session sesion = sessionFactory.getCurrentSession();
		Gabinete emisor = new Gabinete();
		emisor.setNome("Peritos Proba SL");
		sesion.save(emisor);
		Personal personal = new Personal();
		personal.setGabinete(emisor);
		sesion.save(personal);
		Factura factura = new Factura();
		factura.setGabineteEmisor(emisor);
		factura.setNumeroFactura("F-2026/8");
		factura.setFechaEmision(Calendar.getInstance());
		factura.setDireccion(null);
		factura.setTotalBaseImponible(new BigDecimal("200.00"));
		factura.setTotalImpuestos(new BigDecimal("42.00"));
		// The withholding is 15% of a 200.00 base, which is 30.00. The total is therefore 200.00 +
		// 42.00 - 30.00 = 212.00.
		factura.setBaseImponibleIrpf(new BigDecimal("200.00"));
		factura.setPorcentajeIrpf(new BigDecimal("15"));
		factura.setTotalIrpf(new BigDecimal("30.00"));
		factura.setImporteTotal(new BigDecimal("212.00"));
		sesion.save(factura);
		sesion.flush();

		String texto = PdfTextExtractor.getTextFromPage(new PdfReader(facturacionService.generarFacturaPdf(personal.getId(), factura.getId(), false)), 1);
		assertTrue(texto, texto.contains("212,00"));
	}
}
