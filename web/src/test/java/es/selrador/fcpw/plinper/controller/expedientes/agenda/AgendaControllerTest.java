/*
 * Integration tests of the visit agenda, the end-of-day reports, the tablet endpoints and the
 * repairer selection, all run against the real web context. Before each test the demo script is
 * rerun and a mock session is given Personal and Gabinete 900001 directly as attributes. The tests
 * post forms to the controllers and then check the outcome either with SQL through JdbcTemplate or
 * in the returned model and view. The tablet test first authenticates over the JSON endpoint and
 * reuses the token it returns.
 */
package es.selrador.fcpw.plinper.controller.expedientes.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.ResumenVisitas;

import java.util.List;
import java.util.Map;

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
 * Unha visita engadida a man á intervención DEMO-1 aparece na axenda do gabinete, cos seus filtros
 * e o seu resumo, e os partes do día gardan os quilómetros; a visita en taller garda o taller e a tablet
 * agrúpaa nel; os reparadores do risco da intervención.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		// Same parent/child context pair as the other controller tests: data beans in the parent,
		// MVC in the child.
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-config-datos.xml"),
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-servlet.xml") })
public class AgendaControllerTest {

	@Autowired
	private WebApplicationContext contexto;

	@Autowired
	private DataSource dataSource;

	private MockMvc mvc;

	// Used for direct checks of the database, bypassing the controllers, both before and after the
	// requests.
	private JdbcTemplate jdbc;

	// One session shared by every request within a test and rebuilt for each test.
	private MockHttpSession sesion;

