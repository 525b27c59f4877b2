/*
 * Runs a videoperitación visit end to end through MockMvc against a local BdeoStandIn server.
 * preparar saves a new gabinete, two staff members, an expediente, an intervención with a pending
 * visit, and a VIDEOPERITACION tariff of 2 credits, all inside the test transaction. It also puts
 * the perito and gabinete ids into a mock HTTP session. The test writes module settings, saves the
 * gabinete's BDEO account through its page, then creates a session, fetches the agent URL, changes
 * the agent and tries to close the visit as done. Each of those steps goes through pedir, so every
 * request targets the same visit with the same session.
 */
package es.selrador.fcpw.plinper.controller.expedientes.intervencion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import es.selrador.fcpw.plinper.model.control.creditos.TarifaFuncionalidadGabinete;
import es.selrador.fcpw.plinper.model.control.creditos.TipoFuncionalidad;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.sistemateleperitacion.ConfiguracionSistemaTeleperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.SesionVideoperitacion;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Calendar;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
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
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.WebApplicationContext;

import stubs.videoperitacion.BdeoStandIn;

/**
 * Videoperitación dunha visita polas páxinas contra o BDEO substituto, coa conta do gabinete gardada
 * na súa páxina: sesión, URL do axente, cambio de axente, e o peche da visita realizada sen créditos
 * rexeitado.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-config-datos.xml"),
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-servlet.xml") })
@Transactional
public class VideoperitacionControllerTest {

	// Base64 of a 16-character ASCII text, so it decodes to 16 bytes. The same value is stored as
	// the CLAVE_CIFRADO setting and is passed to getContrasinal to read the saved password back.
	private static final String CLAVE_CIFRADO = Base64.getEncoder().encodeToString("clave-aes-de-16b".getBytes(StandardCharsets.UTF_8));

	@Autowired
	private WebApplicationContext contexto;

	@Autowired
	private SessionFactory sessionFactory;

	private MockHttpSession sesionWeb;

	private MockMvc mvc;

	private Gabinete gabinete;

	private Personal outro;

	private Visita visita;

	@Before
	public void preparar() {
		// getCurrentSession works here because the class-level @Transactional wraps both this
		// method and the test in one transaction, which is rolled back afterwards.
		Session sesion = sessionFactory.getCurrentSession();
		gabinete = new Gabinete();
		sesion.save(gabinete);
		Personal perito = new Personal();
		perito.setGabinete(gabinete);
		sesion.save(perito);
		outro = new Personal();
		outro.setGabinete(gabinete);
		sesion.save(outro);
		Expediente expediente = new Expediente();
		expediente.setGabinete(gabinete);
		expediente.setRamo(Expediente.Ramo.AUTOS);
		sesion.save(expediente);
		Intervencion intervencion = new Intervencion();
		intervencion.setExpediente(expediente);
		intervencion.setCodigoIntervencion("26VP0001");
		sesion.save(intervencion);
		// The visit is created in PENDIENTE. The final assertion expects it to still be PENDIENTE
		// after the refused close.
		visita = new Visita(intervencion, Calendar.getInstance(), false, Visita.Estado.PENDIENTE, null, perito, null, true, false);
		sesion.save(visita);
		TarifaFuncionalidadGabinete tarifa = new TarifaFuncionalidadGabinete();
		tarifa.setGabinete(gabinete);
		tarifa.setTipo(TipoFuncionalidad.VIDEOPERITACION);
		// Closing as REALIZADA should cost 2 credits. Nothing in this setup gives the gabinete
		// credits, which is why the close is expected to be refused.
		tarifa.setCreditos(2);
		sesion.save(tarifa);
		sesionWeb = new MockHttpSession();
		// The perito's id set here is reused later to build the expected external agent id.
		sesionWeb.setAttribute("PLINPER_SESSION_PERSONAL_ID", perito.getId());
		sesionWeb.setAttribute("PLINPER_SESSION_GABINETE_ID", gabinete.getId());
		mvc = MockMvcBuilders.webAppContextSetup(contexto).build();
	}

	@Test
	public void sesionCoaContaDoGabineteEPecheSenCreditosRexeitado() throws Exception {
		// try-with-resources stops the BDEO server even when an assertion fails. Its account and
		// password match the values posted to guardar.htm below.
		try (BdeoStandIn bdeo = new BdeoStandIn("conta@gabinete", "contrasinal-bdeo")) {
			// The settings must exist before the controllers run. The XT prefix reappears in both
			// expected external_agent_id values.
			axuste("BDEO_URL", bdeo.getUrl());
			axuste("BDEO_PREFIXO_AXENTE", "XT");
			axuste("CLAVE_CIFRADO", CLAVE_CIFRADO);
			// The response is not checked. The query that follows checks the stored row instead.
			mvc.perform(post("/entorno/sistemateleperitacion/guardar.htm").session(sesionWeb).param("nombre", "BDEO propio")
					.param("proveedor", "BDEO").param("usuario", "conta@gabinete").param("contrasinal", "contrasinal-bdeo").param("defecto", "true"));
			ConfiguracionSistemaTeleperitacion conta = (ConfiguracionSistemaTeleperitacion) sessionFactory.getCurrentSession()
					.createQuery("from ConfiguracionSistemaTeleperitacion c where c.gabinete = :g").setParameter("g", gabinete).uniqueResult();
			// The entity gives back the plain password when decrypted with the key, while the raw
			// column read by SQL differs from it. Together these show the value is stored
			// encrypted.
			assertEquals("contrasinal-bdeo", conta.getContrasinal(CLAVE_CIFRADO));
			assertNotEquals("contrasinal-bdeo", sessionFactory.getCurrentSession()
					.createSQLQuery("select contrasinal from entorno.sistema_teleperitacion_configuracion where id = :id").setParameter("id", conta.getId())
					.uniqueResult());

			// Session in URL mode for the given phone number. pedir returns the model, where error
			// must be absent.
			Map<String, Object> paxina = pedir(post("/expedientes/intervencion/videoperitacion/crear.htm").param("telefono", "600111222")
					.param("modo", "URL"));
			assertNull(paxina.get("error"));
			String id = ((SesionVideoperitacion) paxina.get("sesionVideoperitacion")).getIdentificadorVideoperitacion();
			// The expected agent id is the prefix plus the staff id zero-padded to eight digits.
			// For example, id 42 gives XT00000042.
			assertEquals("XT" + String.format("%08d", sesionWeb.getAttribute("PLINPER_SESSION_PERSONAL_ID")), bdeo.getIntervencion(id).get("external_agent_id"));

			String url = (String) pedir(post("/expedientes/intervencion/videoperitacion/urlAxente.htm")).get("urlAxente");
			// The URL itself is the assertion message, so a failure shows what came back.
			assertTrue(url, url.startsWith(bdeo.getUrl() + "agent/"));
			assertEquals("Agente cambiado", pedir(post("/expedientes/intervencion/videoperitacion/cambiarAxente.htm")
					.param("personalId", outro.getId().toString())).get("mensaje"));
			// The same BDEO intervention now carries the other staff member's padded id.
			assertEquals("XT" + String.format("%08d", outro.getId()), bdeo.getIntervencion(id).get("external_agent_id"));

			// Gives BdeoStandIn a call for this session, with 300 and a one-byte foto.jpg, before
			// the close is attempted.
			bdeo.llamada(id, 300, "foto.jpg", new byte[] { 1 });
			paxina = pedir(post("/expedientes/intervencion/videoperitacion/finalizar.htm").param("estado", "REALIZADA"));
			// The error must mention créditos. The visit stays PENDIENTE and getContadorInts stays
			// 0, so a refused close changes neither.
			assertTrue((String) paxina.get("error"), ((String) paxina.get("error")).contains("créditos"));
			assertEquals(Visita.Estado.PENDIENTE, ((Visita) paxina.get("visita")).getEstado());
			assertEquals(0, gabinete.getContadorInts());
		}
	}

	// Adds the visit id and the shared web session to any request, performs it, and returns the
	// model of the resulting ModelAndView.
	private Map<String, Object> pedir(MockHttpServletRequestBuilder peticion) throws Exception {
		return mvc.perform(peticion.param("visitaId", visita.getId().toString()).session(sesionWeb)).andReturn().getModelAndView().getModel();
	}

	// Deleting before inserting leaves exactly one row per key, whatever the database held before.
	// Both statements run inside the test transaction and vanish with its rollback.
	private void axuste(String clave, String valor) {
		Session sesion = sessionFactory.getCurrentSession();
		sesion.createSQLQuery("delete from control.configuracion_modulos where clave = :clave").setParameter("clave", clave).executeUpdate();
		sesion.createSQLQuery("insert into control.configuracion_modulos (clave, valor) values (:clave, :valor)").setParameter("clave", clave)
				.setParameter("valor", valor).executeUpdate();
	}
}
