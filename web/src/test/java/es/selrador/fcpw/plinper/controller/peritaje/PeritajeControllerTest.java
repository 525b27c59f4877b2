/*
 * Drives the tablet endpoints under /peritaje through the full Spring web context against the
 * database. Each test signs in, sends requests built with MockMvc, parses the JSON reply and then
 * checks rows directly with JdbcTemplate. Before every test, sementar reloads sql/tablet-demo.sql,
 * points file repository 900001 at a new temporary directory and rebuilds MockMvc. The helpers
 * chain together: entrar logs in, credenciais pulls gabineteId, personalId and token from the
 * first gabinete of the login reply, conCredenciais adds them to a request, and pedir runs it and
 * parses the body. Visit uploads lock their expediente through bloquear.htm first, since
 * modificar.htm refuses a visit whose expediente the tablet has not locked, as the 900003 case
 * shows.
 */
package es.selrador.fcpw.plinper.controller.peritaje;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.List;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Servizo da tablet a través do DispatcherServlet contra PostgreSQL, cos datos de
 * sql/tablet-demo.sql.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		// The first configuration becomes the parent context and the servlet configuration its
		// child, so controllers can reach data-layer beans such as the DataSource injected below.
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-config-datos.xml"),
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-servlet.xml") })
public class PeritajeControllerTest {

	// One ObjectMapper parses every reply in pedir and also builds the array of edited visits that
	// two tests post back.
	private static final ObjectMapper JSON = new ObjectMapper();

	@Autowired
	private WebApplicationContext contexto;

	@Autowired
	private DataSource dataSource;

	// Rebuilt in sementar for each test; it runs requests through the context's DispatcherServlet
	// with no extra servlet filters added.
	private MockMvc mvc;

	private JdbcTemplate jdbc;

	// A fresh temporary directory per test, used as the storage path of repository 900001, so one
	// test's uploaded photos do not meet another's.
	private File ficheros;

	@Before
	public void sementar() throws Exception {
		// Runs before every test. The class is not transactional, so whatever the controllers
		// write is committed, and the next test starts from the state that running this script
		// again produces.
		DatabasePopulatorUtils.execute(new ResourceDatabasePopulator(new ClassPathResource("sql/tablet-demo.sql")), dataSource);
		jdbc = new JdbcTemplate(dataSource);
		ficheros = Files.createTempDirectory("plinper-tablet").toFile();
		// Points repository 900001 at this test's own directory; doing it after the script keeps
		// the script from overriding the new path.
		jdbc.update("update comun.repositorio_ficheros set path = ? where id = 900001", ficheros.getPath());
		mvc = MockMvcBuilders.webAppContextSetup(contexto).build();
	}

	@Test
	public void autenticaSoCoContrasinalBoaEOTokenDaAcceso() throws Exception {
		// A wrong password returns login false and adds a row to control.usuario_acceso_fallido;
		// the count of exactly 1 expects no earlier failure for that login.
		JsonNode mala = pedir(get("/peritaje/autenticar.htm").param("usuario", "perito").param("password", "mala"));
		assertFalse(mala.get("login").asBoolean());
		assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from control.usuario_acceso_fallido where login = 'perito'", Integer.class));

		// The correct password returns login true and a gabinetes array whose first entry is
		// gabinete 900001, carrying the personalId and token that credenciais reads.
		JsonNode boa = pedir(get("/peritaje/autenticar.htm").param("usuario", "perito").param("password", "perito"));
		assertTrue(boa.get("login").asBoolean());
		assertEquals("900001", boa.get("gabinetes").get(0).get("gabineteId").asText());

		String[] credenciais = credenciais(boa);
		// reautenticar.htm answers with a bare JSON boolean, which is why asBoolean is taken on
		// the root node.
		assertTrue(pedir(conCredenciais(get("/peritaje/reautenticar.htm"), credenciais)).asBoolean());
		// Same gabinete and personal but a token other than the one issued at login: the reply
		// carries error NO_AUTENTICADO instead of data.
		JsonNode alleo = pedir(get("/peritaje/entorno.htm").param("gabineteId", "900001").param("personalId", "900001")
				.param("token", "outro"));
		assertEquals("NO_AUTENTICADO", alleo.get("error").asText());

		assertTrue(pedir(conCredenciais(get("/peritaje/logout.htm"), credenciais)).get("completado").asBoolean());
		// After logout the same credentials no longer pass reautenticar.htm, so logout invalidates
		// the token rather than only answering completado.
		assertFalse(pedir(conCredenciais(get("/peritaje/reautenticar.htm"), credenciais)).asBoolean());
	}

