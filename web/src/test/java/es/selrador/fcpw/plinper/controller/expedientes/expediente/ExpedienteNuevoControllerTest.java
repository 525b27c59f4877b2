/*
 * Exercises the new-case form through MockMvc on the full web context over the demo data. It
 * checks validation errors, what a successful creation writes, and the pages reached afterwards.
 * Before each test the demo script is re-run and borrarNovos deletes every case of the demo office
 * below the demo id range; borrarNovos runs again after each test, so each test starts with no new
 * cases. Tests post form parameters, take the new intervention id from the redirect URL, then
 * query tables with JdbcTemplate or request the report page.
 */
package es.selrador.fcpw.plinper.controller.expedientes.expediente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import es.selrador.fcpw.util.Parella;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.validation.BindingResult;
import org.springframework.web.context.WebApplicationContext;

/**
 * Alta a man dun expediente de compañía no gabinete demo: o validador rexeita o ramo baleiro; un
 * formulario completo deixa o expediente coa súa intervención aberta e a primeira visita.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-config-datos.xml"),
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-servlet.xml") })
public class ExpedienteNuevoControllerTest {

	@Autowired
	private WebApplicationContext contexto;

	@Autowired
	private DataSource dataSource;

	private MockMvc mvc;

	private JdbcTemplate jdbc;

	// Shared by every request of a test and holding the staff and office ids read as the logged-in
	// user.
	private MockHttpSession sesion;

	@Before
	public void sementar() {
		DatabasePopulatorUtils.execute(new ResourceDatabasePopulator(new ClassPathResource("sql/tablet-demo.sql")), dataSource);
		jdbc = new JdbcTemplate(dataSource);
		// Called by hand here as well as after each test, so rows left by an interrupted earlier
		// run are cleared too.
		borrarNovos();
		mvc = MockMvcBuilders.webAppContextSetup(contexto).build();
		sesion = new MockHttpSession();
		sesion.setAttribute("PLINPER_SESSION_PERSONAL_ID", 900001L);
		sesion.setAttribute("PLINPER_SESSION_GABINETE_ID", 900001L);
	}

	/** Os expedientes que crea a proba (os do gabinete demo fóra dos datos de demostración, ids 9xxxxx). */
	@After
	public void borrarNovos() {
		// New cases are told apart from demo rows by id: demo rows sit at 900000 and above, while
		// cases the tests create get lower ids.
		String novos = "(select id from expedientes.expediente where gabinete_id = 900001 and id < 900000)";
		String intervencions = "(select id from expedientes.intervencion where expediente_id in " + novos + ")";
		// The intervention's own references to state, risk and valuation rows are cleared first,
		// since those rows also point back to the intervention.
		jdbc.update("update expedientes.intervencion set estado_actual_id = null, riesgo_id = null, val_autos_id = null, seg_rep_autos_id = null, val_diversos_id = null where id in " + intervencions);
		// The order matters: rows keyed by intervention_id go first, then interventions, then the
		// case's insured reference, risks, implicated parties and finally the cases. A new table
		// holding intervention_id rows belongs in this list.
		for (String taboa : new String[] { "visita", "estado_intervencion", "intervencion_peritos", "intervencion_administrativo", "intervencion_otras", "valoracion_autos", "seguimiento_reparacion_autos", "valoracion_diversos" }) {
			jdbc.update("delete from expedientes." + taboa + " where intervencion_id in " + intervencions);
		}
		jdbc.update("delete from expedientes.intervencion where expediente_id in " + novos);
		jdbc.update("update expedientes.expediente set asegurado_id = null where id in " + novos);
		jdbc.update("delete from expedientes.riesgo where implicado_id in (select id from expedientes.implicado where expediente_id in " + novos + ")");
		jdbc.update("delete from expedientes.implicado where expediente_id in " + novos);
		jdbc.update("delete from expedientes.expediente where id in " + novos);
	}

	@Test
	public void oRamoBaleiroRexeitaseEUnFormularioCompletoCreaOExpediente() throws Exception {
		// The empty ramo makes the controller return the form view again instead of redirecting.
		MvcResult rexeitado = mvc.perform(post("/expedientes/expediente/nuevo.htm").session(sesion).param("model.ramo", "")
				.param("model.intervenciones[0].tipo", "VALORACION_DANOS").param("model.esCompania", "true").param("model.compania.id", "900001"))
				.andReturn();
		assertEquals("expedientes/expediente/nuevo", rexeitado.getModelAndView().getViewName());
		// Spring keeps a form's errors in the model under BindingResult.MODEL_KEY_PREFIX plus the
		// form attribute name, here expedienteNuevoForm.
		BindingResult errores = (BindingResult) rexeitado.getModelAndView().getModel().get(BindingResult.MODEL_KEY_PREFIX + "expedienteNuevoForm");
		assertEquals("erro.campo.obrigatorio", errores.getFieldError("model.ramo").getCode());

		// A complete form: an insured party with a risk, riesgoQueSePerita 0 choosing that risk,
		// one named implicated row and one blank one, and a visit with day, time and expert.
		MvcResult creado = mvc.perform(post("/expedientes/expediente/nuevo.htm").session(sesion).param("model.ramo", "DIVERSOS")
				.param("model.intervenciones[0].tipo", "VALORACION_DANOS").param("model.esCompania", "true").param("model.compania.id", "900001")
				.param("cubrirAsegurado", "true").param("model.asegurado.razonSocial", "Asegurada nova").param("model.asegurado.riesgo.tipo", "CONSTRUCCION").param("riesgoQueSePerita", "0")
				.param("implicadosForm[0].model.razonSocial", "Implicado novo").param("implicadosForm[1].model.razonSocial", "")
				.param("fechaVisita", "02/03/2030").param("horaVisita", "09:15").param("peritoId", "900001")).andReturn();
		// queryForMap needs exactly one row, so this also checks that one case with one
		// intervention was created.
		Map<String, Object> expediente = jdbc.queryForMap("select e.id, e.codigo, e.compania_id, i.id as intervencion, i.codigo_intervencion"
				+ " from expedientes.expediente e join expedientes.intervencion i on i.expediente_id = e.id"
				+ " where e.gabinete_id = 900001 and e.id < 900000");
		assertEquals(900001L, ((Number) expediente.get("compania_id")).longValue());
		// The intervention code is the case code plus "-A", so a case coded X gets X-A for its
		// first intervention.
		assertEquals(expediente.get("codigo") + "-A", expediente.get("codigo_intervencion"));
		// On success the controller redirects to a page addressed by the new intervention id.
		assertTrue(creado.getResponse().getRedirectedUrl().endsWith("intervencionId=" + expediente.get("intervencion")));
		// The separate day and hour:minute fields must combine into the single visit timestamp,
		// assigned to the chosen expert.
		assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from expedientes.visita where intervencion_id = ?"
				+ " and pto_asignado = 900001 and fecha = '2030-03-02 09:15'", Integer.class, expediente.get("intervencion")));
		// O implicado escrito, e non a fila en branco
		assertEquals("Implicado novo", jdbc.queryForObject("select string_agg(razon_social, ',') from expedientes.implicado where expediente_id = ?",
				String.class, expediente.get("id")));
	}

	@Test
	public void aDemoRecargaseTrasSincronizarFasesEDesgloseNunExpedienteNovo() throws Exception {
		// The greedy ".*intervencionId=" drops everything up to the last occurrence, leaving only
		// the id.
		Long intervencion = Long.valueOf(mvc.perform(post("/expedientes/expediente/nuevo.htm").session(sesion).param("model.ramo", "AUTOS")
				.param("model.intervenciones[0].tipo", "VALORACION_DANOS").param("model.esCompania", "true").param("model.compania.id", "900001")
				.param("cubrirAsegurado", "true").param("model.asegurado.razonSocial", "Asegurado novo").param("model.asegurado.riesgo.tipo", "AUTO").param("riesgoQueSePerita", "0"))
				.andReturn().getResponse().getRedirectedUrl().replaceFirst(".*intervencionId=", ""));
		// A fase do vehículo e o desglose de impostos dun dano de diversos, como os garda a sincronización da tablet
		jdbc.update("insert into expedientes.seguimiento_estado_vehiculo (seguimiento_id, estado_vehiculo) select id, '_1DESMONTAJE'"
				+ " from expedientes.seguimiento_reparacion_autos where intervencion_id = ?", intervencion);
		// The CTE chains three inserts: valuation, then damage, then tax breakdown, each taking
		// the id the previous one returns, so the rows reference each other the way the tablet
		// data does.
		jdbc.update("with v as (insert into expedientes.valoracion_diversos (intervencion_id, infraseguro_aplicar, franquicia_aplicar, validada)"
				+ " values (?, false, true, false) returning id), d as (insert into expedientes.valoracion_diversos_implicado_dano (valoracion_diversos_id)"
				+ " select id from v returning id) insert into expedientes.valoracion_diversos_implicado_dano_desglose_imp (dano_implicado_id, impuesto_id)"
				+ " select id, 913001 from d", intervencion);

		// Re-running the script must succeed even with these extra dependent rows, and afterwards
		// the new intervention must be gone.
		DatabasePopulatorUtils.execute(new ResourceDatabasePopulator(new ClassPathResource("sql/tablet-demo.sql")), dataSource);
		assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from expedientes.intervencion where id = ?", Integer.class, intervencion));
	}

	@Test
	public void oInformeDunhaIntervencionDeAutosNovaDescargase() throws Exception {
		MvcResult creado = mvc.perform(post("/expedientes/expediente/nuevo.htm").session(sesion).param("model.ramo", "AUTOS")
				.param("model.intervenciones[0].tipo", "VALORACION_DANOS").param("model.esCompania", "true").param("model.compania.id", "900001")
				.param("cubrirAsegurado", "true").param("model.asegurado.razonSocial", "Asegurado novo").param("model.asegurado.riesgo.tipo", "AUTO")
				.param("implicadosForm[0].model.razonSocial", "Implicado novo").param("tipoObjetoPerita", "RIESGO").param("riesgoQueSePerita", "0")).andReturn();
		String intervencion = creado.getResponse().getRedirectedUrl().replaceFirst(".*intervencionId=", "");
		MockHttpServletResponse informe = mvc.perform(get("/expedientes/expediente/intervencion/informe.htm").session(sesion)
				.param("intervencionId", intervencion)).andReturn().getResponse();
		// A new intervention with only the form data must still render its report as a PDF.
		assertEquals("application/pdf", informe.getContentType());
	}

	@Test
	public void oInformeDunhaIntervencionDeDiversosNovaDescargase() throws Exception {
		MvcResult creado = mvc.perform(post("/expedientes/expediente/nuevo.htm").session(sesion).param("model.ramo", "DIVERSOS")
				.param("model.intervenciones[0].tipo", "VALORACION_DANOS").param("model.esCompania", "true").param("model.compania.id", "900001")
				.param("cubrirAsegurado", "true").param("model.asegurado.razonSocial", "Asegurado novo").param("model.asegurado.riesgo.tipo", "CONSTRUCCION")
				.param("tipoObjetoPerita", "RIESGO").param("riesgoQueSePerita", "0").param("fechaVisita", "02/03/2030").param("horaVisita", "09:15")).andReturn();
		String intervencion = creado.getResponse().getRedirectedUrl().replaceFirst(".*intervencionId=", "");
		MockHttpServletResponse informe = mvc.perform(get("/expedientes/expediente/intervencion/informe.htm").session(sesion)
				.param("intervencionId", intervencion)).andReturn().getResponse();
		assertEquals("application/pdf", informe.getContentType());
		// The join requires the intervention and the valuation to point at each other; the
		// peritaje date comes from the visit fields, and hay_hora_peritaje is set because a time
		// was given.
		assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from expedientes.valoracion_diversos v join expedientes.intervencion i"
				+ " on i.val_diversos_id = v.id and v.intervencion_id = i.id where i.id = ? and v.fecha_peritaje = '2030-03-02 09:15' and v.hay_hora_peritaje",
				Integer.class, Long.valueOf(intervencion)));
	}

	@Test
	public void aDireccionDoRiesgoChegaAoRiesgoEAPrimeiraVisita() throws Exception {
		String intervencion = mvc.perform(post("/expedientes/expediente/nuevo.htm").session(sesion).param("model.ramo", "DIVERSOS")
				.param("model.intervenciones[0].tipo", "VALORACION_DANOS").param("model.esCompania", "true").param("model.compania.id", "900001")
				.param("cubrirAsegurado", "true").param("model.asegurado.razonSocial", "Asegurado novo").param("model.asegurado.riesgo.tipo", "CONSTRUCCION")
				.param("model.asegurado.riesgo.direccion.direccion", "Rúa do Risco 7").param("model.asegurado.riesgo.direccion.codigoPostal", "15702")
				.param("tipoObjetoPerita", "RIESGO").param("riesgoQueSePerita", "0").param("fechaVisita", "02/03/2030")).andReturn().getResponse()
				.getRedirectedUrl().replaceFirst(".*intervencionId=", "");
		// The address typed for the insured party's risk must end up on the risk linked to the
		// intervention and also on the first visit, compared as address and postal code joined by
		// a space.
		assertEquals("Rúa do Risco 7 15702", jdbc.queryForObject("select r.direccion || ' ' || r.codigo_postal from expedientes.riesgo r"
				+ " join expedientes.intervencion i on i.riesgo_id = r.id where i.id = ?", String.class, Long.valueOf(intervencion)));
		assertEquals("Rúa do Risco 7 15702", jdbc.queryForObject("select direccion || ' ' || codigo_postal from expedientes.visita where intervencion_id = ?",
				String.class, Long.valueOf(intervencion)));
	}

	@Test
	public void oTipoQuePeritaUnRiesgoTomaORiesgoSenSePeritaEEObrigatorio() throws Exception {
		// This builder is sent twice: first without riesgoQueSePerita, then with that parameter
		// added, so the second request carries everything from the first plus the choice.
		MockHttpServletRequestBuilder diversos = post("/expedientes/expediente/nuevo.htm").session(sesion).param("model.ramo", "DIVERSOS")
				.param("model.intervenciones[0].tipo", "VALORACION_DANOS").param("model.esCompania", "true").param("model.compania.id", "900001")
				.param("cubrirAsegurado", "true").param("model.asegurado.razonSocial", "Asegurado novo").param("model.asegurado.riesgo.tipo", "CONSTRUCCION");
		BindingResult errores = (BindingResult) mvc.perform(diversos).andReturn().getModelAndView().getModel()
				.get(BindingResult.MODEL_KEY_PREFIX + "expedienteNuevoForm");
		assertEquals("erro.campo.obrigatorio", errores.getFieldError("riesgoQueSePerita").getCode());
		String intervencion = mvc.perform(diversos.param("riesgoQueSePerita", "0")).andReturn().getResponse().getRedirectedUrl()
				.replaceFirst(".*intervencionId=", "");
		assertEquals("application/pdf", mvc.perform(get("/expedientes/expediente/intervencion/informe.htm").session(sesion)
				.param("intervencionId", intervencion)).andReturn().getResponse().getContentType());
	}

	@Test
	public void aFilaDeImplicadoSoCoRiesgoNonEParteQueSePerita() throws Exception {
		// Index 1 refers to the risk typed on implicated row 0, a row with a risk but no name;
		// choosing it must raise the required-field error.
		BindingResult errores = (BindingResult) mvc.perform(post("/expedientes/expediente/nuevo.htm").session(sesion).param("model.ramo", "DIVERSOS")
				.param("model.intervenciones[0].tipo", "VALORACION_DANOS").param("model.esCompania", "true").param("model.compania.id", "900001")
				.param("riesgoQueSePerita", "1").param("implicadosForm[0].model.riesgo.tipo", "CONSTRUCCION")
				.param("implicadosForm[0].model.riesgo.direccion.direccion", "Rúa do Risco 7")).andReturn().getModelAndView().getModel()
				.get(BindingResult.MODEL_KEY_PREFIX + "expedienteNuevoForm");
		assertEquals("erro.campo.obrigatorio", errores.getFieldError("riesgoQueSePerita").getCode());
		// Zero new cases shows that a rejected form writes nothing.
		assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from expedientes.expediente where gabinete_id = 900001 and id < 900000",
				Integer.class));
	}

	@Test
	public void unhaIntervencionDeTipoInformeLevaASuaDescricion() throws Exception {
		// INFORME_CAUSAS carries a free description, which must be stored in intervencion_otras
		// while the report still renders as a PDF.
		String intervencion = mvc.perform(post("/expedientes/expediente/nuevo.htm").session(sesion).param("model.ramo", "DIVERSOS")
				.param("model.intervenciones[0].tipo", "INFORME_CAUSAS").param("model.esCompania", "true").param("model.compania.id", "900001")
				.param("descripcionTipoIntervencion", "Informe de humidades")).andReturn().getResponse().getRedirectedUrl().replaceFirst(".*intervencionId=", "");
		assertEquals("Informe de humidades", jdbc.queryForObject("select descripcion_tipo_intervencion from expedientes.intervencion_otras"
				+ " where intervencion_id = ?", String.class, Long.valueOf(intervencion)));
		assertEquals("application/pdf", mvc.perform(get("/expedientes/expediente/intervencion/informe.htm").session(sesion)
				.param("intervencionId", intervencion)).andReturn().getResponse().getContentType());
	}

	@Test
	public void oAliasDoClienteNovoTomaseNaPaxinaEChegaAoFiltroDaAxenda() throws Exception {
		// The GET forwards to the JSP, and reading that file from the web root checks that the
		// form binds a field to model.cliente.alias.
		String paxina = mvc.perform(get("/expedientes/expediente/nuevo.htm").session(sesion)).andReturn().getResponse().getForwardedUrl();
		assertTrue(new String(Files.readAllBytes(Paths.get(contexto.getServletContext().getRealPath(paxina))), "UTF-8").contains("path=\"model.cliente.alias\""));
		// Only the "_model.esCompania" marker is sent; with the checkbox itself absent, Spring
		// binds esCompania as false, so the case is for a client rather than a company.
		mvc.perform(post("/expedientes/expediente/nuevo.htm").session(sesion).param("model.ramo", "DIVERSOS").param("model.intervenciones[0].tipo", "INFORME_CAUSAS")
				.param("_model.esCompania", "on").param("model.cliente.datosFiscales.razonSocial", "Cliente Novo S.L.").param("model.cliente.alias", "Cliente novo")
				.param("fechaVisita", "02/03/2030").param("peritoId", "900001"));
		// The agenda for the visit day fills a company and client filter, and the first pair's
		// second value must be the alias just typed.
		List<?> filtro = (List<?>) mvc.perform(get("/expedientes/agenda/ver.htm").session(sesion).param("fecha", "02/03/2030").param("dias", "1"))
				.andReturn().getModelAndView().getModel().get("filtroCompaniasClientes");
		assertEquals("Cliente novo", ((Parella<?, ?>) filtro.get(0)).getSegundo());
	}

	@Test
	public void oPeritoEscollidoQuedaMarcadoAoRexeitarOAlta() throws Exception {
		MvcResult rexeitado = mvc.perform(post("/expedientes/expediente/nuevo.htm").session(sesion).param("model.ramo", "")
				.param("model.intervenciones[0].tipo", "VALORACION_DANOS").param("peritoId", "900001")).andReturn();
		// On rejection the chosen expert id goes back to the model as a Long, which the JSP
		// compares with each option's id to mark it selected.
		assertEquals(900001L, rexeitado.getModelAndView().getModel().get("peritoId"));
		assertTrue(new String(Files.readAllBytes(Paths.get(contexto.getServletContext().getRealPath(rexeitado.getResponse().getForwardedUrl()))), "UTF-8")
				.contains("p.getId().equals(request.getAttribute(\"peritoId\")) ? \" selected\""));
	}
}
