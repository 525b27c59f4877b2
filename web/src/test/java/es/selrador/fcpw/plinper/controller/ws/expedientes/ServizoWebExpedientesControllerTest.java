/*
 * Runs the XML web service for expedientes end to end through MockMvc. Each request passes the IP
 * filter, the authentication filter and the dispatcher servlet, all built from the real data and
 * servlet contexts. The database is seeded by a SQL script before each test. Requests go through
 * pedir, which adds the servlet path, the XML content type and the seeded service user's Basic
 * header. Results are checked on the status, the response XML and direct JDBC queries. No test
 * transaction wraps these tests, so changes stay until the next seed run, and the external
 * communication test removes its configuration key itself.
 */
package es.selrador.fcpw.plinper.controller.ws.expedientes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import es.selrador.fcpw.plinper.controller.FiltroIP;
import es.selrador.fcpw.plinper.controller.ws.FiltroAutenticacionServicioWeb;
import stubs.soliss.SolissStandIn;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import javax.sql.DataSource;

import org.apache.commons.codec.binary.Base64;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * Servizo web XML de expedientes (/ws/expedientes/...) a través de FiltroIP,
 * FiltroAutenticacionServicioWeb e o DispatcherServlet contra PostgreSQL, cos datos de
 * sql/tablet-demo.sql (usuario "ws" do gabinete 912001, intervención WS-1-A coa visita 912001) e os
 * XML de exemplo de web/ws-expedientes.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		// The data context is the parent and the servlet context the child, so controllers can use
		// the data beans.
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-config-datos.xml"),
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-servlet.xml") })
public class ServizoWebExpedientesControllerTest {

	@Autowired
	private WebApplicationContext contexto;

	@Autowired
	private DataSource dataSource;

	private MockMvc mvc;

	private JdbcTemplate jdbc;

	@Before
	public void sementar() throws Exception {
		// Runs again before every test; the tests that count expedientes expect it to leave
		// exactly one for gabinete 912001.
		DatabasePopulatorUtils.execute(new ResourceDatabasePopulator(new ClassPathResource("sql/tablet-demo.sql")), dataSource);
		jdbc = new JdbcTemplate(dataSource);
		FiltroIP filtroIP = new FiltroIP();
		MockFilterConfig configuracion = new MockFilterConfig();
		// Only the default remote address of MockMvc requests is allowed, so every request passes
		// the IP filter.
		configuracion.addInitParameter("ips", "127.0.0.1");
		filtroIP.init(configuracion);
		FiltroAutenticacionServicioWeb filtroAutenticacion = new FiltroAutenticacionServicioWeb();
		// The filter is created outside the context, so its dependencies are injected here rather
		// than during init.
		contexto.getAutowireCapableBeanFactory().autowireBean(filtroAutenticacion);
		// Filters run in the order they are added, so the IP check comes first.
		mvc = MockMvcBuilders.webAppContextSetup(contexto).addFilters(filtroIP, filtroAutenticacion).build();
	}

	@Test
	public void creaElExpedienteDelXmlYRechazaElQueRompeElEsquema() throws Exception {
		// Without a Basic header the request stops at the authentication filter with 401.
		assertEquals(401, mvc.perform(ws(post("/ws/expedientes/crear"), null).content(ejemplo("expediente.xml"))).andReturn().getResponse()
				.getStatus());

		MockHttpServletResponse creado = pedir(post("/ws/expedientes/crear").content(ejemplo("expediente.xml")));
		assertEquals(201, creado.getStatus());
		// The new intervention is found through the claim code that the example XML carries,
		// limited to this gabinete.
		String codigo = jdbc.queryForObject("select i.codigo_intervencion from expedientes.intervencion i join expedientes.expediente e"
				+ " on e.id = i.expediente_id where e.gabinete_id = 912001 and e.codigo_siniestro = 'SIN-WS-2'", String.class);
		assertTrue(creado.getContentAsString().contains("<codigoIntervencion>" + codigo + "</codigoIntervencion>"));
		// One concatenated string checks the state, the insured party's name, the plate and the
		// responsible expert in a single query.
		assertEquals("ABIERTA/Ana Pazos/1234BCD/912001", jdbc.queryForObject("select s.estado || '/' || a.razon_social || '/' || r.matricula"
				+ " || '/' || p.personal_id from expedientes.intervencion i join expedientes.estado_intervencion s on s.id = i.estado_actual_id"
				+ " join expedientes.riesgo r on r.id = i.riesgo_id join expedientes.implicado a on a.id = r.implicado_id"
				+ " join expedientes.intervencion_peritos p on p.intervencion_id = i.id and p.responsable where i.codigo_intervencion = ?"
				+ " and i.expediente_id in (select id from expedientes.expediente where gabinete_id = 912001)", String.class, codigo));

		// The error names the matriculaVehiculo element that breaks the schema.
		MockHttpServletResponse rechazado = pedir(post("/ws/expedientes/crear").content(ejemplo("expediente-erroneo.xml")));
		assertEquals(400, rechazado.getStatus());
		assertTrue(rechazado.getContentAsString(), rechazado.getContentAsString().contains("matriculaVehiculo"));
	}