	@Test
	public void axendaDoPeritoCasVisitasDeHoxeEDeMana() throws Exception {
		String[] credenciais = entrar();
		// listar.htm with no other parameter gives the day's agenda: exactly two entries in
		// visitasUbicacion with visit 900001 first, so list order is asserted too.
		JsonNode dia = pedir(conCredenciais(get("/peritaje/visita/listar.htm"), credenciais));
		assertEquals(2, dia.get("visitasUbicacion").size());
		assertEquals(900001L, dia.get("visitasUbicacion").get(0).get("id").asLong());

		JsonNode proximas = pedir(conCredenciais(get("/peritaje/visita/proximas.htm"), credenciais));
		// proximas.htm groups visits in an object keyed by numbers written as strings; visit
		// 900002 is expected first under key "1".
		assertEquals(900002L, proximas.get("visitasUbicacionPorDia").get("1").get(0).get("id").asLong());
	}

	@Test
	public void axendaDevolveAsVisitasQueATabletTenSenEnviarCoDesbloqueoPedido() throws Exception {
		String[] credenciais = entrar();
		// idsBloqueos is a JSON document sent as one form parameter; this locks expediente 900001
		// to the first tablet.
		pedir(conCredenciais(post("/peritaje/bloquear.htm"), credenciais).param("idsBloqueos", "{\"expedienteIds\":[900001]}"));
		// A second user signs in and, with its own credentials, asks to unlock the expediente the
		// first tablet holds.
		String[] outro = credenciais(pedir(get("/peritaje/autenticar.htm").param("usuario", "perito2").param("password", "perito2")));
		assertTrue(pedir(conCredenciais(get("/peritaje/solicitarDesbloquear.htm"), outro).param("expedienteId", "900001"))
				.get("completado").asBoolean());

		// The first tablet lists again, naming in idsVisitas the expediente it still has unsent;
		// the visit comes back with the pending unlock request attached as desbloqueoTablet, id
		// 900002.
		JsonNode dia = pedir(conCredenciais(get("/peritaje/visita/listar.htm"), credenciais)
				.param("idsVisitas", "{\"expedienteIds\":[900001]}"));
		assertEquals(2, dia.get("visitasUbicacion").size());
		JsonNode visita = dia.get("visitasUbicacion").get(0);
		assertEquals(900001L, visita.get("id").asLong());
		assertEquals(900002L, visita.get("intervencion").get("expediente").get("desbloqueoTablet").get("id").asLong());
	}

	@Test
	public void bloqueoRexeitadoNoExpedienteDoutraTablet() throws Exception {
		String[] credenciais = entrar();
		// Asks for two locks at once; the reply splits them, and comparing toString output checks
		// both content and the compact array form.
		JsonNode resultado = pedir(conCredenciais(post("/peritaje/bloquear.htm"), credenciais)
				.param("idsBloqueos", "{\"expedienteIds\":[900001,900002]}"));
		assertEquals("[900001]", resultado.get("expedienteOk").toString());
		assertEquals("[900002]", resultado.get("expedienteFail").toString());
		// After the call, expediente 900001 stores bloqueo_id 900001.
		assertEquals(Long.valueOf(900001), jdbc.queryForObject("select bloqueo_id from expedientes.expediente where id = 900001", Long.class));

		// Pedir o desbloqueo do alleo queda anotado para a outra tablet
		assertTrue(pedir(conCredenciais(get("/peritaje/solicitarDesbloquear.htm"), credenciais).param("expedienteId", "900002"))
				.get("completado").asBoolean());
		// desbloqueo_tbl_id on expediente 900002 now holds 900001, the same value this tablet left
		// in bloqueo_id, so it names the requester.
		assertEquals(Long.valueOf(900001), jdbc.queryForObject("select desbloqueo_tbl_id from expedientes.expediente where id = 900002", Long.class));
	}

