/*
 * Walks through buying credits for a gabinete across the /control/creditos pages. The servlet
 * context runs under the Spring runner, and each test method runs in one transaction that is
 * rolled back. Payment goes to the tpv object set up in preparar over real HTTP. The test takes
 * the signed form that pagar builds, posts it as a browser would, and relays the fields the tpv
 * answers with to the notification page. A refused payment leaves the gabinete at 0 credits with
 * no package. Once tpv is set to pay, the same flow adds 50 credits and a package whose PDF ticket
 * is served only to its own gabinete.
 */
package es.selrador.fcpw.plinper.controller.control.creditos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.control.tpv.OperacionTpv;
import es.selrador.fcpw.plinper.model.control.tpv.OperacionTpv.EstadoOperacionTpv;
import es.selrador.fcpw.plinper.model.control.tpv.service.DatosPeticionTpv;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.WebApplicationContext;

import redsys.TpvRedsysPagado;

/**
 * Compra de créditos polas páxinas de /control/creditos contra o TPV substituto: un pago denegado non
 * garda paquete; só o substituto das probas pagando concede os créditos e dá o ticket.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-config-datos.xml"),
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-servlet.xml") })
@Transactional
public class CompraCreditosControllerTest {


	@Autowired
	private WebApplicationContext contexto;

	@Autowired
	private SessionFactory sessionFactory;

	private TpvRedsysPagado tpv;

	private Gabinete gabinete;

	private MockHttpSession sesionWeb;

	private MockMvc mvc;

	@Before
	public void preparar() throws Exception {
		Session sesion = sessionFactory.getCurrentSession();
		// configurado is given the test's current Hibernate session, and the object it returns is
		// closed in pechar.
		tpv = TpvRedsysPagado.configurado(sesion);
		gabinete = new Gabinete();
		gabinete.setNome("Gabinete Proba");
		sesion.save(gabinete);
		Personal personal = new Personal();
		personal.setGabinete(gabinete);
		sesion.save(personal);
		sesionWeb = new MockHttpSession();
		// Only the personal and gabinete ids are placed in the session, under their attribute
		// names; no login is performed.
		sesionWeb.setAttribute("PLINPER_SESSION_PERSONAL_ID", personal.getId());
		sesionWeb.setAttribute("PLINPER_SESSION_GABINETE_ID", gabinete.getId());
		mvc = MockMvcBuilders.webAppContextSetup(contexto).build();
	}

	@After
	public void pechar() {
		// Closes tpv after each test, since pagar reaches it over HTTP.
		tpv.close();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void compraDenegadaNonSumaEPagadaDaTicket() throws Exception {
		Map<String, Object> compra = mvc.perform(get("/control/creditos/compra.htm").param("numeroCreditos", "50").session(sesionWeb))
				.andReturn().getModelAndView().getModel();
		assertEquals(new BigDecimal("121.00"), ((ImportesCompraTpv) compra.get("importes")).getTotalCompra());

		// tpv does not pay yet, so the notification answers KO.
		assertEquals("KO", notificar(pagar(iniciar())));
		// The controller works in the same Hibernate session, so this managed gabinete reflects
		// credit changes without reloading. Here it stays at 0.
		assertEquals(0, gabinete.getContadorInts());
		compra = mvc.perform(get("/control/creditos/compra.htm").session(sesionWeb)).andReturn().getModelAndView().getModel();
		// The refused operation is recorded as RECHAZADA, and no package was created.
		assertEquals(EstadoOperacionTpv.RECHAZADA, ((List<OperacionTpv>) compra.get("operaciones")).get(0).getEstado());
		assertTrue(((List<?>) compra.get("paquetes")).isEmpty());

		tpv.setPagado(true);
		// With tpv paying, the same three steps answer OK and the gabinete's count rises by the 50
		// credits requested.
		assertEquals("OK", notificar(pagar(iniciar())));
		assertEquals(50, gabinete.getContadorInts());
		// A single package exists for the gabinete at this point, so uniqueResult returns the one
		// just bought.
		Long paqueteId = (Long) sessionFactory.getCurrentSession().createQuery("select p.id from PaqueteIntervenciones p where p.gabinete = :g")
				.setParameter("g", gabinete).uniqueResult();
		MvcResult ticket = mvc.perform(get("/control/creditos/ticket.htm").param("paqueteId", paqueteId.toString()).session(sesionWeb)).andReturn();
		assertEquals("application/pdf", ticket.getResponse().getContentType());
		// The same package id requested from a new session naming gabinete -1 gives 404, so a
		// ticket is served only to the gabinete that owns it.
		assertEquals(404, mvc.perform(get("/control/creditos/ticket.htm").param("paqueteId", paqueteId.toString())
				.sessionAttr("PLINPER_SESSION_GABINETE_ID", -1L)).andReturn().getResponse().getStatus());
	}

	/** A páxina de pagamento: o formulario asinado que o navegador envía ao TPV. */
	private DatosPeticionTpv iniciar() throws Exception {
		// The peticion model attribute carries the tpv URL, the signature version, the encoded
		// parameters and the signature.
		return (DatosPeticionTpv) mvc.perform(post("/control/creditos/pagar.htm").param("numeroCreditos", "50").session(sesionWeb))
				.andReturn().getModelAndView().getModel().get("peticion");
	}

	/** O que fai o navegador co formulario: envíao ao TPV, que responde coa notificación. */
	private static Map<String, String> pagar(DatosPeticionTpv peticion) throws Exception {
		// The form is posted to the URL in the request data. The reply body is read as URL-encoded
		// key=value pairs joined by &.
		HttpURLConnection conexion = (HttpURLConnection) new URL(peticion.getUrl()).openConnection();
		conexion.setDoOutput(true);
		try (OutputStream saida = conexion.getOutputStream()) {
			saida.write(("Ds_SignatureVersion=" + peticion.getVersionFirma() + "&Ds_MerchantParameters="
					+ URLEncoder.encode(peticion.getParametros(), "UTF-8") + "&Ds_Signature=" + URLEncoder.encode(peticion.getFirma(), "UTF-8"))
					.getBytes(StandardCharsets.UTF_8));
		}
		Map<String, String> campos = new HashMap<String, String>();
		for (String par : IOUtils.toString(conexion.getInputStream(), StandardCharsets.UTF_8).split("&")) {
			// The split happens at the first = only, so a value that contains = stays whole before
			// it is decoded.
			String[] kv = par.split("=", 2);
			campos.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
		}
		return campos;
	}

	/** A notificación do TPV á URL que lle deu a petición (aquí non hai servidor: chega polo DispatcherServlet). */
	private String notificar(Map<String, String> notificacion) throws Exception {
		// Only the three Ds_ fields are forwarded, and no session is attached. The body of the
		// reply is the OK or KO string that the test asserts.
		return mvc.perform(post("/control/creditos/notificacion.htm").param("Ds_SignatureVersion", notificacion.get("Ds_SignatureVersion"))
				.param("Ds_MerchantParameters", notificacion.get("Ds_MerchantParameters")).param("Ds_Signature", notificacion.get("Ds_Signature")))
				.andReturn().getResponse().getContentAsString();
	}
}