	@Test
	public void sinRiesgoQueSePeritaLaValoracionNoSeCrea() throws Exception {
		// Removing the riesgoQueSePerita element gives 400 naming it, and the count below shows
		// that nothing was stored.
		MockHttpServletResponse rechazado = pedir(post("/ws/expedientes/crear").content(ejemplo("expediente.xml")
				.replaceFirst("<riesgoQueSePerita>0</riesgoQueSePerita>", "")));
		assertEquals(400, rechazado.getStatus());
		assertTrue(rechazado.getContentAsString(), rechazado.getContentAsString().contains("riesgoQueSePerita"));
		assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from expedientes.expediente where gabinete_id = 912001", Integer.class));
	}

	@Test
	public void sinElAltaPorServicioWebElGabineteNoCreaExpedientes() throws Exception {
		// With the gabinete's flag for web service creation off, creation is refused with 403 and
		// an XML error, and nothing is stored.
		jdbc.update("update control.gabinete set alta_expedientes_servicio_web = false where id = 912001");
		MockHttpServletResponse rechazado = pedir(post("/ws/expedientes/crear").content(ejemplo("expediente.xml")));
		assertEquals(403, rechazado.getStatus());
		assertTrue(rechazado.getContentAsString(), rechazado.getContentAsString().contains("<error><descripcion>"));
		assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from expedientes.expediente where gabinete_id = 912001", Integer.class));
	}

	@Test
	public void modificaSoloLoQueTraeElXml() throws Exception {
		// The codigo parameter selects which intervention to change.
		assertEquals(200, pedir(post("/ws/expedientes/modificar").param("codigo", "WS-1-A").content(ejemplo("modificacion.xml"))).getStatus());
		// A single query across intervention and expediente compares three fields at once.
		assertEquals("Encargo revisado/Golpe por alcance en rotonda/SIN-WS", jdbc.queryForObject("select i.observaciones || '/'"
				+ " || e.descripcion_siniestro || '/' || e.codigo_siniestro from expedientes.intervencion i join expedientes.expediente e"
				+ " on e.id = i.expediente_id where i.id = 912001", String.class));
	}

	@Test
	public void unaFechaDeEncargoSinHoraConservaLaHora() throws Exception {
		// The seeded intervention gets a date with a time, and its flag is set to say a time was
		// given. A date-only value must then replace the day while keeping both the time and the
		// flag.
		jdbc.update("update expedientes.intervencion set fecha_encargo = '2030-01-10 10:30', hay_hora_encargo = true where id = 912001");
		assertEquals(200, pedir(post("/ws/expedientes/modificar").param("codigo", "WS-1-A")
				.content("<expediente><fechaEncargo>2030-01-15</fechaEncargo></expediente>")).getStatus());
		assertEquals("2030-01-15 10:30/true", jdbc.queryForObject("select to_char(fecha_encargo, 'YYYY-MM-DD HH24:MI') || '/' || hay_hora_encargo"
				+ " from expedientes.intervencion where id = 912001", String.class));
	}

