/*
 * Drives the encargo pages end to end with MockMvc, using the real Spring contexts and security
 * filter chain over a database reseeded from a SQL script before each test. Each test first plants
 * the encargos "read from the web": it serializes a CustomEncargos, Base64-encodes it and stores
 * it through EncargoDAO inside a transaction. It then calls the list, detail, import, reject, PDF
 * and report endpoints with the session opened at setup. Results are checked through model
 * attributes, response bodies or rows read with JdbcTemplate. Setup order matters: seed, then
 * repoint the file repository at a fresh temp directory, then log in.
 */
package es.selrador.fcpw.plinper.controller.expedientes.expediente.encargo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.DetallesEncargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.Encargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.TipoEncargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.dao.EncargoDAO;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.service.entity.CompaniaConEncargos;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.service.entity.CustomEncargos;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;
import es.selrador.util.commons.format.Base64;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.Filter;
import javax.sql.DataSource;

import org.apache.commons.lang3.SerializationUtils;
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

/**
 * Encargos que chegan ao gabinete demo (sql/tablet-demo.sql) polas páxinas, co xestor identificado no
 * formulario de acceso: os lidos da web da compañía "Caser demo" (PasarelaWebJob) e os PDF de encargo.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		// The parent context holds data and security beans and the child holds the servlet beans,
		// which is why setup looks up the security filter chain through getParent().
		@ContextConfiguration({ "file:src/main/webapp/WEB-INF/spring/spring-config-datos.xml",
				"file:src/main/webapp/WEB-INF/spring/spring-config-seguridade.xml" }),
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-servlet.xml") })
public class EncargoControllerTest {

	// The servlet (child) context, used to build MockMvc.
	@Autowired
	private WebApplicationContext contexto;

	@Autowired
	private DataSource dataSource;

	// Used only to store the serialized read list.
	@Autowired
	private EncargoDAO encargoDAO;

	@Autowired
	private PlatformTransactionManager transactionManager;

	private MockMvc mvc;

	private JdbcTemplate jdbc;

	// Fresh temp directory per test; file repository 900001 is pointed at it, so stored PDFs can
	// be found and checked relative to it.
	private File ficheros;

	// Session opened by the login in setup and attached to every request by pedir; a test that
	// logs in as another user replaces it.
	private MockHttpSession sesion;

	@Before
	public void sementar() throws Exception {
		// Runs before every test so each one starts from the seed rows; it must come before the
		// update below, which overwrites the path the seed sets.
		DatabasePopulatorUtils.execute(new ResourceDatabasePopulator(new ClassPathResource("sql/tablet-demo.sql")), dataSource);
		jdbc = new JdbcTemplate(dataSource);
		ficheros = Files.createTempDirectory("plinper-encargos").toFile();
		// Only repository 900001 is repointed; that is the gabinete id the planted encargos use.
		jdbc.update("update comun.repositorio_ficheros set path = ? where id = 900001", ficheros.getPath());
		// The filter chain is added by hand so that login, session security and unauthorized
		// redirects take part in these requests.
		mvc = MockMvcBuilders.webAppContextSetup(contexto)
				.addFilters(contexto.getParent().getBean("springSecurityFilterChain", Filter.class)).build();
		// entrar uses the username as the password, so "gestor"/"gestor" must exist in the seed.
		sesion = entrar("gestor");
	}

	// Posts the form login and returns the session created for that request, which then carries
	// the logged-in user into later requests.
	private MockHttpSession entrar(String usuario) throws Exception {
		return (MockHttpSession) mvc.perform(post("/j_spring_security_check").param("j_username", usuario).param("j_password", usuario))
				.andReturn().getRequest().getSession();
	}

	@After
	public void limpar() {
		// Removes the OCR setting that pdfSenLectorQuedaPendenteDoOCR inserts.
		jdbc.update("delete from control.configuracion_modulos where clave = 'WS_OCR'");
		// Stores a read list with both maps empty, so the next test starts with no web encargos.
		gardarLidos(new CustomEncargos(Collections.<Long, List<CompaniaConEncargos>> emptyMap(),
				Collections.<Long, List<CompaniaConEncargos>> emptyMap()));
	}

	/** Os encargos que PasarelaWebJob gardaría tras ler a web de Caser demo (configuración 914001). */
	private void gardarLidos(final CustomEncargos lidos) {
		// The test method has no transaction of its own, so the DAO write is wrapped in one; the
		// callback returns null because no result is needed.
		new TransactionTemplate(transactionManager).execute(estado -> {
			// Java serialization, then Base64, then a String: the DAO receives the whole
			// CustomEncargos as text.
			encargoDAO.persisteCustomEncargos(new String(Base64.encodeBytes(SerializationUtils.serialize(lidos))));
			return null;
		});
	}

	// Builds one DIVERSOS encargo per code, all for gabinete 900001 and company/configuration
	// 914001, with the same description and address. Each claim number is "SIN-" plus the code, so
	// "W-1" gets "SIN-W-1", the same value encargo() sends.
	private void lerWeb(String... codigos) {
		List<Encargo> encargos = new ArrayList<Encargo>();
		for (String codigo : codigos) {
			Encargo encargo = new Encargo();
			encargo.setCodigoEncargo(codigo);
			encargo.setNumeroSinistro("SIN-" + codigo);
			encargo.setDescricion("Auga no baño");
			encargo.getDetallesEncargo().setDireccionAsegurado("Rúa Nova 3, 27001 Lugo");
			encargo.setTipoEncargo(TipoEncargo.DIVERSOS);
			encargo.setGabinete(new Gabinete(900001L));
			encargo.setCompania(new Compania(914001L));
			encargo.setConfiguracionCompaniaId(914001L);
			encargos.add(encargo);
		}
		// Keyed by gabinete id; one CompaniaConEncargos holds every encargo built above, and the
		// two false flags are passed as they stand.
		Map<Long, List<CompaniaConEncargos>> diversos = new HashMap<Long, List<CompaniaConEncargos>>();
		diversos.put(900001L, new ArrayList<CompaniaConEncargos>(Collections.singletonList(
				new CompaniaConEncargos(914001L, "Caser demo", false, false, encargos))));
		// The first map holds autos encargos and stays empty here; the diversos map goes second.
		gardarLidos(new CustomEncargos(new HashMap<Long, List<CompaniaConEncargos>>(), diversos));
	}

	private MvcResult pedir(MockHttpServletRequestBuilder peticion) throws Exception {
		return mvc.perform(peticion.session(sesion)).andReturn();
	}

	private MockHttpServletRequestBuilder encargo(MockHttpServletRequestBuilder peticion, String codigo) {
		return peticion.param("configuracionCompaniaId", "914001").param("tipoEncargo", "DIVERSOS").param("codigoEncargo", codigo)
				.param("numeroSinistro", "SIN-" + codigo);
	}

	// queryForObject throws if the code has no row, or more than one, under company 914001.
	private String estado(String codigo) {
		return jdbc.queryForObject("select estadoencargo from expedientes.encargo where compania_id = 914001 and codigoencargo = ?",
				String.class, codigo);
	}

	@Test
	public void numeroDeEncargosNovosEnJson() throws Exception {
		lerWeb("W-1", "W-2");
		// Two encargos planted, so the JSON count is 2.
		assertEquals("{\"numero\":2}", pedir(get("/expedientes/comunicacion/obterNumeroNuevosEncargos.htm")).getResponse().getContentAsString());
	}

	@Test
	public void peritoSenPermisoDeExpedientesNonVeOsEncargos() throws Exception {
		// Clears the three permission flags on the perito permission set of gabinete 900001 before
		// logging in as perito; without them the list redirects to the unauthorized page.
		jdbc.update("update control.permisos set expedientes = false, peritaje = false, consultor = false"
				+ " where id = (select permisos_perito_id from control.gabinete where id = 900001)");
		sesion = entrar("perito");
		assertEquals("/no-autorizado.htm", pedir(get("/expedientes/comunicacion/listarEncargos.htm")).getResponse().getRedirectedUrl());
	}

	@Test
	public void listaDosEncargosDaWeb() throws Exception {
		lerWeb("W-1");
		MvcResult lista = pedir(get("/expedientes/comunicacion/listarEncargos.htm"));
		// A successful list forwards to its JSP and puts the encargos, grouped by company, in the
		// "diversos" model attribute.
		assertEquals("/WEB-INF/jsp/expedientes/comunicacion/listarEncargos.jsp", lista.getResponse().getForwardedUrl());
		@SuppressWarnings("unchecked")
		List<CompaniaConEncargos> diversos = (List<CompaniaConEncargos>) lista.getModelAndView().getModel().get("diversos");
		assertEquals("W-1", diversos.get(0).getEncargos().get(0).getCodigoEncargo());
	}

	@Test
	public void detalleSenAWebDaCompaniaAmosaOLido() throws Exception {
		lerWeb("W-1");
		// Sen os enderezos do portal FIATC nos axustes, a pasarela non le os detalles
		MvcResult detalle = pedir(encargo(get("/expedientes/comunicacion/verEncargo.htm"), "W-1"));
		// The detail falls back to the encargo as read from the list, plus an error message in the
		// model.
		assertEquals("Auga no baño", ((Encargo) detalle.getModelAndView().getModel().get("encargo")).getDescricion());
		assertEquals("No se pudieron leer los detalles en la web de la compañía", detalle.getModelAndView().getModel().get("mensaje"));
	}

	@Test
	public void importaUnEncargoERexeitaOutro() throws Exception {
		lerWeb("W-1", "W-2");
		// Importing W-1 marks it IMPORTADO and opens an expediente whose intervention carries the
		// encargo code, checked as ramo/code/state, e.g. "DIVERSOS/W-1/ABIERTA".
		pedir(encargo(post("/expedientes/comunicacion/importarEncargo.htm"), "W-1"));
		assertEquals("IMPORTADO", estado("W-1"));
		assertEquals("DIVERSOS/W-1/ABIERTA", jdbc.queryForObject("select e.ramo || '/' || i.codigo_encargo || '/' || s.estado"
				+ " from expedientes.expediente e join expedientes.intervencion i on i.expediente_id = e.id"
				+ " join expedientes.estado_intervencion s on s.id = i.estado_actual_id"
				+ " where e.compania_id = 914001 and e.gabinete_id = 900001 and e.codigo_siniestro = 'SIN-W-1'", String.class));
		// Rejecting W-2 marks it REXEITADO.
		pedir(encargo(post("/expedientes/comunicacion/rexeitarEncargo.htm"), "W-2"));
		assertEquals("REXEITADO", estado("W-2"));
		// With one imported and one rejected, the new count drops from 2 to 0.
		assertEquals("{\"numero\":0}", pedir(get("/expedientes/comunicacion/obterNumeroNuevosEncargos.htm")).getResponse().getContentAsString());
	}

	@Test
	public void encargoDeDiversosPeritaAConstrucionDoAseguradoEOSeuInformeDescargase() throws Exception {
		lerWeb("W-1");
		pedir(encargo(post("/expedientes/comunicacion/importarEncargo.htm"), "W-1"));
		Map<String, Object> peritado = jdbc.queryForMap("select i.id, r.tipo, r.direccion from expedientes.intervencion i join expedientes.riesgo r"
				+ " on r.id = i.riesgo_id join expedientes.expediente e on e.id = i.expediente_id where e.codigo_siniestro = 'SIN-W-1'");
		// A DIVERSOS encargo yields a CONSTRUCCION risk at the insured address given in lerWeb.
		assertEquals("CONSTRUCCION/Rúa Nova 3, 27001 Lugo", peritado.get("tipo") + "/" + peritado.get("direccion"));
		// The report for that intervention is served as a PDF.
		assertEquals("application/pdf", pedir(get("/expedientes/expediente/intervencion/informe.htm")
				.param("intervencionId", peritado.get("id").toString())).getResponse().getContentType());
	}

	@Test
	public void encargoDeAutosDaWebSenMatriculaPeritaOVehiculoEOSeuInformeDescargase() throws Exception {
		// Built by hand because lerWeb only makes DIVERSOS encargos; it has no plate and goes into
		// the autos map, the first argument.
		Encargo encargo = new Encargo();
		encargo.setCodigoEncargo("W-A");
		encargo.setNumeroSinistro("SIN-W-A");
		encargo.setTipoEncargo(TipoEncargo.AUTOS);
		encargo.setGabinete(new Gabinete(900001L));
		encargo.setCompania(new Compania(914001L));
		Map<Long, List<CompaniaConEncargos>> autos = new HashMap<Long, List<CompaniaConEncargos>>();
		autos.put(900001L, new ArrayList<CompaniaConEncargos>(Collections.singletonList(new CompaniaConEncargos(914001L, "Caser demo",
				false, false, new ArrayList<Encargo>(Collections.singletonList(encargo))))));
		gardarLidos(new CustomEncargos(autos, new HashMap<Long, List<CompaniaConEncargos>>()));
		// Params written out because encargo() always sends tipoEncargo DIVERSOS.
		pedir(post("/expedientes/comunicacion/importarEncargo.htm").param("configuracionCompaniaId", "914001").param("tipoEncargo", "AUTOS")
				.param("codigoEncargo", "W-A").param("numeroSinistro", "SIN-W-A"));
		Map<String, Object> peritado = jdbc.queryForMap("select i.id, r.tipo from expedientes.intervencion i join expedientes.riesgo r"
				+ " on r.id = i.riesgo_id join expedientes.expediente e on e.id = i.expediente_id where e.codigo_siniestro = 'SIN-W-A'");
		// The risk is still a vehicle even without a plate.
		assertEquals("AUTO", peritado.get("tipo"));
		assertEquals("application/pdf", pedir(get("/expedientes/expediente/intervencion/informe.htm")
				.param("intervencionId", peritado.get("id").toString())).getResponse().getContentType());
	}

	@Test
	public void encargoXaRexeitadoNonSeImporta() throws Exception {
		lerWeb("W-1");
		pedir(encargo(post("/expedientes/comunicacion/rexeitarEncargo.htm"), "W-1"));
		// Planting W-1 again puts it back in the list, so the import really gets attempted and has
		// to be refused on its stored state.
		lerWeb("W-1");
		MvcResult importado = pedir(encargo(post("/expedientes/comunicacion/importarEncargo.htm"), "W-1"));
		assertEquals("El encargo W-1 ya fue importado o rechazado", importado.getModelAndView().getModel().get("mensaje"));
		assertEquals("REXEITADO", estado("W-1"));
	}

	@Test
	public void pdfDaCompaniaLeseCoSeuLectorEImportase() throws Exception {
		// Path is relative to the working directory, so the test must run from the web module.
		byte[] pdf = Files.readAllBytes(new File("src/test/resources/encargos/caser-autos.pdf").toPath());
		// Multipart part "fichero" plus companiaId and ramo; the parsed encargos come back in the
		// "encargos" model attribute.
		MvcResult lido = pedir(fileUpload("/expedientes/expediente/encargo/importarPdf.htm")
				.file(new MockMultipartFile("fichero", "caser-autos.pdf", "application/pdf", pdf)).param("companiaId", "914001")
				.param("ramo", "AUTOS"));
		@SuppressWarnings("unchecked")
		List<Encargo> encargos = (List<Encargo>) lido.getModelAndView().getModel().get("encargos");
		assertEquals("Xoan Pereira Lopez", encargos.get(0).getDetallesEncargo().getNomeAsegurado());

		// Creates the expediente from the code and claim number found in the PDF; the check joins
		// the risk to its implicado to read name and plate together.
		pedir(post("/expedientes/expediente/encargo/crearExpedientePdf.htm").param("companiaId", "914001")
				.param("codigoEncargo", "CAS-2024-001").param("numeroSinistro", "SIN-CAS-001"));
		assertEquals("IMPORTADO", estado("CAS-2024-001"));
		assertEquals("Xoan Pereira Lopez/1234BCD", jdbc.queryForObject("select a.razon_social || '/' || r.matricula"
				+ " from expedientes.expediente e join expedientes.intervencion i on i.expediente_id = e.id"
				+ " join expedientes.riesgo r on r.id = i.riesgo_id join expedientes.implicado a on a.id = r.implicado_id"
				+ " where e.compania_id = 914001 and e.codigo_siniestro = 'SIN-CAS-001'", String.class));
	}

	@Test
	public void oExpedienteDunEncargoLevaOsSeusDetallesEPeritaOContrarioSeOPide() throws Exception {
		Encargo encargo = new Encargo();
		encargo.setCodigoEncargo("D-1");
		encargo.setCompania(new Compania(914001L));
		encargo.setTipoEncargo(TipoEncargo.AUTOS);
		encargo.setMatricula("1234BCD");
		DetallesEncargo detalles = encargo.getDetallesEncargo();
		detalles.setNumeroPolizaAsegurado("87654321");
		detalles.setNumeroBastidorAsegurado("VF1RENAULT0000077");
		detalles.setCompromisoPago(true);
		detalles.setFranquiciaAsegurado("150");
		detalles.setNomeContrario("Xan Contrario");
		detalles.setMatriculaContrario("5678FGH");
		detalles.setCompaniaContrario("Caser demo");
		detalles.setPeritarRiesgoAsegurado(false);
		// Puts the encargo in the session under company 914001 and code D-1, the same pair the
		// next request sends, so no PDF upload is needed.
		EncargoSessionHelper.guardarEncargo(sesion, 914001L, "D-1", null, encargo);
		// peritarRiesgoAsegurado is false, so the intervention's risk should be the other party's
		// vehicle.
		pedir(post("/expedientes/expediente/encargo/crearExpedientePdf.htm").param("companiaId", "914001").param("codigoEncargo", "D-1"));
		// Traces the details: policy and VIN reach the insured and its risk, compromisoPago true
		// reads ACEPTADO, franchise "150" is stored as 150.00, and the other party keeps name and
		// plate; its company name is resolved to id 914001.
		assertEquals("87654321/VF1RENAULT0000077/ACEPTADO/150.00/Xan Contrario/5678FGH/914001", jdbc.queryForObject(
				"select a.poliza || '/' || ra.bastidor || '/' || v.compromiso_pago || '/' || v.franquicia_importe || '/' || c.razon_social"
						+ " || '/' || r.matricula || '/' || c.compania_id from expedientes.intervencion i join expedientes.valoracion_autos v on v.id = i.val_autos_id"
						+ " join expedientes.riesgo r on r.id = i.riesgo_id join expedientes.implicado c on c.id = r.implicado_id"
						+ " join expedientes.expediente e on e.id = i.expediente_id join expedientes.implicado a on a.id = e.asegurado_id"
						+ " join expedientes.riesgo ra on ra.implicado_id = a.id where i.codigo_encargo = 'D-1'", String.class));
	}

	@Test
	public void pdfSenLectorQuedaPendenteDoOCR() throws Exception {
		// Delete first so the insert cannot clash with an existing WS_OCR row; the value is an
		// endpoint that cannot answer.
		jdbc.update("delete from control.configuracion_modulos where clave = 'WS_OCR'");
		jdbc.update("insert into control.configuracion_modulos (clave, valor) values ('WS_OCR', 'http://127.0.0.1:1/ocr')");
		// Four bytes with only the PDF header and no companiaId, so no company reader applies and
		// the upload should wait for OCR.
		pedir(fileUpload("/expedientes/expediente/encargo/importarPdf.htm")
				.file(new MockMultipartFile("fichero", "orde-ocr.pdf", "application/pdf", new byte[] { '%', 'P', 'D', 'F' }))
				.param("ramo", "DIVERSOS"));
		// The pending row stores the file path relative to the repository directory.
		String path = jdbc.queryForObject("select path_fichero from expedientes.importacion_pdf_pendiente where gabinete_id = 900001"
				+ " and nombre = 'orde-ocr.pdf' and personal_id = 914001", String.class);
		assertTrue(new File(ficheros, path).exists());
	}

}
