/*
 * Posts edit forms for intervention 900001 through MockMvc, then checks the saved rows with
 * JdbcTemplate and the re-rendered pages through their models. It covers the vehicle valuation
 * (totals, impact count, tax per impact, malformed numbers) and the intervention edit form with
 * its access check and staff slots. It also covers the visit form and the JSON modules of
 * json.htm. Each test reseeds the database. sesion(personalId) builds a session with that personal
 * id and a fixed office 900001.
 */
package es.selrador.fcpw.plinper.controller.expedientes.intervencion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.math.BigDecimal;
import java.util.Locale;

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

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Edición a man da intervención DEMO-1 (sql/tablet-demo.sql) e da súa valoración de autos, co
 * perito demo na sesión.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-config-datos.xml"),
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-servlet.xml") })
public class IntervencionEdicionControllerTest {

	@Autowired
	private WebApplicationContext contexto;

	@Autowired
	private DataSource dataSource;

	private MockMvc mvc;

	private JdbcTemplate jdbc;

	@Before
	public void sementar() {
		DatabasePopulatorUtils.execute(new ResourceDatabasePopulator(new ClassPathResource("sql/tablet-demo.sql")), dataSource);
		jdbc = new JdbcTemplate(dataSource);
		mvc = MockMvcBuilders.webAppContextSetup(contexto).build();
	}

	// Static and package-private; the office is fixed at 900001 and only the personal id varies.
	static MockHttpSession sesion(long personalId) {
		MockHttpSession sesion = new MockHttpSession();
		sesion.setAttribute("PLINPER_SESSION_PERSONAL_ID", personalId);
		sesion.setAttribute("PLINPER_SESSION_GABINETE_ID", 900001L);
		return sesion;
	}

	@Test
	public void aValoracionGardadaLevaOsTotaisCalculados() throws Exception {
		// Impact 0 gets 2 hours of CHAPA at the posted workshop rate of 30. Impact 1 is new, with
		// a 100 damage and a second damage with an empty description. Traced total: 180 + 420 + 2
		// × 30 + 100 = 760.
		mvc.perform(post("/expedientes/expediente/intervencion/valoracionAutos.htm").session(sesion(900001))
				.param("intervencionId", "900001").param("model.moChapaTaller", "30")
				.param("model.impactos[0].danos[0].tarifa", "CHAPA").param("model.impactos[0].danos[0].tiempo", "2")
				.param("model.impactos[1].descripcionDanos", "Traseira").param("model.impactos[1].danos[0].descripcion", "Paragolpes")
				.param("model.impactos[1].danos[0].importe", "100").param("model.impactos[1].danos[1].descripcion", ""));

		// 180 + 420 de material e 2 h de chapa a 30 no primeiro impacto; 100 no novo
		assertEquals(0, new BigDecimal("760").compareTo(jdbc.queryForObject(
				"select total_valoracion from expedientes.valoracion_autos where id = 900001", BigDecimal.class)));
		// Both posted impact indexes end up as impact rows of valuation 900001.
		assertEquals(Integer.valueOf(2), jdbc.queryForObject(
				"select count(*) from expedientes.valoracion_autos_impacto where valoracion_id = 900001", Integer.class));

		MvcResult pagina = mvc.perform(get("/expedientes/expediente/intervencion/valoracionAutos.htm").session(sesion(900001))
				.param("intervencionId", "900001")).andReturn();
		// The GET re-reads the saved valuation and forwards to its JSP; the model's jsonValoracion
		// string carries the same 760 total.
		assertEquals("/WEB-INF/jsp/expedientes/expediente/intervencion/valoracionAutos.jsp", pagina.getResponse().getForwardedUrl());
		JsonNode json = new ObjectMapper().readTree((String) pagina.getModelAndView().getModel().get("jsonValoracion"));
		assertEquals(760, json.get("totalValoracion").asInt());
	}

	@Test
	public void oNumeroDeImpactosEODosGardados() throws Exception {
		// Posting only impact index 1 makes the valuation store num_impactos 2, the size of the
		// impact list after binding.
		mvc.perform(post("/expedientes/expediente/intervencion/valoracionAutos.htm").session(sesion(900001))
				.param("intervencionId", "900001").param("model.impactos[1].descripcionDanos", "Traseira"));
		assertEquals(Integer.valueOf(2), jdbc.queryForObject(
				"select num_impactos from expedientes.valoracion_autos where id = 900001", Integer.class));
	}