	@Test
	public void cambiaElEstadoDeLaIntervencionYLaReabre() throws Exception {
		// A new intervention is used because WS-1-A has a pending visit that blocks closing.
		String codigo = codigoCreado();
		// RESPONSABLE moves the intervention to pending closure by the responsible expert; TECNICO
		// afterwards reopens it.
		MockHttpServletResponse cerrada = pedir(post("/ws/expedientes/intervencion/estado").param("codigo", codigo)
				.param("tipoReapertura", "RESPONSABLE").param("motivo", "Informe hecho"));
		assertEquals(cerrada.getContentAsString(), 200, cerrada.getStatus());
		assertEquals("PENDIENTE_CIERRE_RESPONSABLE", estado(codigo));

		assertEquals(200, pedir(post("/ws/expedientes/intervencion/estado").param("codigo", codigo).param("tipoReapertura", "TECNICO")
				.param("motivo", "Falta una foto")).getStatus());
		assertEquals("ABIERTA", estado(codigo));

		// Con la visita pendiente de WS-1-A no se cierra: el error es el mensaje de la clave del helper
		MockHttpServletResponse rechazado = pedir(post("/ws/expedientes/intervencion/estado").param("codigo", "WS-1-A").param("tipoReapertura",
				"RESPONSABLE"));
		// The pending visit on WS-1-A makes the state change fail with 400.
		assertEquals(400, rechazado.getStatus());
	}

	@Test
	public void exportaElExpedienteYSusDocumentos() throws Exception {
		String exportado = pedir(get("/ws/expedientes/exportar").param("codigo", "WS-1-A")).getContentAsString();
		// The exported XML starts with a declaration and has an expedientes root.
		assertTrue(exportado, exportado.startsWith("<?xml") && exportado.contains("<expedientes><expediente>"));
		assertTrue(exportado, exportado.contains("<codigoIntervencion>WS-1-A</codigoIntervencion>"));

		// Unha fotografía da visita, co seu ficheiro no repositorio
		File ficheros = Files.createTempDirectory("plinper-ws").toFile();
		jdbc.update("update comun.repositorio_ficheros set path = ? where id = 900001", ficheros.getPath());
		Files.write(new File(ficheros, "foto.jpg").toPath(), new byte[] { 1, 2, 3 });
		jdbc.update("insert into expedientes.fotografia (id, confidencial, destacado, interno, minutable, enviar_compania, descripcion, nombre_archivo,"
				+ " path_fichero, repositorio_id, visita_id) values (912001, false, false, false, false, true, 'Fachada', 'foto.jpg', 'foto.jpg', 900001, 912001)");
		String documentos = pedir(get("/ws/expedientes/documentos").param("codigo", "WS-1-A")).getContentAsString();
		// Bytes 1, 2 and 3 split into the 6-bit groups 000000 010000 001000 000011, which encode
		// as AQID.
		assertTrue(documentos, documentos.contains("<descripcion>Fachada</descripcion>") && documentos.contains("<base64>AQID</base64>"));
		// The other seeded code, DEMO-1-1, is answered with 400.
		assertEquals(400, pedir(get("/ws/expedientes/documentos").param("codigo", "DEMO-1-1")).getStatus());
	}

	@Test
	public void cambiaLaFechaYElEstadoDeLaVisita() throws Exception {
		// Date, time and state arrive as separate parameters and are stored together on the visit.
		assertEquals(200, pedir(post("/ws/expedientes/visita").param("id", "912001").param("fecha", "2030-01-15").param("hora", "12:30")
				.param("estado", "REALIZADA")).getStatus());
		assertEquals("2030-01-15 12:30/REALIZADA", jdbc.queryForObject("select to_char(fecha, 'YYYY-MM-DD HH24:MI') || '/' || estado"
				+ " from expedientes.visita where id = 912001", String.class));
	}

	@Test
	public void elCambioDeUnaVisitaDeSolissSeLeComunica() throws Exception {
		// The JVM-wide default socket factory is saved so the finally block can restore it for
		// later tests.
		SSLSocketFactory anterior = HttpsURLConnection.getDefaultSSLSocketFactory();
		try (SolissStandIn soliss = new SolissStandIn("G12", "usu-ws", "clave-ws")) {
			// The client factory lets HTTPS calls reach the local fake server.
			HttpsURLConnection.setDefaultSSLSocketFactory(soliss.getSocketFactoryCliente());
			jdbc.update("delete from control.configuracion_modulos where clave = 'SOLISS_WS_XML_URL_BASE'");
			// Delete before insert keeps a single URL row. The gabinete's communication settings
			// and the intervention's protocol route the visit change to the fake server.
			jdbc.update("insert into control.configuracion_modulos (clave, valor) values ('SOLISS_WS_XML_URL_BASE', ?)", soliss.getUrl());
			jdbc.update("insert into comunicaciones.configuracion_comunicacion_gabinetes (id, gabinete_id, protocolo, id_externo, usuario_externa,"
					+ " password_externa) values (912001, 912001, 'SOLISS', 'G12', 'usu-ws', 'clave-ws')");
			jdbc.update("update expedientes.intervencion set protocolo_comunicacion = 'SOLISS' where id = 912001");

			assertEquals(200, pedir(post("/ws/expedientes/visita").param("id", "912001").param("fecha", "2030-01-16")).getStatus());
			// SOLISS recibe la visita modificada tras confirmar la transacción, en otro hilo
			for (int i = 0; i < 100 && jdbc.queryForObject("select count(*) from comunicaciones.comunicacion where tipo = 'ModificarVisita'"
					+ " and id_entidad = 912001", Integer.class) == 0; i++) {
				Thread.sleep(100);
			}
			// The fake server received a PUT on the path built from the intervention code and the
			// visit id.
			assertEquals("PUT Expedientes/Intervenciones/WS-1-A/Visitas/912001", soliss.getRecibidas().get(0).metodo + " "
					+ soliss.getRecibidas().get(0).ruta);
		} finally {
			HttpsURLConnection.setDefaultSSLSocketFactory(anterior);
			// Needed because no transaction rolls this key back.
			jdbc.update("delete from control.configuracion_modulos where clave = 'SOLISS_WS_XML_URL_BASE'");
		}
	}

