/*
 * Tests the card purchase of credits against TpvRedsysPagado from start to finish. iniciar asks
 * the service for a signed payment request, and pagar posts that request the way a browser would
 * and parses the notification that comes back. procesarNotificacion then decides whether the
 * gabinete gets its credits, and operacions counts the OperacionTpv rows in each state to show
 * what the service recorded. preparar saves a fresh gabinete and personal inside the test
 * transaction, pechar closes the terminal, and Spring rolls everything back after each test.
 */
package es.selrador.fcpw.plinper.model.control.tpv.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.selrador.fcpw.plinper.controller.control.gabinete.TicketTpvHelper;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.gabinete.PaqueteIntervenciones;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.control.tpv.OperacionTpv.EstadoOperacionTpv;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import redsys.TpvRedsysPagado;

/**
 * W17 (J42): compra de créditos por tarxeta contra o TPV substituto; os créditos só se conceden
 * cun pago aceptado e asinado, e o ticket PDF da compra é lexible.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "file:src/main/webapp/WEB-INF/spring/spring-config-datos.xml")
@Transactional
public class CompraCreditosTpvServiceTest {


	@Autowired
	private CompraCreditosTpvService compraCreditosTpvService;

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Payment terminal built from the current session. It is opened in preparar and closed in
	 * pechar, and setPagado(true) switches it to accepting payments.
	 */
	private TpvRedsysPagado tpv;

	private Gabinete gabinete;

	private Personal personal;

	@Before
	public void preparar() throws Exception {
		// The current session is available here because Spring opens the class-level test
		// transaction before @Before methods run.
		Session sesion = sessionFactory.getCurrentSession();
		tpv = TpvRedsysPagado.configurado(sesion);
		gabinete = new Gabinete();
		gabinete.setNome("Gabinete Proba");
		sesion.save(gabinete);
		personal = new Personal();
		personal.setGabinete(gabinete);
		sesion.save(personal);
	}

	@After
	public void pechar() {
		tpv.close();
	}

	@Test
	public void soUnPagoAceptadoConcedeOsCreditos() throws Exception {
		// The terminal has not been told to pay yet, so this first notification must grant nothing
		// and leave exactly one operation marked RECHAZADA.
		Map<String, String> impagada = pagar(iniciar());
		assertNull(compraCreditosTpvService.procesarNotificacion(impagada.get("Ds_MerchantParameters"), impagada.get("Ds_Signature")));
		assertEquals(0, gabinete.getContadorInts());
		assertEquals(1, operacions(EstadoOperacionTpv.RECHAZADA));

		tpv.setPagado(true);
		Map<String, String> pagada = pagar(iniciar());
		PaqueteIntervenciones paquete = compraCreditosTpvService.procesarNotificacion(pagada.get("Ds_MerchantParameters"), pagada.get("Ds_Signature"));
		// iniciar always asks for 50 credits and the counter started at zero, so one accepted
		// payment must leave it at exactly 50.
		assertEquals(50, gabinete.getContadorInts());
		assertEquals(PaqueteIntervenciones.TipoPaquete.TPV, paquete.getTipo());
		assertEquals(EstadoOperacionTpv.ACEPTADA, paquete.getOperacionTpv().getEstado());

		// A mesma notificación outra vez non suma de novo
		assertNull(compraCreditosTpvService.procesarNotificacion(pagada.get("Ds_MerchantParameters"), pagada.get("Ds_Signature")));
		// Replaying the same parameters and signature returns null and the counter stays at 50, so
		// an accepted notification is applied only once.
		assertEquals(50, gabinete.getContadorInts());

		// Ticket da compra descargado, lido de volta
		MockHttpServletResponse descarga = new MockHttpServletResponse();
		// The ticket is written into a mock response using a fresh temporary directory. Page 1 of
		// the PDF is then read back as text, and it must contain the order number, the gabinete's
		// name and the amount with a decimal comma.
		TicketTpvHelper.generarTicketTpv(descarga, Files.createTempDirectory("tpv").toString(), paquete);
		assertEquals("attachment; filename=ticket_" + paquete.getNumeroFactura() + ".pdf", descarga.getHeader("Content-disposition"));
		String texto = PdfTextExtractor.getTextFromPage(new PdfReader(descarga.getContentAsByteArray()), 1);
		assertTrue(texto, texto.contains(paquete.getOperacionTpv().getNumeroPedido()));
		assertTrue(texto, texto.contains("Gabinete Proba"));
		assertTrue(texto, texto.contains("121,00"));
	}

	@Test
	public void unhaNotificacionAmanadaNonConcedeNada() throws Exception {
		try {
			// A 24-credit purchase is below the minimum (the fail message equates it to 48 euros).
			// The service must throw IllegalArgumentException before it stores any PENDIENTE
			// operation.
			compraCreditosTpvService.iniciarCompraCreditos(personal.getId(), 24, "http://127.0.0.1/control/creditos/notificacion.htm");
			fail("48 euros non chegan á compra mínima");
		} catch (IllegalArgumentException e) {
			assertEquals(0, operacions(EstadoOperacionTpv.PENDIENTE));
		}
		Map<String, String> impagada = pagar(iniciar());
		// The merchant parameters are Base64-decoded to JSON, the quoted value "0190" is replaced
		// with "0000", and the result is re-encoded. The signature is left untouched, so it no
		// longer matches the parameters it was computed for.
		String json = new String(Base64.getDecoder().decode(impagada.get("Ds_MerchantParameters")), StandardCharsets.UTF_8);
		String amanada = Base64.getEncoder().encodeToString(json.replace("\"0190\"", "\"0000\"").getBytes(StandardCharsets.UTF_8));

		// Both the original signature, which now mismatches, and a null signature must be refused.
		assertNull(compraCreditosTpvService.procesarNotificacion(amanada, impagada.get("Ds_Signature")));
		assertNull(compraCreditosTpvService.procesarNotificacion(amanada, null));
		assertEquals(0, gabinete.getContadorInts());
		// The rejected 24-credit attempt stored nothing, so the only PENDIENTE row is the one from
		// the later iniciar, and it stays pending.
		assertEquals(1, operacions(EstadoOperacionTpv.PENDIENTE));
	}

	/**
	 * Starts a 50-credit purchase for the test's personal with a fixed notification URL. The
	 * result carries the target URL, the signature version, the parameters and the signature that
	 * pagar sends.
	 */
	private DatosPeticionTpv iniciar() {
		return compraCreditosTpvService.iniciarCompraCreditos(personal.getId(), 50, "http://127.0.0.1/control/creditos/notificacion.htm");
	}

	/** O que fai o navegador: envía o formulario asinado ao TPV; volve a notificación. */
	private static Map<String, String> pagar(DatosPeticionTpv peticion) throws Exception {
		// Posts the three Ds_ fields form-encoded to the request URL and requires HTTP 200. It
		// then splits the reply body on & and on the first = of each pair, decoding each value.
		// The limit of 2 keeps any = inside a value intact, and every pair must contain an =.
		HttpURLConnection conexion = (HttpURLConnection) new URL(peticion.getUrl()).openConnection();
		conexion.setDoOutput(true);
		try (OutputStream saida = conexion.getOutputStream()) {
			saida.write(("Ds_SignatureVersion=" + peticion.getVersionFirma() + "&Ds_MerchantParameters="
					+ URLEncoder.encode(peticion.getParametros(), "UTF-8") + "&Ds_Signature=" + URLEncoder.encode(peticion.getFirma(), "UTF-8"))
					.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, conexion.getResponseCode());
		Map<String, String> campos = new HashMap<String, String>();
		for (String par : IOUtils.toString(conexion.getInputStream(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = par.split("=", 2);
			campos.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
		}
		return campos;
	}

	/**
	 * Counts this personal's OperacionTpv rows in the given state with HQL. The count comes back
	 * as a Long and is unboxed by the cast.
	 */
	private long operacions(EstadoOperacionTpv estado) {
		return (Long) sessionFactory.getCurrentSession()
				.createQuery("select count(o) from OperacionTpv o where o.personal = :personal and o.estado = :estado")
				.setParameter("personal", personal).setParameter("estado", estado).uniqueResult();
	}
}
