/*
 * Exercises the valuation-system actions of impact 900001 in intervention 900001 through the web
 * context, with Usuario and Personal 900001 placed in a MockHttpSession. sementar reloads
 * sql/tablet-demo.sql, points repository 900001 at a temporary directory and fills the session.
 * Each test writes its service settings with axuste, picks a valuation configuration with elixir
 * and drives one provider, either against a DatStandIn or GtMotiveStandIn server opened in
 * try-with-resources or by uploading a file. Every action goes through mensaxes, which expects a
 * redirect back to the impact page and returns the flash messages, and results are checked row by
 * row with JdbcTemplate; limpar deletes the settings keys after each test.
 */
package es.selrador.fcpw.plinper.controller.sistemavaloracion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import es.selrador.fcpw.nucleo.controller.session.UsuarioSessionManager;
import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.model.control.personal.Personal;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.codec.binary.Base64;
import org.hibernate.SessionFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.web.context.WebApplicationContext;

import stubs.dat.DatStandIn;
import stubs.gt.GtMotiveStandIn;

/**
 * Los sistemas de valoración desde la página del impacto 900001 de la intervención demo
 * (sql/tablet-demo.sql), a través del DispatcherServlet con el perito demo en sesión, contra los
 * stand-ins de DAT y GT y PostgreSQL.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-config-datos.xml"),
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-servlet.xml") })
public class SistemaValoracionControllerTest {

	// Every key axuste may write; limpar deletes them after each test because the class is not
	// transactional and the rows would otherwise outlive it. A test that sets a new key needs it
	// listed here.
	private static final String[] AXUSTES = { "DAT_SERVICES_AUTHENTICATION", "DAT_SERVICES_VEHICLE_REPAIR", "DAT_SERVICES_DOSSIER",
			"DAT_SD_ONLINE_SERVICE", "SDHELPER_PARTNER_NUMBER", "SDHELPER_PARTNER_SIGNATURE", "GT_ID", "GT_PWD", "GT_ESTIMATE_WS",
			"GT_ESTIMATE_HOST" };

	@Autowired
	private WebApplicationContext contexto;

	@Autowired
	private DataSource dataSource;

	@Autowired
	private SessionFactory sessionFactory;

	// Used only in sementar to open a transaction for the Hibernate loads.
	@Autowired
	private PlatformTransactionManager transactionManager;

	private MockMvc mvc;

	private JdbcTemplate jdbc;

	// Shared by every request through impacto(), so the controllers see the user and personal
	// stored in sementar.
	private MockHttpSession sesion;

	@Before
	public void sementar() throws Exception {
		DatabasePopulatorUtils.execute(new ResourceDatabasePopulator(new ClassPathResource("sql/tablet-demo.sql")), dataSource);
		jdbc = new JdbcTemplate(dataSource);
		File ficheros = Files.createTempDirectory("plinper-valoracion").toFile();
		// Repository 900001 gets this test's own temporary directory as its path.
		jdbc.update("update comun.repositorio_ficheros set path = ? where id = 900001", ficheros.getPath());
		mvc = MockMvcBuilders.webAppContextSetup(contexto).build();
		sesion = new MockHttpSession();
		// getCurrentSession needs an open transaction, so the loads run inside a
		// TransactionTemplate; the entities stay in the HTTP session after it commits.
		new TransactionTemplate(transactionManager).execute(estado -> {
			Personal personal = (Personal) sessionFactory.getCurrentSession().get(Personal.class, 900001L);
			UsuarioSessionManager.setUsuarioActual(sesion, (Usuario) sessionFactory.getCurrentSession().get(Usuario.class, 900001L));
			PlinperSessionHelper.setPersonal(sesion, personal);
			return null;
		});
	}

	@After
	public void limpar() {
		// Removes each settings key whether or not the test wrote it.
		for (String clave : AXUSTES) {
			jdbc.update("delete from control.configuracion_modulos where clave = ?", clave);
		}
	}

	@Test
	public void datRecuperaElCalculoDelDossierEnLosDanosYTotales() throws Exception {
		// The credentials DatStandIn accepts; the sd_customer_signature column of configuration
		// 915001 is changed at the end to produce a mismatch.
		Map<String, String> credenciais = new LinkedHashMap<String, String>();
		credenciais.put("customerLogin", "demo");
		credenciais.put("customerNumber", "3300111");
		credenciais.put("customerSignature", "firma-demo");
		try (DatStandIn dat = new DatStandIn(credenciais)) {
			// Each service URL comes from the running DatStandIn, so the settings point at it.
			axuste("DAT_SERVICES_AUTHENTICATION", dat.getUrl("AuthenticationService"));
			axuste("DAT_SERVICES_VEHICLE_REPAIR", dat.getUrl("VehicleRepairService"));
			axuste("DAT_SERVICES_DOSSIER", dat.getUrl("DossierService"));
			axuste("DAT_SD_ONLINE_SERVICE", dat.getUrl("VehicleValuation"));
			axuste("SDHELPER_PARTNER_NUMBER", "PN-demo");
			axuste("SDHELPER_PARTNER_SIGNATURE", "PS-demo");
			// Picks configuration 915001 for the impact before any action; the later actions use
			// the chosen system.
			elixir(915001);
			assertTrue(mensaxes(post("/expedientes/sistemavaloracion/probar.htm")).contains("Conexión correcta"));
			assertEquals(1, dat.getPechadas());

			// recuperar.htm imports the calculated dossier: a single dano CAPO S/S, an impact
			// subtotal of 400 and tallmo_chapa 40 on the valoracion.
			List<String> mensaxes = mensaxes(post("/expedientes/sistemavaloracion/sd/recuperar.htm"));
			assertTrue(mensaxes.toString(), mensaxes.contains("Valoración de SilverDAT importada"));
			assertEquals("CAPO S/S", jdbc.queryForObject("select descripcion from expedientes.valoracion_autos_dano where impacto_id = 900001", String.class));
			// compareTo instead of equals so scale does not matter: 400.00 compares equal to 400.
			assertEquals(0, new BigDecimal("400").compareTo(jdbc.queryForObject(
					"select imp_subtotal from expedientes.valoracion_autos_impacto where id = 900001", BigDecimal.class)));
			assertEquals(0, new BigDecimal("40").compareTo(jdbc.queryForObject(
					"select tallmo_chapa from expedientes.valoracion_autos where id = 900001", BigDecimal.class)));
			// Los totales de la valoración siguen a los de sus impactos
			assertEquals(Boolean.TRUE, jdbc.queryForObject("select v.total_valoracion = sum(i.imp_total_indemn) from expedientes.valoracion_autos v"
					+ " join expedientes.valoracion_autos_impacto i on i.valoracion_id = v.id where v.id = 900001 group by v.id", Boolean.class));
			// The impact's PDF document is named after the dossier number.
			assertEquals("64100000.pdf", jdbc.queryForObject("select d.fichero from expedientes.documento_intervencion d"
					+ " join expedientes.valoracion_autos_impacto i on i.documento_pdf_id = d.id where i.id = 900001", String.class));

			// Un dossier nuevo aún no valorado en SilverDAT no se puede traer
			assertTrue(mensaxes(post("/expedientes/sistemavaloracion/sd/crear.htm")).contains("Dossier de SilverDAT creado: 64100001"));
			// The new dossier 64100001 carries VRO_REPAIRWAGE_BODY 40, matching tallmo_chapa, so
			// creation sends the rate stored on the valoracion.
			assertEquals(0, new BigDecimal("40").compareTo(new BigDecimal(dat.getDossiers().get(64100001L).get("VRO_REPAIRWAGE_BODY"))));
			// Fetching it straight away only gives the not-yet-valued message.
			assertTrue(mensaxes(post("/expedientes/sistemavaloracion/sd/recuperar.htm")).contains("El dossier aún no está valorado en SilverDAT"));

			// Otra firma: SilverDAT no abre la sesión
			jdbc.update("update entorno.sistemavaloracion_configuracion set sd_customer_signature = 'outra' where id = 915001");
			// With the signature of configuration 915001 changed in the database, the next
			// probar.htm reports an invalid connection, so the changed column takes effect on the
			// next call.
			assertTrue(mensaxes(post("/expedientes/sistemavaloracion/probar.htm")).contains("Conexión no válida"));
		}
	}

	@Test
	public void gtMotiveValoraEnLaWebYLaVueltaImportaLaValoracion() throws Exception {
		// Account values GtMotiveStandIn accepts; GT_ID and GT_PWD below repeat the first two.
		Map<String, String> conta = new LinkedHashMap<String, String>();
		conta.put("gsId", "gs-demo");
		conta.put("gsPwd", "clave-demo");
		conta.put("customerId", "CLIENTE-DEMO");
		conta.put("userId", "USUARIO-DEMO");
		try (GtMotiveStandIn gt = new GtMotiveStandIn(conta)) {
			axuste("GT_ID", "gs-demo");
			axuste("GT_PWD", "clave-demo");
			axuste("GT_ESTIMATE_WS", gt.getUrl());
			// The regex keeps what lies between the scheme and the first slash after it, host and
			// port, and drops the path.
			axuste("GT_ESTIMATE_HOST", gt.getUrl().replaceAll("^http://([^/]*)/.*$", "$1"));
			elixir(915002);

			// lanzar.htm answers with a redirect to the estimate page for id DEMO-1-1-900001, and
			// GtMotiveStandIn records the registration number sent for that id.
			String url = mvc.perform(impacto(post("/expedientes/sistemavaloracion/gti/lanzar.htm"))).andReturn().getResponse().getRedirectedUrl();
			assertTrue(url, url.startsWith("https://127.0.0.1:") && url.endsWith("/gtweb/estimate?id=DEMO-1-1-900001"));
			assertEquals("1234-BCD", gt.getValoracions().get("DEMO-1-1-900001").get("registrationNumber"));

			// GT devuelve al usuario a la intervención con importar=true&impacto=
			assertTrue(mensaxes(get("/expedientes/expediente/intervencion/ver.htm").param("importar", "true"))
					.contains("Valoración de GT Motive importada"));
			// The import through ver.htm leaves two danos and an indemnity total of 423.50 on the
			// impact.
			assertEquals(Integer.valueOf(2), jdbc.queryForObject("select count(*) from expedientes.valoracion_autos_dano where impacto_id = 900001", Integer.class));
			assertEquals(0, new BigDecimal("423.50").compareTo(jdbc.queryForObject(
					"select imp_total_indemn from expedientes.valoracion_autos_impacto where id = 900001", BigDecimal.class)));
			assertEquals("DEMO-1-1-900001.pdf", jdbc.queryForObject("select d.fichero from expedientes.documento_intervencion d"
					+ " join expedientes.valoracion_autos_impacto i on i.documento_pdf_id = d.id where i.id = 900001", String.class));
		}
	}

	@Test
	public void gtEstimateDaLaPeticionYImportaSuRespuestaBase64() throws Exception {
		// Sets the three labour rates before the request document is built.
		jdbc.update("update expedientes.valoracion_autos set tallmo_chapa = 35, tallmo_mecanica = 40, tallmo_pintura = 38 where id = 900001");
		elixir(915003);

		// The request document comes back as text and must carry the estimate code, the plate and
		// GTE-DEMO.
		String peticion = mvc.perform(impacto(get("/expedientes/sistemavaloracion/gte/peticion.htm")).param("tipo", "nueva")).andReturn()
				.getResponse().getContentAsString();
		assertTrue(peticion, peticion.contains("codigo=\"DEMO-1-1-900001\"") && peticion.contains("1234-BCD") && peticion.contains("GTE-DEMO"));

		// The same empty chapa and plastico pair fills the three paint sections.
		String pinturaVacia = "<chapa/><plastico/>";
		// Worked totals: parts 300 plus labour 1.5 × 35 = 52.5 give 352.5; 21% tax on it is
		// 74.025, written 74.03, for 426.53, the figure checked as imp_total_indemn below.
		String respuesta = "<valoracion codigo=\"DEMO-1-1-900001\"><detalle_cargos_varios/><detalle_piezas><pieza referencia=\"P1\" descripcion=\"Capo\" unidades=\"1\""
				+ " precio=\"300\" total=\"300\"/></detalle_piezas><detalle_pintura><cesvimap>" + pinturaVacia + "</cesvimap><manual/><varios>"
				+ pinturaVacia + "</varios><fabricante/><centro_zaragoza>" + pinturaVacia + "</centro_zaragoza></detalle_pintura>"
				+ "<mano_obra><operacion codigo=\"O1\" descripcion=\"Sustituir Capo\" unidades=\"1.5\" precio=\"35\" total=\"52.5\"/></mano_obra>"
				+ "<resumen_final total_bruto=\"352.5\" descuento=\"0\" base_imponible=\"352.5\" tipo_impuesto=\"IVA\" impuesto_porcentaje=\"21\""
				+ " impuesto_total=\"74.03\" subtotal=\"426.53\" total=\"426.53\"/><resumen_mano_obra subtotal=\"52.5\" total=\"52.5\"/>"
				+ "<resumen_piezas total_sin_descuento=\"300\" total_piezas=\"300\"/><resumen_pintura/></valoracion>";
		// The response travels as the Base64 of its UTF-8 bytes.
		MockMultipartFile fichero = new MockMultipartFile("fichero", "respuesta.b64", "text/plain",
				Base64.encodeBase64(respuesta.getBytes(StandardCharsets.UTF_8)));
		assertTrue(mensaxes(fileUpload("/expedientes/sistemavaloracion/gte/respuesta.htm").file(fichero))
				.contains("Valoración de GT Estimate importada"));
		// queryForObject needs exactly one dano, named after the labour operation.
		assertEquals("Sustituir Capo", jdbc.queryForObject("select descripcion from expedientes.valoracion_autos_dano where impacto_id = 900001",
				String.class));
		assertEquals(0, new BigDecimal("426.53").compareTo(jdbc.queryForObject(
				"select imp_total_indemn from expedientes.valoracion_autos_impacto where id = 900001", BigDecimal.class)));
	}

	@Test
	public void eurotaxImportaLaValoracionConSusAvisosYRechazaOtroFichero() throws Exception {
		// Selects configuration 915004 and ties impact 900001 to document 917001 before the
		// import.
		elixir(915004);
		// O PDF doutro sistema (aquí o documento demo 917001) cambia polo da valoración importada
		jdbc.update("update expedientes.valoracion_autos_impacto set documento_pdf_id = 917001 where id = 900001");
		// The figures add up: one part at 340 plus 4 hours at the panel rate of 40 gives 500,
		// minus 20 discount is 480, plus 100.8 VAT at 21% is 580.8.
		String estimacion = "<Estimation><UID>ERE-77</UID><FileDamage><RegistrationPlate>9999 ZZZ</RegistrationPlate></FileDamage>"
				+ "<Calculation><Rate><LabourRate><PanelBeater>40</PanelBeater><Painter>42</Painter></LabourRate><Vat><VATMaterial>21</VATMaterial></Vat></Rate>"
				+ "<Result><ExclVatResults><Total1>500</Total1><DiscMatParts>20</DiscMatParts><TotRepCostExclVat>480</TotRepCostExclVat></ExclVatResults>"
				+ "<InclVatResults><VatMat>100.8</VatMat><TotRepCostInclVat>580.8</TotRepCostInclVat><GrandTotal>580.8</GrandTotal></InclVatResults>"
				+ "<ExclVatStatisticResults><TotalAmountParts>340</TotalAmountParts><TotalAmountLabourCosts>160</TotalAmountLabourCosts></ExclVatStatisticResults></Result>"
				+ "<Position><Text>PARAGOLPES DEL.</Text><OEMPartNo>5211-A</OEMPartNo><SpecArea>K</SpecArea><Price>340</Price><Time>4</Time>"
				+ "<RepairKind>E</RepairKind></Position></Calculation>"
				+ "<Attachment Type=\"application/pdf\"><Name>informe.pdf</Name><Comment>Informe Eurotax</Comment><Document>JVBERi0xLjQK</Document></Attachment>"
				+ "</Estimation>";

		List<String> mensaxes = mensaxes(fileUpload("/expedientes/sistemavaloracion/ereoffline/importar.htm")
				.file(new MockMultipartFile("fichero", "ERE-77.xml", "text/xml", estimacion.getBytes(StandardCharsets.UTF_8))));
		// The message counts two documents.
		assertTrue(mensaxes.toString(), mensaxes.contains("Valoración de Eurotax Repair Estimate importada (2 documentos)"));
		// The plate mismatch is reported as a warning, yet the import still goes ahead, as the
		// rows below show.
		assertTrue(mensaxes.toString(), mensaxes.contains("La matrícula de la valoración de Eurotax (9999 ZZZ) no es la del vehículo (1234-BCD)"));
		// The single position becomes one dano: SUSTITUCION CHAPA with total 500.00.
		assertEquals("SUSTITUCION CHAPA 500.00", jdbc.queryForObject("select operacion || ' ' || tarifa || ' ' || total from expedientes.valoracion_autos_dano"
				+ " where impacto_id = 900001", String.class));
		// The impact keeps the estimate UID and the grand total 580.80.
		assertEquals("ERE-77 580.80", jdbc.queryForObject("select ereoffline_codigo || ' ' || imp_total_indemn from expedientes.valoracion_autos_impacto"
				+ " where id = 900001", String.class));
		// The attached PDF takes the place of document 917001 as the impact's PDF.
		assertEquals("informe.pdf", jdbc.queryForObject("select d.fichero from expedientes.documento_intervencion d"
				+ " join expedientes.valoracion_autos_impacto i on i.documento_pdf_id = d.id where i.id = 900001", String.class));

		// Un fichero que no es una valoración de Eurotax no cambia nada
		assertEquals(Collections.singletonList("El fichero otro.xml no es una valoración de Eurotax Repair Estimate"),
				mensaxes(fileUpload("/expedientes/sistemavaloracion/ereoffline/importar.htm")
						.file(new MockMultipartFile("fichero", "otro.xml", "text/xml", "<valoracion codigo=\"1\"/>".getBytes(StandardCharsets.UTF_8)))));
		// Still a single dano, so the rejected file left the earlier import in place.
		assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from expedientes.valoracion_autos_dano where impacto_id = 900001", Integer.class));
	}

	// Posts configurar.htm with the chosen id; the reply is not checked.
	private void elixir(long configuracion) throws Exception {
		mvc.perform(impacto(post("/expedientes/sistemavaloracion/configurar.htm")).param("configuracionId", String.valueOf(configuracion)));
	}

	// Adds the shared session and the intervention and impact parameters; mensaxes calls it
	// itself, so callers pass the bare request.
	private MockHttpServletRequestBuilder impacto(MockHttpServletRequestBuilder peticion) {
		return peticion.session(sesion).param("intervencionId", "900001").param("impacto", "900001");
	}

	@SuppressWarnings("unchecked")
	private List<String> mensaxes(MockHttpServletRequestBuilder peticion) throws Exception {
		MvcResult resultado = mvc.perform(impacto(peticion)).andReturn();
		assertEquals("/expedientes/sistemavaloracion/impacto.htm?intervencionId=900001&impacto=900001", resultado.getResponse().getRedirectedUrl());
		List<String> mensaxes = (List<String>) resultado.getFlashMap().get("mensaxes");
		return mensaxes != null ? mensaxes : Collections.<String> emptyList();
	}

	// Delete then insert keeps a single row per key.
	private void axuste(String clave, String valor) {
		jdbc.update("delete from control.configuracion_modulos where clave = ?", clave);
		jdbc.update("insert into control.configuracion_modulos (clave, valor) values (?, ?)", clave, valor);
	}

}