	@Before
	public void sementar() {
		// Reseeding before each test means visits inserted by one test do not exist in the next.
		DatabasePopulatorUtils.execute(new ResourceDatabasePopulator(new ClassPathResource("sql/tablet-demo.sql")), dataSource);
		jdbc = new JdbcTemplate(dataSource);
		mvc = MockMvcBuilders.webAppContextSetup(contexto).build();
		sesion = new MockHttpSession();
		// The ids are stored under raw attribute names as Long values, without loading any user
		// from the database.
		sesion.setAttribute("PLINPER_SESSION_PERSONAL_ID", 900001L);
		sesion.setAttribute("PLINPER_SESSION_GABINETE_ID", 900001L);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aVisitaEngadidaApareceNaAxendaENosPartes() throws Exception {
		// The row count before the empty-date post is kept so the test can show that nothing was
		// inserted.
		Integer antes = jdbc.queryForObject("select count(*) from expedientes.visita where intervencion_id = 900001", Integer.class);
		// With an empty date the controller returns the edit view again, and the unchanged count
		// shows the visit was rejected without being stored.
		MvcResult sen = mvc.perform(post("/expedientes/expediente/visita/editar.htm").session(sesion).param("intervencionId", "900001")
				.param("model.fecha", "").param("model.estado", "PENDIENTE")).andReturn();
		assertEquals("expedientes/expediente/visita/editar", sen.getModelAndView().getViewName());
		assertEquals(antes, jdbc.queryForObject("select count(*) from expedientes.visita where intervencion_id = 900001", Integer.class));

		// The result is not inspected; success is proved by the row that the next query finds.
		mvc.perform(post("/expedientes/expediente/visita/editar.htm").session(sesion).param("intervencionId", "900001")
				.param("model.fecha", "01/03/2030 10:30").param("model.estado", "REALIZADA").param("model.destino", "EN_LOCAL")
				.param("model.kmTeoricos", "12.5").param("model.direccion.direccion", "Rúa Nova 3").param("model.direccion.provincia", "").param("model.direccion.municipio", "").param("model.direccion.localidad", "")
				.param("peritoId", "900002"));
		// queryForObject throws unless exactly one row matches, so this also checks that the post
		// created a single visit at that date and time.
		Long id = jdbc.queryForObject("select id from expedientes.visita where intervencion_id = 900001 and fecha = '2030-03-01 10:30'", Long.class);
		assertEquals(Long.valueOf(900002), jdbc.queryForObject("select pto_asignado from expedientes.visita where id = ?", Long.class, id));

		// Filtering by perito 900002 for one day must yield only the new visit, one perito option
		// in the filter and a summary total of 1.
		MvcResult agenda = mvc.perform(get("/expedientes/agenda/ver.htm").session(sesion).param("fecha", "01/03/2030").param("dias", "1")
				.param("filtro", "900002")).andReturn();
		List<Visita> visitas = (List<Visita>) agenda.getModelAndView().getModel().get("visitas");
		assertEquals(1, visitas.size());
		assertEquals(id, visitas.get(0).getId());
		assertEquals(1, ((List<?>) agenda.getModelAndView().getModel().get("filtroPeritos")).size());
		assertEquals(Integer.valueOf(1), ((ResumenVisitas) agenda.getModelAndView().getModel().get("resumen")).getTotalVisitas());
		// With filter 900001 the same day is empty, because the visit was assigned to 900002.
		assertTrue(((List<?>) mvc.perform(get("/expedientes/agenda/ver.htm").session(sesion).param("fecha", "01/03/2030")
				.param("filtro", "900001")).andReturn().getModelAndView().getModel().get("visitas")).isEmpty());

		// The indexed parameter names bind into the nested form list; only kilometres are sent for
		// the visit found above.
		mvc.perform(post("/expedientes/agenda/partes.htm").session(sesion).param("fecha", "01/03/2030")
				.param("visitasTaller[0].visitas[0].id", id.toString()).param("visitasTaller[0].visitas[0].kmReales", "14"));
		// The ::int cast is PostgreSQL syntax that turns the stored value into an integer for the
		// comparison with 14.
		assertEquals(Integer.valueOf(14), jdbc.queryForObject("select km_reales::int from expedientes.visita where id = ?", Integer.class, id));
	}

	@Test
	public void aVisitaEnTallerGardaOTallerEATabletAgrupaNel() throws Exception {
		// PostgreSQL's RETURNING gives the id of the new workshop in the same statement.
		Long tallerId = jdbc.queryForObject("insert into maestras.taller (nombre, codigo_provincia) values ('Taller da visita', '914') returning id", Long.class);
		// Logs in as the tablet user and keeps the first gabinete node, whose personalId,
		// gabineteId and token are used by the calls that follow.
		JsonNode perito = new ObjectMapper().readTree(mvc.perform(get("/peritaje/autenticar.htm").param("usuario", "perito").param("password", "perito"))
				.andReturn().getResponse().getContentAsString()).get("gabinetes").get(0);
		// The visit goes to the tablet user's Personal and to the new workshop, so that user's
		// listing can include it.
		mvc.perform(post("/expedientes/expediente/visita/editar.htm").session(sesion).param("intervencionId", "900001")
				.param("model.fecha", "02/03/2030 09:00").param("model.estado", "PENDIENTE").param("model.destino", "EN_TALLER")
				.param("peritoId", perito.get("personalId").asText()).param("tallerId", tallerId.toString()));
		Long id = jdbc.queryForObject("select id from expedientes.visita where intervencion_id = 900001 and taller_id = ?", Long.class, tallerId);

		// The visit ids are sent as a JSON string inside a single request parameter.
		JsonNode dia = new ObjectMapper().readTree(mvc.perform(get("/peritaje/visita/listar.htm").param("gabineteId", perito.get("gabineteId").asText())
				.param("personalId", perito.get("personalId").asText()).param("token", perito.get("token").asText())
				.param("idsVisitas", "{\"expedienteIds\":[" + id + "]}")).andReturn().getResponse().getContentAsString());
		// The visit is returned grouped under its workshop rather than as a separate entry.
		assertEquals(tallerId.longValue(), dia.get("visitasTaller").get(0).get("taller").get("id").asLong());
		assertEquals(id.longValue(), dia.get("visitasTaller").get(0).get("visitas").get(0).get("id").asLong());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aVisitaEnTallerLevaNaAxendaONomeEOEnderezoDoTaller() throws Exception {
		// Workshop 914001 comes from the demo script, and its name and address appear in the
		// agenda.
		mvc.perform(post("/expedientes/expediente/visita/editar.htm").session(sesion).param("intervencionId", "900001")
				.param("model.fecha", "04/03/2030 09:00").param("model.estado", "PENDIENTE").param("model.destino", "EN_TALLER")
				.param("peritoId", "900002").param("tallerId", "914001"));
		Long id = jdbc.queryForObject("select id from expedientes.visita where intervencion_id = 900001 and taller_id = 914001", Long.class);
		// The model maps each visit id to a display string for its workshop.
		Map<Long, String> direcciones = (Map<Long, String>) mvc.perform(get("/expedientes/agenda/ver.htm").session(sesion).param("fecha", "04/03/2030")
				.param("dias", "1")).andReturn().getModelAndView().getModel().get("direccionesTaller");
		assertTrue(direcciones.get(id), direcciones.get(id).startsWith("Taller demo, Rúa do Taller 1"));
	}

	@Test
	public void aVisitaRefusadaVolveCoPeritoEscollido() throws Exception {
		// The date "10h30" does not fit the pattern used in the other posts and no estado is sent,
		// so the form comes back instead of being saved.
		MvcResult refusada = mvc.perform(post("/expedientes/expediente/visita/editar.htm").session(sesion).param("intervencionId", "900001")
				.param("model.fecha", "20/01/2027 10h30").param("model.destino", "EN_TALLER").param("peritoId", "900001").param("tallerId", "914001"))
				.andReturn();
		// The rejected form still holds the chosen perito, so the page can show it selected again.
		assertEquals(Long.valueOf(900001), ((es.selrador.fcpw.plinper.controller.expedientes.intervencion.form.VisitaForm) refusada.getModelAndView()
				.getModel().get("visitaForm")).getModel().getPeritoAsignado().getId());
		// editar.jsp marca o perito que le do modelo
		assertTrue(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(contexto.getServletContext().getRealPath(refusada.getResponse()
				.getForwardedUrl()))), "UTF-8").contains("peritoActual = f.getModel().getPeritoAsignado() != null"));
	}