	@Test
	public void unImporteMalEscritoVolveAPaxinaSenGardar() throws Exception {
		// "1,5" with a decimal comma fails to bind the hours, so the valuation form view comes
		// back with a field error.
		MvcResult valoracion = mvc.perform(post("/expedientes/expediente/intervencion/valoracionAutos.htm").session(sesion(900001))
				.param("intervencionId", "900001").param("model.moChapaTaller", "45").param("model.impactos[0].danos[0].tiempo", "1,5")).andReturn();
		assertEquals("expedientes/expediente/intervencion/valoracionAutos", valoracion.getModelAndView().getViewName());
		BindingResult errores = (BindingResult) valoracion.getModelAndView().getModel().get(BindingResult.MODEL_KEY_PREFIX + "valoracionAutosForm");
		assertTrue(errores.getFieldError("model.impactos[0].danos[0].tiempo").getDefaultMessage().endsWith("Formato incorrecto"));
		// No valuation row holds the posted rate of 45, so nothing from the rejected request was
		// saved.
		assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from expedientes.valoracion_autos where id = 900001 and tallmo_chapa = 45",
				Integer.class));

		// The intervention edit form behaves the same way: an unparseable hitoValorCierre "x"
		// returns the editar view, and observaciones stays null.
		MvcResult intervencion = mvc.perform(post("/expedientes/expediente/intervencion/editar.htm").session(sesion(900001))
				.param("intervencionId", "900001").param("model.observaciones", "Non").param("model.hitoValorCierre", "x")).andReturn();
		assertEquals("expedientes/expediente/intervencion/editar", intervencion.getModelAndView().getViewName());
		assertEquals(null, jdbc.queryForObject("select observaciones from expedientes.intervencion where id = 900001", String.class));
	}

	@Test
	public void oImpactoNovoDunhaGardaRefusadaGardaseDespoisCoSeuImposto() throws Exception {
		// This first POST is refused because of the malformed hours. Its forwarded JSP path is
		// then resolved to a real file through the servlet context, and its source is searched.
		String paxina = mvc.perform(post("/expedientes/expediente/intervencion/valoracionAutos.htm").session(sesion(900001))
				.param("intervencionId", "900001").param("model.impactos[0].danos[0].tiempo", "1,5").param("model.impactos[1].descripcionDanos", "Traseira")
				.param("model.impactos[1].desgloseImpactoAutos.impuestoDetalle.impuesto.id", "918001")).andReturn().getResponse().getForwardedUrl();
		// A páxina volve co selector do imposto en todo impacto sen id, tamén no que xa está na lista
		assertTrue(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(contexto.getServletContext().getRealPath(paxina))), "UTF-8")
				.contains("i < nImpactos && f.getModel().getImpactos().get(i).getId() != null"));
		// The same new impact, posted without the malformed hours, is accepted and stored with tax
		// 918001.
		mvc.perform(post("/expedientes/expediente/intervencion/valoracionAutos.htm").session(sesion(900001))
				.param("intervencionId", "900001").param("model.impactos[1].descripcionDanos", "Traseira")
				.param("model.impactos[1].desgloseImpactoAutos.impuestoDetalle.impuesto.id", "918001"));
		assertEquals(Long.valueOf(918001), jdbc.queryForObject("select impuesto_id from expedientes.valoracion_autos_impacto"
				+ " where valoracion_id = 900001 and descripcion_danos = 'Traseira'", Long.class));
	}

	@Test
	public void oImporteMalEscritoLeFormatoIncorrectoENomeaOCampoNaListaDeArriba() throws Exception {
		MvcResult valoracion = mvc.perform(post("/expedientes/expediente/intervencion/valoracionAutos.htm").session(sesion(900001))
				.param("intervencionId", "900001").param("model.impactos[0].danos[0].tiempo", "1,5")).andReturn();
		// contexto.getMessage resolves the FieldError, a MessageSourceResolvable, in Spanish; the
		// nested valuation field yields only "Formato incorrecto".
		assertEquals("Formato incorrecto", contexto.getMessage(((BindingResult) valoracion.getModelAndView().getModel()
				.get(BindingResult.MODEL_KEY_PREFIX + "valoracionAutosForm")).getFieldError("model.impactos[0].danos[0].tiempo"), new Locale("es")));
		MvcResult visita = mvc.perform(post("/expedientes/expediente/visita/editar.htm").session(sesion(900001)).param("intervencionId", "900001")
				.param("model.fecha", "20/12/2030 10:00").param("model.kmTeoricos", "doce")).andReturn();
		// The visit's km field yields the same text prefixed with its label, "Km teóricos: ".
		assertEquals("Km teóricos: Formato incorrecto", contexto.getMessage(((BindingResult) visita.getModelAndView().getModel()
				.get(BindingResult.MODEL_KEY_PREFIX + "visitaForm")).getFieldError("model.kmTeoricos"), new Locale("es")));
	}

	@Test
	public void outroPersonalNonEditaAIntervencion() throws Exception {
		// Personal 918999 may not edit this intervention, so the POST is redirected and
		// observaciones stays null.
		MvcResult resultado = mvc.perform(post("/expedientes/expediente/intervencion/editar.htm").session(sesion(918999))
				.param("intervencionId", "900001").param("model.observaciones", "Non")).andReturn();
		assertEquals("/no-autorizado.htm", resultado.getResponse().getRedirectedUrl());
		assertEquals(null, jdbc.queryForObject("select observaciones from expedientes.intervencion where id = 900001", String.class));

		// Só o segundo administrativo marcado: o oco do primeiro queda baleiro
		mvc.perform(post("/expedientes/expediente/intervencion/editar.htm").session(sesion(900001))
				.param("intervencionId", "900001").param("model.observaciones", "Revisada").param("administrativosResponsables[1]", "918001"));
		// As personal 900001, the same form saves observaciones "Revisada".
		assertEquals("Revisada", jdbc.queryForObject("select observaciones from expedientes.intervencion where id = 900001", String.class));
		// queryForObject requires exactly one row, so only the filled slot 1 produced a staff
		// link, with personal 918001.
		assertEquals(Long.valueOf(918001), jdbc.queryForObject("select personal_id from expedientes.intervencion_administrativo where intervencion_id = 900001",
				Long.class));
	}

	@Test
	public void jsonDosModulosDaIntervencion() throws Exception {
		// Each modulo value of json.htm returns a different JSON document in the response body,
		// parsed with Jackson.
		JsonNode tipos = new ObjectMapper().readTree(mvc.perform(get("/expedientes/expediente/intervencion/json.htm").session(sesion(900001))
				.param("intervencionId", "900001").param("modulo", "tiposIntervencion")).andReturn().getResponse().getContentAsString());
		// findValuesAsText collects every "name" field in the tree. When VALORACION_DANOS is
		// missing, the expected value is the whole JSON text, so the failure message shows it.
		assertEquals("VALORACION_DANOS", tipos.findValuesAsText("name").contains("VALORACION_DANOS") ? "VALORACION_DANOS" : tipos.toString());
		JsonNode autos = new ObjectMapper().readTree(mvc.perform(get("/expedientes/expediente/intervencion/json.htm").session(sesion(900001))
				.param("intervencionId", "900001").param("modulo", "valoracionAutos")).andReturn().getResponse().getContentAsString());
		assertEquals("DEMO-1-1", autos.get("baseCodigoValoracion").asText());
		JsonNode resumen = new ObjectMapper().readTree(mvc.perform(get("/expedientes/expediente/intervencion/json.htm").session(sesion(900001))
				.param("intervencionId", "900001").param("modulo", "resumenEconomico")).andReturn().getResponse().getContentAsString());
		assertEquals("Compañía demo", resumen.get("nombreCompaniaCliente").asText());
		JsonNode honorarios = new ObjectMapper().readTree(mvc.perform(get("/expedientes/expediente/intervencion/json.htm").session(sesion(900001))
				.param("intervencionId", "900001").param("modulo", "honorarios")).andReturn().getResponse().getContentAsString());
		// The honorarios module returns an array; the first concept of its first entry has type
		// VISITA.
		assertEquals("VISITA", honorarios.get(0).get("conceptos").get(0).get("tipo").asText());
	}

	@Test
	public void oResumoEconomicoLevaAFacturaEALiquidacion() throws Exception {
		// DEMO-1-1 ten a factura F-913001 emitida e a liquidación L-913001
		JsonNode resumen = new ObjectMapper().readTree(mvc.perform(get("/expedientes/expediente/intervencion/json.htm").session(sesion(900001))
				.param("intervencionId", "900001").param("modulo", "resumenEconomico")).andReturn().getResponse().getContentAsString());
		assertEquals("FACTURADA", resumen.get("estadoFacturacion").asText());
		// The resumenEconomico module nests the settlement as an object whose numero is checked.
		assertEquals("L-913001", resumen.get("liquidacion").get("numero").asText());
	}

	@Test
	public void aVisitaNovaMostraBaleirosOsCodigosDosToponimos() throws Exception {
		// A GET without visitaId opens the form for a new visit.
		MvcResult formulario = mvc.perform(get("/expedientes/expediente/visita/editar.htm").session(sesion(900001))
				.param("intervencionId", "900001")).andReturn();
		BindingResult visita = (BindingResult) formulario.getModelAndView().getModel().get(BindingResult.MODEL_KEY_PREFIX + "visitaForm");
		// Province and locality codes read back as empty strings, not null, through the binding
		// result.
		assertEquals("", visita.getFieldValue("model.direccion.provincia"));
		assertEquals("", visita.getFieldValue("model.direccion.localidad"));
	}

	@Test
	public void aVisitaGardaseSenCodigosDosToponimos() throws Exception {
		// A visit posted with only a date, a destination and street text is saved. The query
		// requires all three place codes to be null.
		mvc.perform(post("/expedientes/expediente/visita/editar.htm").session(sesion(900001)).param("intervencionId", "900001")
				.param("model.fecha", "20/12/2030 10:00").param("model.destino", "EN_LOCAL").param("model.direccion.direccion", "Rúa Nova 1"));
		assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from expedientes.visita where direccion = 'Rúa Nova 1'"
				+ " and codigo_provincia is null and codigo_municipio is null and codigo_localidad is null", Integer.class));
	}
}