	@Test
	public void visitaEnviadaGardaseSoNoExpedienteBloqueado() throws Exception {
		String[] credenciais = entrar();
		// Two visits in one payload: 900001, whose expediente is locked below, with state, notes,
		// an avance and a next-visit time, and 900003, which no lock covers.
		String visitas = "[{\"id\":900001,\"estado\":\"REALIZADA\",\"observaciones\":\"Danos no teito\","
				+ "\"avance\":{\"importe\":120.50,\"descripcion\":\"Primeiro avance\"},\"proximaVisita\":\"2030-01-15T10:00:00Z\"},"
				+ "{\"id\":900003,\"estado\":\"REALIZADA\"}]";
		pedir(conCredenciais(post("/peritaje/bloquear.htm"), credenciais).param("idsBloqueos", "{\"expedienteIds\":[900001]}"));

		// exito stays true though one visit fails: accepted ids go to visitasProcesadas and each
		// refused one gets an entry in errores keyed by its id as text.
		JsonNode resultado = pedir(conCredenciais(post("/peritaje/visita/modificar.htm"), credenciais).param("visitas", visitas));
		assertTrue(resultado.get("exito").asBoolean());
		assertEquals("[900001]", resultado.get("visitasProcesadas").toString());
		assertTrue(resultado.get("errores").has("900003"));
		// The locked visit takes the sent state and notes, while 900003 keeps state PENDIENTE.
		assertEquals("REALIZADA", jdbc.queryForObject("select estado from expedientes.visita where id = 900001", String.class));
		assertEquals("Danos no teito", jdbc.queryForObject("select observaciones from expedientes.visita where id = 900001", String.class));
		assertEquals("PENDIENTE", jdbc.queryForObject("select estado from expedientes.visita where id = 900003", String.class));
		// The avance is created and linked to the visit through visita.avance_id.
		assertEquals("Primeiro avance", jdbc.queryForObject("select a.descripcion from expedientes.avance a"
				+ " join expedientes.visita v on v.avance_id = a.id where v.id = 900001", String.class));
		// proximaVisita becomes one new PENDIENTE visit of the same intervention dated on or after
		// the sent time. The audit query after it sorts by entry type then by the creation flag,
		// so the expected text reads: avance created, visit changed, next visit created; row
		// 911001 is left out of the aggregate.
		assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from expedientes.visita where intervencion_id = 900001"
				+ " and estado = 'PENDIENTE' and fecha >= '2030-01-15'", Integer.class));
		// Auditoría: a visita cambiada, a próxima creada e o avance creado
		assertEquals("AVANCE:true,VISITA:false,VISITA:true", jdbc.queryForObject("select string_agg(tipo_entrada || ':' || creacion, ','"
				+ " order by tipo_entrada, creacion) from expedientes.auditoria_entradas_intervencion where intervencion_id = 900001"
				+ " and id <> 911001", String.class));
	}

	@Test
	public void visitaEnviadaGardaOsDatosDaIntervencionQueEdita() throws Exception {
		String[] credenciais = entrar();
		pedir(conCredenciais(post("/peritaje/bloquear.htm"), credenciais).param("idsBloqueos", "{\"expedienteIds\":[900001]}"));
		// A visita tal como a descarga a tablet: outra matrícula no risco e, na valoración, outro valor
		// venal, un dano cambiado, un novo (id provisional) e o Capó quitado
		ObjectNode visita = (ObjectNode) pedir(conCredenciais(get("/peritaje/visita/listar.htm"), credenciais)).get("visitasUbicacion").get(0);
		// put returns the same node, which lets the state change and the step into intervencion
		// share one line.
		ObjectNode intervencion = (ObjectNode) visita.put("estado", "REALIZADA").get("intervencion");
		((ObjectNode) intervencion.get("riesgo")).put("matricula", "5678-FGH");
		ObjectNode valoracion = ((ObjectNode) intervencion.get("valoracionAutos")).put("valorVenal", new BigDecimal("5400.00"));
		ArrayNode danos = (ArrayNode) valoracion.get("impactos").get(0).get("danos");
		// Index of the Faro dereito dano, 0 or 1; the code takes the first impact to hold exactly
		// two danos, the other being at 1 - faro.
		int faro = "Faro dereito".equals(danos.get(0).get("descripcion").asText()) ? 0 : 1;
		((ObjectNode) danos.get(faro)).put("importe", new BigDecimal("195.00"));
		// The importe is set before this removal because removing shifts indices: with faro 1,
		// remove(0) moves Faro dereito to index 0. Leaving an entry out of the array is what makes
		// the server delete that dano.
		danos.remove(1 - faro);
		// A negative id marks a dano created on the tablet; the server inserts it with a real id.
		danos.addObject().put("id", -1).put("descripcion", "Paragolpes").put("importe", new BigDecimal("310.00"));

		JsonNode resultado = pedir(conCredenciais(post("/peritaje/visita/modificar.htm"), credenciais)
				.param("visitas", JSON.createArrayNode().add(visita).toString()));
		assertEquals("[900001]", resultado.get("visitasProcesadas").toString());
		// The riesgo row keeps id 900001 and the intervention still points at it, so the new plate
		// updates the existing riesgo instead of creating another.
		assertEquals("5678-FGH", jdbc.queryForObject("select matricula from expedientes.riesgo where id = 900001", String.class));
		assertEquals(Long.valueOf(900001), jdbc.queryForObject("select riesgo_id from expedientes.intervencion where id = 900001", Long.class));
		// Read as text so the scale counts: the column must hold 5400.00, not 5400.
		assertEquals("5400.00", jdbc.queryForObject("select pt_valor_venal::text from expedientes.valoracion_autos where id = 900001", String.class));
		// Only the edited and the new dano remain for impact 900001, sorted by description; the
		// removed one is gone.
		assertEquals("Faro dereito=195.00,Paragolpes=310.00", jdbc.queryForObject("select string_agg(descripcion || '=' || importe, ','"
				+ " order by descripcion) from expedientes.valoracion_autos_dano where impacto_id = 900001", String.class));
	}

	@Test
	public void valoracionNovaDaTabletEnlazaOsIdsProvisionais() throws Exception {
		String[] credenciais = entrar();
		pedir(conCredenciais(post("/peritaje/bloquear.htm"), credenciais).param("idsBloqueos", "{\"expedienteIds\":[900001]}"));
		// Valoración de diversos feita na tablet: un ben (-1) e un dano do implicado cun dano indemnizable dese ben
		String visitas = "[{\"id\":900001,\"intervencion\":{\"id\":900001,\"valoracionDiversos\":{\"id\":null,"
				+ "\"bienes\":[{\"id\":-1,\"nombre\":\"Continente\"}],\"danos\":[{\"id\":-2,\"implicado\":{\"id\":900001},"
				+ "\"danosIndemnizables\":[{\"id\":-3,\"concepto\":\"Pintura\",\"bien\":{\"id\":-1}}]}]}}}]";
		// Every entity has a null or negative id; -1 appears both on the bien and inside the
		// indemnizable dano, and the server has to resolve that cross reference within this one
		// request.
		pedir(conCredenciais(post("/peritaje/visita/modificar.htm"), credenciais).param("visitas", visitas));

		// The joins match only if the Pintura row points at the Continente bien, its implicado
		// dano belongs to implicado 900001, that dano and the bien share one valoracion, and the
		// intervention's val_diversos_id points at that new valoracion.
		assertEquals("Continente/900001/900001", jdbc.queryForObject("select b.nombre || '/' || di.implicado_id || '/' || v.intervencion_id"
				+ " from expedientes.valoracion_diversos_dano d join expedientes.bien b on b.bien_id = d.bien_id"
				+ " join expedientes.valoracion_diversos_implicado_dano di on di.id = d.valoracion_diversos_implicado_dano_id"
				+ " join expedientes.valoracion_diversos v on v.id = di.valoracion_diversos_id and v.id = b.valoracion_id"
				+ " join expedientes.intervencion i on i.val_diversos_id = v.id where d.concepto = 'Pintura'", String.class));
	}

	@Test
	public void listasDeValoresDaTabletGardanse() throws Exception {
		String[] credenciais = entrar();
		pedir(conCredenciais(post("/peritaje/bloquear.htm"), credenciais).param("idsBloqueos", "{\"expedienteIds\":[900001]}"));
		// Unha fase do vehículo marcada no seguimento e o desglose de impostos dun dano do implicado
		ObjectNode visita = (ObjectNode) pedir(conCredenciais(get("/peritaje/visita/listar.htm"), credenciais)).get("visitasUbicacion").get(0);
		ObjectNode intervencion = (ObjectNode) visita.get("intervencion");
		((ObjectNode) intervencion.get("seguimientoReparacion")).putArray("estadosVehiculo").add("_1DESMONTAJE");
		// A new valoracionDiversos with one implicado dano and one tax line: a 100.00 base plus
		// 21.00 tax gives the 121.00 total, with impuesto 913001.
		intervencion.set("valoracionDiversos", JSON.readTree("{\"id\":null,\"danos\":[{\"id\":-1,\"implicado\":{\"id\":900001},"
				+ "\"desgloseImportes\":[{\"baseImponible\":100.00,\"importeImpuesto\":21.00,\"total\":121.00,\"impuesto\":{\"id\":913001}}]}]}"));
		pedir(conCredenciais(post("/peritaje/visita/modificar.htm"), credenciais).param("visitas", JSON.createArrayNode().add(visita).toString()));

		// string_agg over every row of seguimiento 913001 returning only _1DESMONTAJE shows the
		// stored list equals the sent one.
		assertEquals("_1DESMONTAJE", jdbc.queryForObject("select string_agg(estado_vehiculo, ',') from expedientes.seguimiento_estado_vehiculo"
				+ " where seguimiento_id = 913001", String.class));
		// The breakdown keeps total and tax id; the join reaches intervention 900001 through its
		// val_diversos_id.
		assertEquals("121.00/913001", jdbc.queryForObject("select d.importe_total || '/' || d.impuesto_id"
				+ " from expedientes.valoracion_diversos_implicado_dano_desglose_imp d join expedientes.valoracion_diversos_implicado_dano di"
				+ " on di.id = d.dano_implicado_id join expedientes.intervencion i on i.val_diversos_id = di.valoracion_diversos_id"
				+ " where i.id = 900001", String.class));
	}

	@Test
	public void fotografiaSubidaServeseEBorrase() throws Exception {
		String[] credenciais = entrar();
		// The bytes only need to come back identical from verFoto.htm.
		byte[] imaxe = { (byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9 };
		// Multipart upload of one file under part name archivo, plus visitaId, a json parameter
		// with name and description, and three flags; esDestacada true is what makes it the
		// intervention's highlighted photo.
		JsonNode subida = pedir(conCredenciais(fileUpload("/peritaje/visita/enviarAdjuntos.htm")
				.file(new MockMultipartFile("archivo", "foto1.jpg", "image/jpeg", imaxe)), credenciais)
				.param("visitaId", "900001").param("json", "{\"nombreArchivo\":\"foto1.jpg\",\"descripcion\":\"Fachada\"}")
				.param("esDocumento", "false").param("esCroquis", "false").param("esDestacada", "true"));
		assertTrue(subida.get("completado").asBoolean());
		// queryForObject needs exactly one photo for visit 900001, so this also checks the upload
		// made a single row.
		Long fotoId = jdbc.queryForObject("select id from expedientes.fotografia where visita_id = 900001", Long.class);
		assertEquals(fotoId, jdbc.queryForObject("select foto_destacada_id from expedientes.intervencion where id = 900001", Long.class));

		// Not parsed as JSON: verFoto.htm returns the raw image bytes, read straight from the
		// response.
		byte[] servida = mvc.perform(conCredenciais(get("/peritaje/visita/verFoto.htm"), credenciais).param("fotoId", fotoId.toString()))
				.andReturn().getResponse().getContentAsByteArray();
		assertArrayEquals(imaxe, servida);

		// borrarFotos.htm is judged by status 200 and by the fotografia row being gone, not by a
		// body.
		assertEquals(200, mvc.perform(conCredenciais(get("/peritaje/visita/borrarFotos.htm"), credenciais)
				.param("fotoId", fotoId.toString())).andReturn().getResponse().getStatus());
		assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from expedientes.fotografia where visita_id = 900001", Integer.class));
	}

	@Test
	public void duasFotografiasCoMesmoNomeGardanAsDuasImaxes() throws Exception {
		String[] credenciais = entrar();
		// Two different payloads uploaded under the same file name.
		byte[][] imaxes = { { (byte) 0xFF, (byte) 0xD8, 1, (byte) 0xFF, (byte) 0xD9 }, { (byte) 0xFF, (byte) 0xD8, 2, (byte) 0xFF, (byte) 0xD9 } };
		for (byte[] imaxe : imaxes) {
			assertTrue(pedir(conCredenciais(fileUpload("/peritaje/visita/enviarAdjuntos.htm")
					.file(new MockMultipartFile("archivo", "foto.jpg", "image/jpeg", imaxe)), credenciais)
					.param("visitaId", "900001").param("json", "{\"nombreArchivo\":\"foto.jpg\"}")
					.param("esDocumento", "false").param("esCroquis", "false").param("esDestacada", "false")).get("completado").asBoolean());
		}
		// Ids in ascending order follow upload order, so each id pairs with the bytes sent in that
		// position; had the second upload overwritten the first file, the first comparison would
		// fail.
		List<Long> ids = jdbc.queryForList("select id from expedientes.fotografia where visita_id = 900001 order by id", Long.class);
		for (int i = 0; i < imaxes.length; i++) {
			assertArrayEquals(imaxes[i], mvc.perform(conCredenciais(get("/peritaje/visita/verFoto.htm"), credenciais)
					.param("fotoId", ids.get(i).toString())).andReturn().getResponse().getContentAsByteArray());
		}
	}

	// Signs in as user perito with the correct password and returns its credentials; tests needing
	// a second tablet sign in by themselves.
	private String[] entrar() throws Exception {
		return credenciais(pedir(get("/peritaje/autenticar.htm").param("usuario", "perito").param("password", "perito")));
	}

	// Reads only the first gabinete of the login reply; the order gabineteId, personalId, token is
	// the one conCredenciais expects.
	private static String[] credenciais(JsonNode login) {
		JsonNode gabinete = login.get("gabinetes").get(0);
		return new String[] { gabinete.get("gabineteId").asText(), gabinete.get("personalId").asText(), gabinete.get("token").asText() };
	}

	// Adds the three parameters each tablet call after login carries; the first test shows what a
	// foreign or logged-out token gets back.
	private static MockHttpServletRequestBuilder conCredenciais(MockHttpServletRequestBuilder peticion, String[] credenciais) {
		return peticion.param("gabineteId", credenciais[0]).param("personalId", credenciais[1]).param("token", credenciais[2]);
	}

	// The status code is not checked; assertions work on the parsed body alone.
	private JsonNode pedir(MockHttpServletRequestBuilder peticion) throws Exception {
		String corpo = mvc.perform(peticion).andReturn().getResponse().getContentAsString();
		return JSON.readTree(corpo);
	}
}