	@Test
	public void osKmMalEscritosVolvenAosPartesSenGardar() throws Exception {
		// The text "catorce" cannot bind to the kilometres field, so a binding error is raised.
		MvcResult resultado = mvc.perform(post("/expedientes/agenda/partes.htm").session(sesion).param("fecha", "01/03/2030")
				.param("visitasTaller[0].visitas[0].id", "900001").param("visitasTaller[0].visitas[0].kmReales", "catorce")
				.param("visitasTaller[0].visitas[0].observaciones", "Non")).andReturn();
		assertEquals("expedientes/agenda/partes", resultado.getModelAndView().getViewName());
		// Spring stores the form's BindingResult in the model under this prefix plus the form
		// name.
		assertTrue(((BindingResult) resultado.getModelAndView().getModel().get(BindingResult.MODEL_KEY_PREFIX + "partesVisitasForm"))
				.getFieldError("visitasTaller[0].visitas[0].kmReales").getDefaultMessage().endsWith("Formato incorrecto"));
		// The observations sent in the same post were not saved, so a binding error stops the
		// whole form from being stored.
		assertEquals(null, jdbc.queryForObject("select observaciones from expedientes.visita where id = 900001", String.class));
	}

	@Test
	public void osReparadoresDoRiscoSonOsEscollidos() throws Exception {
		// A GET returns the repairer options for the risk; the map's toString shows id=name pairs.
		MvcResult lista = mvc.perform(get("/expedientes/expediente/intervencion/reparadores.htm").session(sesion).param("intervencionId", "900001"))
				.andReturn();
		assertEquals("{918001=Reparador demo}", ((es.selrador.fcpw.plinper.controller.expedientes.intervencion.form.ListaReparadoresForm) lista
				.getModelAndView().getModel().get("listaReparadoresForm")).getSelectorReparadores().getOpciones().toString());
		// Posting the chosen id stores it for risk 900001, which the query below reads back.
		mvc.perform(post("/expedientes/expediente/intervencion/reparadores.htm").session(sesion).param("intervencionId", "900001")
				.param("selectorReparadores.seleccionados", "918001"));
		assertEquals(Long.valueOf(918001), jdbc.queryForObject("select reparador_id from expedientes.reparador where riesgo_id = 900001", Long.class));
	}
}
