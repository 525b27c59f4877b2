/*
 * Drives the billing controllers end to end through MockMvc against the seeded database, and
 * checks the stored totals with JdbcTemplate queries. Before each test, sementar reseeds the data,
 * marks two visits as realized and builds a session for personal and office 900001. The main test
 * depends on call order: POST minuta.htm creates the fee note, GET minuta.htm and GET
 * factura/crear.htm read it back, and POST factura/crear.htm issues invoices whose amounts come
 * from that note. Other tests cover a malformed base, a posted base that differs from the note,
 * and a fee scale detached from the session's office.
 */
package es.selrador.fcpw.plinper.controller.expedientes.facturacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import es.selrador.fcpw.plinper.controller.expedientes.facturacion.form.FacturaForm;

import java.math.BigDecimal;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.validation.BindingResult;
import org.springframework.web.context.WebApplicationContext;

/**
 * Minuta da intervención DEMO-1 segundo o baremo demo (50 € por visita realizada) e a súa factura,
 * da minuta e con conceptos escritos a man.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-config-datos.xml"),
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-servlet.xml") })
public class FacturacionIntervencionControllerTest {

	@Autowired
	private WebApplicationContext contexto;

	@Autowired
	private DataSource dataSource;

	private MockMvc mvc;

	private JdbcTemplate jdbc;

	private MockHttpSession sesion;

	@Before
	public void sementar() {
		// Reruns the seed script before every test, so each test starts from the rows the script
		// builds. The helper call and the visit update come after it so that they act on the
		// seeded rows.
		DatabasePopulatorUtils.execute(new ResourceDatabasePopulator(new ClassPathResource("sql/tablet-demo.sql")), dataSource);
		jdbc = new JdbcTemplate(dataSource);
		es.selrador.fcpw.proba.ContextoProba.senFacturacionDemo(jdbc);
		// Both demo visits are set to REALIZADA because the fee scale pays per realized visit; the
		// fee-note totals asserted below rely on this.
		jdbc.update("update expedientes.visita set estado = 'REALIZADA' where id in (900001, 900002)");
		mvc = MockMvcBuilders.webAppContextSetup(contexto).build();
		sesion = new MockHttpSession();
		// The controllers read the acting personal and office from these two keys.
		// oBaremoDoutroGabineteNonSeAplica depends on the office id 900001 matching the office of
		// fee scale 918001.
		sesion.setAttribute("PLINPER_SESSION_PERSONAL_ID", 900001L);
		sesion.setAttribute("PLINPER_SESSION_GABINETE_ID", 900001L);
	}

	@Test
	public void aFacturaDaMinutaLevaOsHonorariosDasVisitas() throws Exception {
		mvc.perform(post("/expedientes/facturacion/minuta.htm").session(sesion).param("intervencionId", "900001").param("honorarioId", "918001"));
		// compareTo is used instead of equals because BigDecimal.equals also compares scale, so a
		// stored 100.00 would not equal new BigDecimal("100"). A result of 0 means the two values
		// are numerically equal.
		assertEquals(0, new BigDecimal("100").compareTo(jdbc.queryForObject(
				"select total_bases from expedientes.minuta where intervencion_id = 900001", BigDecimal.class)));
		mvc.perform(post("/expedientes/facturacion/minuta.htm").session(sesion).param("intervencionId", "900002").param("honorarioId", "918001"));
		assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from expedientes.minuta where intervencion_id = 900002", Integer.class));

		// O hito demo aplica ás valoracións de danos
		MvcResult minuta = mvc.perform(get("/expedientes/facturacion/minuta.htm").session(sesion).param("intervencionId", "900001")).andReturn();
		assertTrue(((java.util.Map<?, ?>) minuta.getModelAndView().getModel().get("hitos")).containsKey("Hito demo"));

		MvcResult proposta = mvc.perform(get("/expedientes/facturacion/factura/crear.htm").session(sesion).param("intervencionId", "900001")).andReturn();
		FacturaForm form = (FacturaForm) proposta.getModelAndView().getModel().get("facturaForm");
		// The invoice proposal for 900001 is built from its fee note, so its first line carries
		// the valuation description and code.
		assertEquals("Valoración daños (DEMO-1-1)", form.getModel().getLineasFactura().get(0).getDescripcion());

		// NORMAL mode posts no lines. The 121 checked next is the fee note's 100 base plus 21 %:
		// 100 × 1.21 = 121.
		mvc.perform(post("/expedientes/facturacion/factura/crear.htm").session(sesion).param("intervencionId", "900001").param("modo", "NORMAL"));
		// Co IVA do 21 % da configuración de facturación do gabinete
		assertEquals(0, new BigDecimal("121").compareTo(jdbc.queryForObject(
				"select total_factura from expedientes.factura where gabinete_emisor_id = 900001 and compania_id = 900001", BigDecimal.class)));

		// CONCEPTOMANUAL mode uses the typed line instead: base 10 with VAT 918001 gives 10 + 2.10
		// = 12.10. The query reads it as the office's invoice with counter 2, which follows the
		// NORMAL invoice above.
		mvc.perform(post("/expedientes/facturacion/factura/crear.htm").session(sesion).param("intervencionId", "900001").param("modo", "CONCEPTOMANUAL")
				.param("model.lineasFactura[0].descripcion", "Desprazamento").param("model.lineasFactura[0].baseImponible", "10")
				.param("model.lineasFactura[0].iva.id", "918001"));
		assertEquals(0, new BigDecimal("12.10").compareTo(jdbc.queryForObject(
				"select total_factura from expedientes.factura where gabinete_emisor_id = 900001 and num_contador = 2", BigDecimal.class)));
	}

	@Test
	public void unhaBaseMalEscritaVolveAFacturaSenEmitila() throws Exception {
		// Counting the office's invoices before and after the POST shows that a binding error
		// stores no invoice row.
		Integer antes = jdbc.queryForObject("select count(*) from expedientes.factura where gabinete_emisor_id = 900001", Integer.class);
		// "dez" cannot be parsed as a number, so binding the base fails and the controller renders
		// the form view again instead of redirecting.
		MvcResult resultado = mvc.perform(post("/expedientes/facturacion/factura/crear.htm").session(sesion).param("intervencionId", "900001")
				.param("modo", "CONCEPTOMANUAL").param("model.lineasFactura[0].descripcion", "Desprazamento")
				.param("model.lineasFactura[0].baseImponible", "dez").param("model.lineasFactura[0].iva.id", "918001")).andReturn();
		assertEquals("expedientes/facturacion/factura/crear", resultado.getModelAndView().getViewName());
		// endsWith is used because the default message may carry a field label before "Formato
		// incorrecto", as the km field in IntervencionEdicionControllerTest shows.
		assertTrue(((BindingResult) resultado.getModelAndView().getModel().get(BindingResult.MODEL_KEY_PREFIX + "facturaForm"))
				.getFieldError("model.lineasFactura[0].baseImponible").getDefaultMessage().endsWith("Formato incorrecto"));
		assertEquals(antes, jdbc.queryForObject("select count(*) from expedientes.factura where gabinete_emisor_id = 900001", Integer.class));
	}

	@Test
	public void aFacturaDaMinutaGardaABaseDaMinutaAindaQueSeEnvieOutra() throws Exception {
		mvc.perform(post("/expedientes/facturacion/minuta.htm").session(sesion).param("intervencionId", "900001").param("honorarioId", "918001"));
		// A NORMAL invoice that also posts a 130.00 base. The stored invoice still has the fee
		// note's 100 base and a 121 total, so the posted base has no effect in this mode.
		String ver = mvc.perform(post("/expedientes/facturacion/factura/crear.htm").session(sesion).param("intervencionId", "900001").param("modo", "NORMAL")
				.param("model.lineasFactura[0].baseImponible", "130.00")).andReturn().getResponse().getRedirectedUrl();
		// The invoice id is read from the redirect URL. The 10 added to indexOf is the length of
		// "facturaId=", so the substring starts at the id and takes everything to the end of the
		// URL.
		java.util.Map<String, Object> factura = jdbc.queryForMap("select total_base_imponible, total_factura from expedientes.factura where id = ?",
				Long.valueOf(ver.substring(ver.indexOf("facturaId=") + 10)));
		assertEquals(0, new BigDecimal("100").compareTo((BigDecimal) factura.get("total_base_imponible")));
		assertEquals(0, new BigDecimal("121").compareTo((BigDecimal) factura.get("total_factura")));
	}

	@Test
	public void oBaremoDoutroGabineteNonSeAplica() throws Exception {
		// Detaching fee scale 918001 from office 900001 makes it foreign to the session's office,
		// so the minuta POST is redirected to /no-autorizado.htm.
		jdbc.update("update entorno.honorario set gabinete_id = null where id = 918001");
		MvcResult resultado = mvc.perform(post("/expedientes/facturacion/minuta.htm").session(sesion).param("intervencionId", "900001")
				.param("honorarioId", "918001")).andReturn();
		assertEquals("/no-autorizado.htm", resultado.getResponse().getRedirectedUrl());
		jdbc.update("update entorno.honorario set gabinete_id = 900001 where id = 918001");
	}
}
