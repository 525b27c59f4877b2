/*
 * Builds a closed intervención on a company expediente with a one-line minuta, then flushes and
 * clears the session so generarMinutaPdf reloads everything from the database. It checks the text
 * on page 1 of the PDF. At first the minuta is billed to the company's general billing data. After
 * a CompaniaConfiguracionEntorno for this gabinete and company gets its own
 * DatosFacturacionPropiosCompania, the same minuta must be billed to those data and no longer to
 * the general ones. Everything is rolled back with the test transaction.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.selrador.fcpw.plinper.model.comun.DatosFiscales;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.companiaConfiguracionEntorno.CompaniaConfiguracionEntorno;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Minuta;
import es.selrador.fcpw.plinper.model.expedientes.expediente.MinutaConcepto;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;
import es.selrador.fcpw.plinper.model.maestras.compania.DatosFacturacionPropiosCompania;

import java.math.BigDecimal;
import java.util.ArrayList;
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
 * J43: PDF da minuta dunha intervención de compañía, feita aos datos de facturación que o
 * gabinete ten para esa compañía (ou, sen eles, aos xerais da compañía).
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "file:src/main/webapp/WEB-INF/spring/spring-config-datos.xml")
@Transactional
public class MinutaServiceTest {

	@Autowired
	private MinutaService minutaService;

	@Autowired
	private SessionFactory sessionFactory;

	@Test
	public void minutaAosDatosDeFacturacionDoGabineteParaACompania() throws Exception {
		Session sesion = sessionFactory.getCurrentSession();
		Gabinete gabinete = new Gabinete();
		gabinete.setNome("Peritos Proba SL");
		gabinete.setTipoCuenta(Gabinete.TipoCuenta.PAGO);
		sesion.save(gabinete);
		Personal personal = new Personal();
		personal.setGabinete(gabinete);
		sesion.save(personal);
		Compania compania = new Compania();
		compania.setNombre("Aseguradora");
		compania.setDatosFacturacion(datosFiscais("Aseguradora Central SA", "A28000001"));
		sesion.save(compania);
		Expediente expediente = new Expediente();
		expediente.setGabinete(gabinete);
		expediente.setCompania(compania);
		expediente.setEsCompania(true);
		sesion.save(expediente);
		Intervencion intervencion = new Intervencion();
		intervencion.setExpediente(expediente);
		sesion.save(intervencion);
		EstadoIntervencion cerrada = new EstadoIntervencion(intervencion, EstadoIntervencion.Estado.CERRADA, EstadoIntervencion.EstadoCierre.CERRADO,
				EstadoIntervencion.EstadoCierre.CERRADO, EstadoIntervencion.EstadoCierre.CERRADO, personal, null, Calendar.getInstance());
		sesion.save(cerrada);
		// Points the intervención at the CERRADA state that was just saved, so it counts as
		// closed.
		intervencion.setEstado(cerrada);
		Minuta minuta = new Minuta();
		minuta.setIntervencion(intervencion);
		minuta.setNumero("M-2026/15");
		minuta.setFecha(Calendar.getInstance());
		MinutaConcepto concepto = new MinutaConcepto();
		concepto.setMinuta(minuta);
		concepto.setDescripcion("Honorarios peritación");
		concepto.setUnidades(BigDecimal.ONE);
		concepto.setImporteUnitario(new BigDecimal("150.00"));
		concepto.setImporte(new BigDecimal("150.00"));
		minuta.setConceptos(new ArrayList<MinutaConcepto>(Arrays.asList(concepto)));
		minuta.setImporteTotal(new BigDecimal("181.50"));
		// The minuta is saved before its concepto because the concepto refers to it.
		sesion.save(minuta);
		sesion.save(concepto);
		// A minuta lese de novo da base de datos, como cando a pide a aplicación
		sesion.flush();
		// Clearing detaches every entity, so the service reads the minuta and its relations fresh
		// instead of reusing these objects.
		sesion.clear();

		// The PDF is built from the minuta id and the personal id; with no gabinete-specific data
		// yet, it names the company's general billing name.
		String xeral = texto(minutaService.generarMinutaPdf(minuta.getId(), personal.getId()));
		assertTrue(xeral, xeral.contains("Aseguradora Central SA"));
		assertTrue(xeral, xeral.contains("M-2026/15"));
		assertTrue(xeral, xeral.contains("Honorarios peritación"));

		CompaniaConfiguracionEntorno configuracion = new CompaniaConfiguracionEntorno();
		configuracion.setCompania(compania);
		configuracion.setGabinete(gabinete);
		sesion.save(configuracion);
		DatosFacturacionPropiosCompania propios = new DatosFacturacionPropiosCompania();
		propios.setConfiguracion(configuracion);
		propios.setImpuesto(null);
		propios.setDatosFiscales(datosFiscais("Aseguradora Delegación Lugo", "A27000002"));
		sesion.save(propios);
		// Flushed and cleared again so that the new configuration is stored, and the next call
		// reloads the minuta and sees it.
		sesion.flush();
		sesion.clear();

		String propio = texto(minutaService.generarMinutaPdf(minuta.getId(), personal.getId()));
		assertTrue(propio, propio.contains("Aseguradora Delegación Lugo"));
		// The gabinete's own billing data replaces the general data rather than being added to it.
		assertFalse(propio, propio.contains("Aseguradora Central SA"));
	}

	/**
	 * Builds DatosFiscales holding only a company name and a CIF.
	 */
	private static DatosFiscales datosFiscais(String razonSocial, String cif) {
		DatosFiscales datos = new DatosFiscales();
		datos.setRazonSocial(razonSocial);
		datos.setCif(cif);
		datos.setDireccion(null);
		return datos;
	}

	/**
	 * Extracts text from page 1 only, so every asserted string must appear on the first page.
	 */
	private static String texto(byte[] pdf) throws Exception {
		return PdfTextExtractor.getTextFromPage(new PdfReader(pdf), 1);
	}
}
