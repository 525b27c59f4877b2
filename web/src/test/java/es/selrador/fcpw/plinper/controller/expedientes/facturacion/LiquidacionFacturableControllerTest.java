/*
 * Exercises the expert settlement and self-billing flow through MockMvc. POST liquidacion.htm
 * creates a settlement for intervention 900001 and expert 900001. GET
 * liquidacionFacturable/crear.htm proposes pending settlements as concepts, and POST to the same
 * URL stores the billable settlement. ver.htm and autofactura.htm then show that settlement as
 * JSON and as a PDF. Each test gets a fresh seed with only visit 900001 realized and a session for
 * personal and office 900001; stored amounts are checked directly with JdbcTemplate.
 */
package es.selrador.fcpw.plinper.controller.expedientes.facturacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import es.selrador.fcpw.plinper.controller.expedientes.facturacion.form.LiquidacionFacturableForm;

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
import org.springframework.web.context.WebApplicationContext;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

/**
 * Liquidación de DEMO-1 ao perito demo (50 € pola súa visita realizada, IVA do 21 %) e a
 * liquidación facturable que a xunta.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-config-datos.xml"),
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-servlet.xml") })
public class LiquidacionFacturableControllerTest {

	@Autowired
	private WebApplicationContext contexto;

	@Autowired
	private DataSource dataSource;

	private MockMvc mvc;

	private JdbcTemplate jdbc;

	private MockHttpSession sesion;

	@Before
	public void sementar() {
		DatabasePopulatorUtils.execute(new ResourceDatabasePopulator(new ClassPathResource("sql/tablet-demo.sql")), dataSource);
		jdbc = new JdbcTemplate(dataSource);
		es.selrador.fcpw.proba.ContextoProba.senFacturacionDemo(jdbc);
		// Only visit 900001 is realized, so the settlement base asserted later is 50.00.
		jdbc.update("update expedientes.visita set estado = 'REALIZADA' where id = 900001");
		mvc = MockMvcBuilders.webAppContextSetup(contexto).build();
		sesion = new MockHttpSession();
		sesion.setAttribute("PLINPER_SESSION_PERSONAL_ID", 900001L);
		sesion.setAttribute("PLINPER_SESSION_GABINETE_ID", 900001L);
	}

	@Test
	public void aLiquidacionFacturableXuntaAsLiquidacionsDoPerito() throws Exception {
		mvc.perform(post("/expedientes/facturacion/liquidacion.htm").session(sesion).param("intervencionId", "900001")
				.param("honorarioId", "918001").param("peritoId", "900001"));
		// The new settlement's id is looked up by intervention and expert, so that later requests
		// can reference it as a concept.
		Long liquidacion = jdbc.queryForObject("select liquidacion_id from expedientes.liquidacion where intervencion_id = 900001 and personal_id = 900001", Long.class);

		MvcResult proposta = mvc.perform(get("/expedientes/facturacion/liquidacionFacturable/crear.htm").session(sesion).param("personalId", "900001"))
				.andReturn();
		LiquidacionFacturableForm form = (LiquidacionFacturableForm) proposta.getModelAndView().getModel().get("liquidacionFacturableForm");
		// The proposal lists the freshly created settlement as its first concept.
		assertEquals(liquidacion, form.getModel().getConceptos().get(0).getLiquidacion().getId());

		// Concept 1 has a description but no settlement id. The count below checks that the
		// settlement is linked by exactly one concept row.
		String ver = mvc.perform(post("/expedientes/facturacion/liquidacionFacturable/crear.htm").session(sesion).param("personalId", "900001")
				.param("model.conceptos[0].liquidacion.id", liquidacion.toString()).param("model.conceptos[0].descripcion", "DEMO-1-1")
				.param("model.conceptos[1].descripcion", "sen liquidación")).andReturn().getResponse().getRedirectedUrl();
		// 60.50 is the 50.00 base plus 21 % VAT: 50 × 0.21 = 10.50, and 50 + 10.50 = 60.50.
		assertEquals(0, new BigDecimal("60.50").compareTo(jdbc.queryForObject(
				"select total_liquidacion from expedientes.liquidacion_facturable where emisor_id = 900001 and personal_id = 900001", BigDecimal.class)));
		assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from expedientes.liquidacion_facturable_concepto where liquidacion_id = ?",
				Integer.class, liquidacion));

		// Following the redirect URL returned by the POST opens the view page, whose model holds
		// the settlement as a JSON string.
		String json = (String) mvc.perform(get(ver).session(sesion)).andReturn().getModelAndView().getModel().get("jsonLiquidacionFacturable");
		// The formatted code is zero-padded to six digits. The JSON is passed as the failure
		// message so that a mismatch shows it.
		assertTrue(json, json.contains("\"codigoFormateado\":\"000001\""));
	}

	@Test
	public void aLiquidacionDaDemoXaNonEstaPendenteEASuaAutofacturaTenNumero() throws Exception {
		// Runs the seed script a second time, after the setup's helper and visit update. From this
		// state the proposal offers no concepts, so the demo settlement is not pending.
		DatabasePopulatorUtils.execute(new ResourceDatabasePopulator(new ClassPathResource("sql/tablet-demo.sql")), dataSource);
		MvcResult proposta = mvc.perform(get("/expedientes/facturacion/liquidacionFacturable/crear.htm").session(sesion).param("personalId", "900001"))
				.andReturn();
		assertTrue(((LiquidacionFacturableForm) proposta.getModelAndView().getModel().get("liquidacionFacturableForm")).getModel().getConceptos().isEmpty());
		// Billable settlement 913001 already has a self-billing code, which the view's JSON
		// exposes; only its prefix is checked.
		String json = (String) mvc.perform(get("/expedientes/facturacion/liquidacionFacturable/ver.htm").session(sesion).param("liquidacionFacturableId", "913001"))
				.andReturn().getModelAndView().getModel().get("jsonLiquidacionFacturable");
		assertTrue(json, json.contains("\"codigoAutofactura\":\"XT50/0000001/"));
	}

	@Test
	public void aLiquidacionFacturableLevaOImpostoDasLiquidacionsEONumeroDeAutofactura() throws Exception {
		mvc.perform(post("/expedientes/facturacion/liquidacion.htm").session(sesion).param("intervencionId", "900001")
				.param("honorarioId", "918001").param("peritoId", "900001"));
		Long liquidacion = jdbc.queryForObject("select liquidacion_id from expedientes.liquidacion where intervencion_id = 900001 and personal_id = 900001", Long.class);
		mvc.perform(post("/expedientes/facturacion/liquidacionFacturable/crear.htm").session(sesion).param("personalId", "900001")
				.param("model.conceptos[0].liquidacion.id", liquidacion.toString()));

		// Concatenating columns with || checks five values in one query: VAT 918001, base 50.00,
		// rate 21.00, tax 10.50 (50.00 × 21 %) and self-billing counter 1. queryForObject also
		// requires exactly one tax row for this issuer.
		assertEquals("918001 50.00 21.00 10.50 1", jdbc.queryForObject("select i.iva_id || ' ' || i.base_imponible || ' ' || i.porcentaje_impuesto || ' '"
				+ " || i.importe_impuesto || ' ' || l.num_contador_autofactura from expedientes.impuesto_liquidacion i join expedientes.liquidacion_facturable l"
				+ " on l.id = i.liquidacion_id where l.emisor_id = 900001", String.class));
	}

	@Test
	public void aAutofacturaLevaOPorcentaxeDeRetencionDaConfiguracionDeColaborador() throws Exception {
		// O IRPF do 7 % na configuración de colaborador do gabinete do perito
		mvc.perform(post("/entorno/gabinete/colaborador/configuracion.htm").session(sesion).param("colaboradorId", "900001").param("model.irpf", "7"));
		mvc.perform(post("/expedientes/facturacion/liquidacion.htm").session(sesion).param("intervencionId", "900001")
				.param("honorarioId", "918001").param("peritoId", "900001"));
		Long liquidacion = jdbc.queryForObject("select liquidacion_id from expedientes.liquidacion where intervencion_id = 900001 and personal_id = 900001", Long.class);
		mvc.perform(post("/expedientes/facturacion/liquidacionFacturable/crear.htm").session(sesion).param("personalId", "900001")
				.param("model.conceptos[0].liquidacion.id", liquidacion.toString()));
		Long facturable = jdbc.queryForObject("select id from expedientes.liquidacion_facturable where emisor_id = 900001 and personal_id = 900001", Long.class);

		// The billable settlement's id goes in the liquidacionId parameter of autofactura.htm,
		// which answers with the PDF bytes.
		byte[] pdf = mvc.perform(get("/expedientes/facturacion/liquidacionFacturable/autofactura.htm").session(sesion).param("liquidacionId", facturable.toString()))
				.andReturn().getResponse().getContentAsByteArray();
		// iText extracts the text of page 1 so that the amounts can be matched as a string.
		String autofactura = PdfTextExtractor.getTextFromPage(new PdfReader(pdf), 1);
		// Amounts use decimal commas: a 50,00 € base at 7,00 % gives 3,50 € withheld (50 × 0.07 =
		// 3.50).
		assertTrue(autofactura, autofactura.contains("50,00 € 7,00 % 3,50 €"));
	}
}