	@Test
	public void losErroresDeLaPeticionVuelvenComoErrorXml400() throws Exception {
		// Each of these gives 400 with an XML error: a missing codigo, a reopening type the
		// endpoint rejects, a date written day/month/year, and month 31.
		for (MockHttpServletRequestBuilder peticion : new MockHttpServletRequestBuilder[] { post("/ws/expedientes/modificar").content(ejemplo("modificacion.xml")),
				post("/ws/expedientes/intervencion/estado").param("codigo", "WS-1-A").param("tipoReapertura", "CERRADA"),
				post("/ws/expedientes/visita").param("id", "912001").param("fecha", "15/01/2030"),
				post("/ws/expedientes/visita").param("id", "912001").param("fecha", "2030-31-01") }) {
			MockHttpServletResponse erro = pedir(peticion);
			assertEquals(erro.getContentAsString(), 400, erro.getStatus());
			assertTrue(erro.getContentAsString(), erro.getContentAsString().contains("<error><descripcion>"));
		}
	}

	@Test
	public void listaLosPeritosDelGabinete() throws Exception {
		String peritos = pedir(get("/ws/expedientes/peritos")).getContentAsString();
		// The seeded expert 912001 comes first in the list.
		assertTrue(peritos, peritos.contains("<peritos><perito><id>912001</id>"));
	}

	private String codigoCreado() throws Exception {
		String creado = pedir(post("/ws/expedientes/crear").content(ejemplo("expediente.xml"))).getContentAsString();
		// (?s) lets .* cross line breaks, and the greedy prefix keeps the text of the last
		// codigoIntervencion element. If there is no such element, the whole response comes back
		// unchanged.
		return creado.replaceAll("(?s).*<codigoIntervencion>(.*)</codigoIntervencion>.*", "$1");
	}

	private String estado(String codigo) {
		// Limited to gabinete 912001's expedientes, like the checks made after creation.
		return jdbc.queryForObject("select s.estado from expedientes.intervencion i join expedientes.estado_intervencion s"
				+ " on s.id = i.estado_actual_id where i.codigo_intervencion = ?"
				+ " and i.expediente_id in (select id from expedientes.expediente where gabinete_id = 912001)", String.class, codigo);
	}

	private static String ejemplo(String nome) throws Exception {
		// Read as UTF-8 from ws-expedientes, relative to the working directory.
		return new String(Files.readAllBytes(new File("ws-expedientes", nome).toPath()), StandardCharsets.UTF_8);
	}

	private static MockHttpServletRequestBuilder ws(MockHttpServletRequestBuilder peticion, String credenciais) {
		// Setting the servlet path to /ws makes the filters and dispatcher treat requests as
		// falling under /ws.
		peticion.servletPath("/ws").contentType(MediaType.APPLICATION_XML);
		if (credenciais != null) {
			peticion.header("Authorization", "Basic " + Base64.encodeBase64String(credenciais.getBytes(StandardCharsets.UTF_8)));
		}
		return peticion;
	}

	private MockHttpServletResponse pedir(MockHttpServletRequestBuilder peticion) throws Exception {
		// Every request carries the seeded service user's fixed Basic credentials.
		return mvc.perform(ws(peticion, "ws:ws")).andReturn().getResponse();
	}
}
