/*
 * Posts the fee-scale (honorario) and collaborator-configuration forms of the entorno area through
 * a MockMvc over the full web context, and checks the stored rows with plain JDBC. Before each
 * test, sementar runs tablet-demo.sql against the DataSource. It also gives the mock session the
 * staff and gabinete ids the controllers read to know who is acting. The class has no
 * @Transactional, so the controllers' writes are not undone by the runner; each test starts from
 * the data the seed script leaves. Valid posts must save, and posts with a malformed amount must
 * return to their form view without writing.
 */
package es.selrador.fcpw.plinper.controller.entorno.comun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import es.selrador.fcpw.plinper.model.control.gabinete.ConfiguracionColaborador;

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
 * Baremo de honorarios do gabinete demo (un concepto cambiado e outro novo) e a súa configuración
 * para o gabinete colaborador demo.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		// In a ContextHierarchy the first context is the parent, so the servlet beans can reach
		// the data beans.
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-config-datos.xml"),
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-servlet.xml") })
public class HonorariosColaboradorTest {

	@Autowired
	private WebApplicationContext contexto;

	@Autowired
	private DataSource dataSource;

	private MockMvc mvc;

	// Reads what the controllers wrote straight from the database, outside Hibernate.
	private JdbcTemplate jdbc;

	private MockHttpSession sesion;

	@Before
	public void sementar() {
		// Runs before every test; the ids 900001, 918001 and 918002 used below are rows the tests
		// expect this script to provide.
		DatabasePopulatorUtils.execute(new ResourceDatabasePopulator(new ClassPathResource("sql/tablet-demo.sql")), dataSource);
		jdbc = new JdbcTemplate(dataSource);
		mvc = MockMvcBuilders.webAppContextSetup(contexto).build();
		sesion = new MockHttpSession();
		// The acting staff member and the gabinete both take the seeded id 900001.
		sesion.setAttribute("PLINPER_SESSION_PERSONAL_ID", 900001L);
		sesion.setAttribute("PLINPER_SESSION_GABINETE_ID", 900001L);
	}

	@Test
	public void oBaremoGardaOsSeusConceptos() throws Exception {
		// The edit page hands the scale to the view as a JSON string in jsonHonorario; only the
		// presence of a VISITA concept is checked.
		String json = (String) mvc.perform(get("/entorno/honorario/editar.htm").session(sesion).param("honorarioId", "918001")).andReturn()
				.getModelAndView().getModel().get("jsonHonorario");
		assertTrue(json, json.contains("\"VISITA\""));
		String hito = (String) mvc.perform(get("/entorno/honorario/hito.htm").session(sesion).param("hitoId", "918001")).andReturn()
				.getModelAndView().getModel().get("jsonHito");
		assertTrue(hito, hito.contains("\"VALORACION_DANOS\""));

		// Concept 0 gets a new amount and concept 1 becomes a KILOMETROS concept with a fixed
		// formula. Concept 2 is posted with blank type and amount, and the count of 2 checked
		// below shows that blank row is not saved.
		mvc.perform(post("/entorno/honorario/editar.htm").session(sesion).param("honorarioId", "918001").param("model.nombre", "Honorarios 2030")
				.param("model.conceptos[0].formulas[0].importe", "55").param("model.conceptos[1].tipo", "KILOMETROS")
				.param("model.conceptos[1].tipoFormula", "FIJO").param("model.conceptos[1].formulas[0].importe", "0.30")
				.param("model.conceptos[2].tipo", "").param("model.conceptos[2].formulas[0].importe", ""));
		assertEquals("Honorarios 2030", jdbc.queryForObject("select nombre from entorno.honorario where id = 918001", String.class));
		// compareTo instead of equals because BigDecimal.equals also compares scale, and the
		// stored column can come back as 55.00 rather than 55.
		assertEquals(0, new BigDecimal("55").compareTo(jdbc.queryForObject("select importe from entorno.honorario_form where id = 918001", BigDecimal.class)));
		assertEquals(0, new BigDecimal("0.30").compareTo(jdbc.queryForObject("select f.importe from entorno.honorario_form f"
				+ " join entorno.honorario_cpto c on c.id = f.concepto_id where c.honorario_id = 918001 and c.tipo = 'KILOMETROS'", BigDecimal.class)));
		assertEquals(Integer.valueOf(2), jdbc.queryForObject("select count(*) from entorno.honorario_cpto where honorario_id = 918001", Integer.class));
	}

	@Test
	public void aConfiguracionDoColaboradorGardaResponsablesECodigosPostais() throws Exception {
		// cps is free text: ranges written with a dash and single codes, separated by commas with
		// optional spaces.
		mvc.perform(post("/entorno/gabinete/colaborador/configuracion.htm").session(sesion).param("colaboradorId", "918002")
				.param("model.tipoAcceso", "EDITAR").param("model.irpf", "15").param("ivaId", "918001")
				.param("selectorResponsables.seleccionados", "900002").param("cps", "15001-15010, 27001"));
		// Finds the row by gabinete, collaborator, access type and VAT id; queryForObject throws
		// if none matches, so each of these must have been stored.
		Long id = jdbc.queryForObject("select id from entorno.gabinete_colab_cfg where gabinete_id = 900001 and colaborador_id = 918002"
				+ " and tipo_acceso = 'EDITAR' and iva_id = 918001", Long.class);
		assertEquals(Long.valueOf(900002), jdbc.queryForObject("select responsable_id from entorno.gabinete_colab_cfg_resp where config_id = ?", Long.class, id));
		// Aggregated in desde order: the posted "15001-15010, 27001" is stored as 15001-15010 and
		// the single code as the one-code range 27001-27001.
		assertEquals("15001-15010,27001-27001", jdbc.queryForObject("select string_agg(desde || '-' || hasta, ',' order by desde) from control.cps_range"
				+ " where colaborador_id = ?", String.class, id));

		// Gardar outra vez substitúe os rangos anteriores
		mvc.perform(post("/entorno/gabinete/colaborador/configuracion.htm").session(sesion).param("colaboradorId", "918002").param("cps", "36001"));
		assertEquals("36001-36001", jdbc.queryForObject("select string_agg(desde || '-' || hasta, ',') from control.cps_range where colaborador_id = ?",
				String.class, id));
	}

	@Test
	public void unImporteMalEscritoVolveAPaxinaSenGardar() throws Exception {
		// x is not a number, so the post must come back with a field error and the new name must
		// not be stored.
		MvcResult baremo = mvc.perform(post("/entorno/honorario/editar.htm").session(sesion).param("honorarioId", "918001")
				.param("model.nombre", "Non").param("model.conceptos[0].formulas[0].importe", "x")).andReturn();
		assertEquals("entorno/honorario/editar", baremo.getModelAndView().getViewName());
		assertTrue(((BindingResult) baremo.getModelAndView().getModel().get(BindingResult.MODEL_KEY_PREFIX + "honorarioForm"))
				.getFieldError("model.conceptos[0].formulas[0].importe").getDefaultMessage().endsWith("Formato incorrecto"));
		// The seeded name is still there, although model.nombre was changed in the same rejected
		// post.
		assertEquals("Honorarios demo", jdbc.queryForObject("select nombre from entorno.honorario where id = 918001", String.class));

		// An IRPF written with a comma is rejected.
		MvcResult configuracion = mvc.perform(post("/entorno/gabinete/colaborador/configuracion.htm").session(sesion).param("colaboradorId", "918002")
				.param("model.tipoAcceso", "EDITAR").param("model.irpf", "7,5")).andReturn();
		assertEquals("entorno/gabinete/colaborador/configuracion", configuracion.getModelAndView().getViewName());
		assertTrue(((BindingResult) configuracion.getModelAndView().getModel().get(BindingResult.MODEL_KEY_PREFIX + "configuracionColaboradorForm"))
				.getFieldError("model.irpf").getDefaultMessage().endsWith("Formato incorrecto"));
		// No configuration row exists for this pair after the rejected post.
		assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from entorno.gabinete_colab_cfg where gabinete_id = 900001"
				+ " and colaborador_id = 918002", Integer.class));
	}

	@Test
	public void aConfiguracionRexeitadaConservaOIvaEOsCodigosPostaisEnviados() throws Exception {
		// A rejected post re-renders with what was sent: the configuracion model object keeps the
		// chosen VAT and the posted ranges.
		ConfiguracionColaborador enviada = (ConfiguracionColaborador) mvc.perform(post("/entorno/gabinete/colaborador/configuracion.htm").session(sesion)
				.param("colaboradorId", "918002").param("model.irpf", "7,5").param("ivaId", "918001").param("cps", "27001-27999,15001-15999"))
				.andReturn().getModelAndView().getModel().get("configuracion");
		assertEquals(Long.valueOf(918001), enviada.getIva().getId());
		// Sent as 27001-27999 then 15001-15999, the second range is at index 1, so the ranges keep
		// the order in which they were posted.
		assertEquals("15001-15999", enviada.getCpsRanges().get(1).getDesde() + "-" + enviada.getCpsRanges().get(1).getHasta());
	}
}
