/*
 * Checks that edits and deletions on intervention 900001, marked with the 'SOLISS' protocol value,
 * send the matching HTTP requests to a local SolissStandIn server. It also checks that each of
 * them is recorded in comunicaciones.comunicacion. sementar seeds tablet-demo.sql and stores the
 * server's URL under the module key SOLISS_WS_XML_URL_BASE. It installs the server's client socket
 * factory as the JVM-wide default for HttpsURLConnection and sets up the gabinete's communication
 * configuration. pechar puts the factory back, removes the key and deletes the communication rows
 * added since the id remembered at start. Requests leave from another thread, so the tests first
 * wait for enough recorded rows and then compare the server's received method and path, in order.
 */
package es.selrador.fcpw.plinper.controller.expedientes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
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
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import stubs.soliss.SolissStandIn;

/**
 * Os cambios feitos a man nunha intervención que vai por SOLISS chegan ao substituto de SOLISS:
 * a valoración (modificación da intervención), unha visita nova, unha solicitude co seu tipo, a
 * minuta e a factura; os borrados da ficha da intervención (visita e avance, que quedan na
 * auditoría, solicitude, fotografía, implicado), o da minuta, a intervención engadida ao
 * expediente, unha nota, e as fotografías e documentos que sobe ou borra a tablet.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-config-datos.xml"),
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-servlet.xml") })
public class ComunicacionSolissEdicionTest {

	@Autowired
	private WebApplicationContext contexto;

	@Autowired
	private DataSource dataSource;

	private MockMvc mvc;

	private JdbcTemplate jdbc;

	private MockHttpSession sesion;

	// Keeps every request it receives; getRecibidas is read in arrival order.
	private SolissStandIn soliss;

	// The default HTTPS factory is JVM-wide, so the previous one is kept and restored in pechar to
	// avoid affecting other test classes.
	private SSLSocketFactory anterior;

	// Highest communication id before the test; pechar deletes only protocol rows above it.
	private Long ultimaComunicacion;

	@Before
	public void sementar() throws Exception {
		DatabasePopulatorUtils.execute(new ResourceDatabasePopulator(new ClassPathResource("sql/tablet-demo.sql")), dataSource);
		jdbc = new JdbcTemplate(dataSource);
		// coalesce gives 0 instead of null when the table is empty.
		ultimaComunicacion = jdbc.queryForObject("select coalesce(max(id), 0) from comunicaciones.comunicacion", Long.class);
		es.selrador.fcpw.proba.ContextoProba.senFacturacionDemo(jdbc);
		// Built with the same external id, user and password that are inserted into the gabinete's
		// communication configuration below, so both sides agree on them.
		soliss = new SolissStandIn("G-DEMO", "usu-demo", "clave-demo");
		anterior = HttpsURLConnection.getDefaultSSLSocketFactory();
		// Every HttpsURLConnection the application opens from now on uses the server's client
		// factory, which lets it connect to the server's URL.
		HttpsURLConnection.setDefaultSSLSocketFactory(soliss.getSocketFactoryCliente());
		// Deleted first so the insert below does not clash with a row left by the seed or by an
		// earlier run.
		jdbc.update("delete from control.configuracion_modulos where clave = 'SOLISS_WS_XML_URL_BASE'");
		jdbc.update("insert into control.configuracion_modulos (clave, valor) values ('SOLISS_WS_XML_URL_BASE', ?)", soliss.getUrl());
		jdbc.update("insert into comunicaciones.configuracion_comunicacion_gabinetes (id, gabinete_id, protocolo, id_externo, usuario_externa, password_externa)"
				+ " values (918001, 900001, 'SOLISS', 'G-DEMO', 'usu-demo', 'clave-demo')");
		// A fresh temporary directory gives the uploaded files a writable repository path.
		jdbc.update("update comun.repositorio_ficheros set path = ? where id = 900001", Files.createTempDirectory("plinper-soliss").toString());
		jdbc.update("update expedientes.intervencion set protocolo_comunicacion = 'SOLISS', id_externo = 'SIN-1' where id = 900001");
		jdbc.update("update expedientes.visita set estado = 'REALIZADA' where id = 900001");
		// Datos de facturación da compañía, que levan a minuta e a factura
		jdbc.update("update maestras.compania set fact_razon_social = 'Compañía demo SA', fact_cif = 'A15000001', fact_direccion = 'Rúa Real 1',"
				+ " fact_codigo_postal = '15001' where id = 900001");
		mvc = MockMvcBuilders.webAppContextSetup(contexto).build();
		sesion = new MockHttpSession();
		sesion.setAttribute("PLINPER_SESSION_PERSONAL_ID", 900001L);
		sesion.setAttribute("PLINPER_SESSION_GABINETE_ID", 900001L);
	}

	@After
	public void pechar() {
		HttpsURLConnection.setDefaultSSLSocketFactory(anterior);
		soliss.close();
		jdbc.update("delete from control.configuracion_modulos where clave = 'SOLISS_WS_XML_URL_BASE'");
		// As comunicacións anotadas (os borrados non levan ficheiro, e tablet-demo.sql non as quita) van con elas
		jdbc.update("delete from comunicaciones.comunicacion where protocolo_comunicacion = 'SOLISS' and id > ?", ultimaComunicacion);
	}

	@Test
	public void osCambiosDaIntervencionCheganASoliss() throws Exception {
		// Each of the five posts below should produce one outgoing request, in the order they are
		// made.
		mvc.perform(post("/expedientes/expediente/intervencion/valoracionAutos.htm").session(sesion).param("intervencionId", "900001")
				.param("model.moChapaTaller", "30"));
		mvc.perform(post("/expedientes/expediente/visita/editar.htm").session(sesion).param("intervencionId", "900001")
				.param("model.fecha", "03/03/2030 12:00").param("model.estado", "PENDIENTE").param("model.destino", "EN_LOCAL"));
		mvc.perform(post("/expedientes/expediente/notificacion/editar.htm").session(sesion).param("intervencionId", "900001")
				.param("tipoSolicitud", "918001").param("motivo", "Facturas da reparación"));
		mvc.perform(post("/expedientes/facturacion/minuta.htm").session(sesion).param("intervencionId", "900001").param("honorarioId", "918001"));
		mvc.perform(post("/expedientes/facturacion/factura/crear.htm").session(sesion).param("intervencionId", "900001").param("modo", "NORMAL"));

		// As peticións van nun fío aparte, unha tras outra, e cada unha queda anotada despois
		long limite = System.currentTimeMillis() + 30000;
		// Polls every 200 ms until five rows exist for repositorio 900001 or 30 s pass, so a slow
		// send makes the assertions fail instead of hanging.
		while (jdbc.queryForObject("select count(*) from comunicaciones.comunicacion where protocolo_comunicacion = 'SOLISS'"
				+ " and repositorio_id = 900001", Integer.class) < 5 && System.currentTimeMillis() < limite) {
			Thread.sleep(200);
		}
		List<String> rutas = new ArrayList<String>();
		// A copy is iterated so requests that arrive meanwhile do not disturb the loop.
		for (SolissStandIn.Peticion peticion : new ArrayList<SolissStandIn.Peticion>(soliss.getRecibidas())) {
			rutas.add(peticion.metodo + " " + peticion.ruta);
		}
		// Exactly five: the valuation PUT, the visit POST, the request POST, the minuta POST, and
		// the invoice post, which shows up as a PUT on that minuta addressed by its minuta_id.
		assertEquals(5, rutas.size());
		assertEquals("PUT Expedientes/Intervenciones/DEMO-1-1", rutas.get(0));
		assertEquals("POST Expedientes/Intervenciones/DEMO-1-1/Visitas", rutas.get(1));
		// A visita nova queda na auditoría
		assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from expedientes.auditoria_entradas_intervencion a join expedientes.visita v"
				+ " on v.id = a.id_entrada where a.tipo_entrada = 'VISITA' and a.creacion and v.intervencion_id = 900001 and v.fecha = '2030-03-03 12:00'",
				Integer.class));
		// queryForObject fails unless exactly one request row of this type by this creator exists.
		Long solicitude = jdbc.queryForObject("select id from expedientes.notificacion where intervencion_id = 900001 and tipo_solicitud_id = 918001"
				+ " and creador_id = 900001", Long.class);
		assertEquals("POST Expedientes/Intervenciones/DEMO-1-1/Solicitudes", rutas.get(2));
		assertEquals("POST Expedientes/Intervenciones/DEMO-1-1/Minutas", rutas.get(3));
		Long minuta = jdbc.queryForObject("select minuta_id from expedientes.minuta where intervencion_id = 900001", Long.class);
		assertEquals("PUT Expedientes/Intervenciones/DEMO-1-1/Minutas/" + minuta, rutas.get(4));
	}

	@Test
	public void osBorradosDaFichaCheganASolissEQuedanNaAuditoria() throws Exception {
		// Taken from the database clock so it can be compared with the fecha column that recibidas
		// filters on.
		Timestamp inicio = jdbc.queryForObject("select localtimestamp", Timestamp.class);
		// O cambio de data da visita queda na auditoría antes do borrado
		mvc.perform(post("/expedientes/expediente/visita/editar.htm").session(sesion).param("intervencionId", "900001").param("visitaId", "900002")
				.param("model.fecha", "04/03/2030 12:00").param("model.estado", "PENDIENTE").param("model.destino", "EN_LOCAL"));
		// The date change leaves one audit row that is neither a deletion nor a creation, credited
		// to the session's staff member.
		assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from expedientes.auditoria_entradas_intervencion where intervencion_id = 900001"
				+ " and tipo_entrada = 'VISITA' and id_entrada = 900002 and not borrado and not creacion and personal_id = 900001", Integer.class));
		// Waits for the edit's PUT before deleting, so the server gets the change before the
		// deletion.
		recibidas(inicio, 1);
		mvc.perform(post("/expedientes/expediente/visita/borrar.htm").session(sesion).param("intervencionId", "900001").param("visitaId", "900002"));
		mvc.perform(post("/expedientes/expediente/avance/borrar.htm").session(sesion).param("intervencionId", "900001").param("avanceId", "911001"));
		mvc.perform(post("/expedientes/expediente/notificacion/borrar.htm").session(sesion).param("intervencionId", "900001")
				.param("notificacionId", "911001"));
		// Unha visita con avance non se borra
		mvc.perform(post("/expedientes/expediente/visita/borrar.htm").session(sesion).param("intervencionId", "900001").param("visitaId", "913001"));

		assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from expedientes.visita where id = 900002", Integer.class));
		assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from expedientes.visita where id = 913001", Integer.class));
		assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from expedientes.avance where id = 911001", Integer.class));
		assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from expedientes.notificacion where id = 911001", Integer.class));
		// Deleting the visit and the avance each leaves an audit row with borrado set.
		assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from expedientes.auditoria_entradas_intervencion where intervencion_id = 900001"
				+ " and tipo_entrada = 'VISITA' and id_entrada = 900002 and borrado and personal_id = 900001", Integer.class));
		assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from expedientes.auditoria_entradas_intervencion where intervencion_id = 900001"
				+ " and tipo_entrada = 'AVANCE' and id_entrada = 911001 and borrado and personal_id = 900001", Integer.class));

		// Four requests: the PUT, then the three DELETEs in the order posted; the refused deletion
		// of visit 913001 sends nothing.
		List<String> rutas = recibidas(inicio, 4);
		assertEquals(4, rutas.size());
		assertEquals("PUT Expedientes/Intervenciones/DEMO-1-1/Visitas/900002", rutas.get(0));
		assertEquals("DELETE Expedientes/Intervenciones/DEMO-1-1/Visitas/900002", rutas.get(1));
		assertEquals("DELETE Expedientes/Intervenciones/DEMO-1-1/Avances/911001", rutas.get(2));
		assertEquals("DELETE Expedientes/Intervenciones/DEMO-1-1/Solicitudes/911001", rutas.get(3));
	}

	@Test
	public void asFotografiasEDocumentosDaTabletCheganASoliss() throws Exception {
		Timestamp inicio = jdbc.queryForObject("select localtimestamp", Timestamp.class);
		// Logs in the way the tablet does; the first gabinete of the JSON answer gives the
		// gabineteId, personalId and token that every tablet call below must carry.
		JsonNode gabinete = new ObjectMapper().readTree(mvc.perform(get("/peritaje/autenticar.htm").param("usuario", "perito").param("password", "perito"))
				.andReturn().getResponse().getContentAsString()).get("gabinetes").get(0);
		String[] credenciais = { gabinete.get("gabineteId").asText(), gabinete.get("personalId").asText(), gabinete.get("token").asText() };
		// A tablet sobe unha fotografía e un documento da visita; a fotografía bórrase na ficha, o documento desde a tablet
		String foto = mvc.perform(fileUpload("/peritaje/visita/enviarAdjuntos.htm").file(new MockMultipartFile("archivo", "foto1.jpg", "image/jpeg",
				new byte[] { (byte) 0xFF, (byte) 0xD8, 1, 2, (byte) 0xFF, (byte) 0xD9 })).param("gabineteId", credenciais[0])
				.param("personalId", credenciais[1]).param("token", credenciais[2]).param("visitaId", "900001")
				.param("json", "{\"nombreArchivo\":\"foto1.jpg\",\"descripcion\":\"Fachada\"}")).andReturn().getResponse().getContentAsString();
		// completado true in the JSON reply means the upload was accepted.
		assertTrue(foto, new ObjectMapper().readTree(foto).get("completado").asBoolean());
		Long fotoId = jdbc.queryForObject("select id from expedientes.fotografia where visita_id = 900001 and nombre_archivo = 'foto1.jpg'", Long.class);
		// Borrada antes de que saia a creación, a compañía non recibiría nada: agárdase por ela
		recibidas(inicio, 1);
		mvc.perform(post("/expedientes/expediente/foto/borrar.htm").session(sesion).param("intervencionId", "900001").param("fotoId", fotoId.toString()));
		assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from expedientes.fotografia where id = ?", Integer.class, fotoId));

		// With esDocumento the same endpoint stores an intervention document, and the json names
		// the file under fichero instead of nombreArchivo.
		String documento = mvc.perform(fileUpload("/peritaje/visita/enviarAdjuntos.htm").file(new MockMultipartFile("archivo", "parte.pdf",
				"application/pdf", "%PDF-1.4".getBytes("UTF-8"))).param("gabineteId", credenciais[0]).param("personalId", credenciais[1])
				.param("token", credenciais[2]).param("visitaId", "900001").param("esDocumento", "true")
				.param("json", "{\"fichero\":\"parte.pdf\",\"descripcion\":\"Parte\"}")).andReturn().getResponse().getContentAsString();
		assertTrue(documento, new ObjectMapper().readTree(documento).get("completado").asBoolean());
		Long documentoId = jdbc.queryForObject("select id from expedientes.documento_intervencion where intervencion_id = 900001 and fichero = 'parte.pdf'",
				Long.class);
		// Waits for three rows (photo POST, photo DELETE, document POST) so the document has been
		// sent before the tablet deletes it.
		recibidas(inicio, 3);
		// The tablet deletes with a GET carrying its credentials, not the browser session.
		mvc.perform(get("/peritaje/visita/borrarDocumento.htm").param("gabineteId", credenciais[0]).param("personalId", credenciais[1])
				.param("token", credenciais[2]).param("documentoId", documentoId.toString()));

		// Four requests: each upload as a POST and each deletion as a DELETE addressed by the
		// local id.
		List<String> rutas = recibidas(inicio, 4);
		assertEquals(4, rutas.size());
		assertEquals("POST Expedientes/Intervenciones/DEMO-1-1/Fotografias", rutas.get(0));
		assertEquals("DELETE Expedientes/Intervenciones/DEMO-1-1/Fotografias/" + fotoId, rutas.get(1));
		assertEquals("POST Expedientes/Intervenciones/DEMO-1-1/Documentos", rutas.get(2));
		assertEquals("DELETE Expedientes/Intervenciones/DEMO-1-1/Documentos/" + documentoId, rutas.get(3));
	}

	@Test
	public void aIntervencionEngadidaAoExpedienteChegaASoliss() throws Exception {
		Timestamp inicio = jdbc.queryForObject("select localtimestamp", Timestamp.class);
		mvc.perform(post("/expedientes/expediente/intervencion/ampliar.htm").session(sesion).param("intervencionId", "900001"));
		// The new intervention must have the code DEMO-1-B, a link back to 900001, the same
		// protocol and a current state; queryForObject fails if no row matches.
		Long nova = jdbc.queryForObject("select id from expedientes.intervencion where expediente_id = 900001 and codigo_intervencion = 'DEMO-1-B'"
				+ " and ampliacion_de_id = 900001 and protocolo_comunicacion = 'SOLISS' and estado_actual_id is not null", Long.class);
		// The acting staff member is recorded as responsible on the new intervention.
		assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from expedientes.intervencion_peritos where intervencion_id = ?"
				+ " and personal_id = 900001 and responsable", Integer.class, nova));
		List<String> rutas = recibidas(inicio, 1);
		assertEquals(1, rutas.size());
		// A single POST under the expediente rather than under the original intervention.
		assertEquals("POST Expedientes/DEMO-1/Intervenciones", rutas.get(0));
	}

	@Test
	public void aMinutaEOImplicadoBorradosCheganASoliss() throws Exception {
		Timestamp inicio = jdbc.queryForObject("select localtimestamp", Timestamp.class);
		mvc.perform(post("/expedientes/facturacion/minuta.htm").session(sesion).param("intervencionId", "900001").param("honorarioId", "918001"));
		Long minuta = jdbc.queryForObject("select minuta_id from expedientes.minuta where intervencion_id = 900001", Long.class);
		// Waits for the minuta POST before deleting it, so creation and deletion arrive in that
		// order.
		recibidas(inicio, 1);
		mvc.perform(post("/expedientes/facturacion/minuta/borrar.htm").session(sesion).param("intervencionId", "900001"));
		assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from expedientes.minuta where intervencion_id = 900001", Integer.class));

		// A second implicado is inserted straight into the table so there is one besides 900001 to
		// delete.
		jdbc.update("insert into expedientes.implicado (id, expediente_id, razon_social, dan_mat, dan_per) values (918101, 900001, 'Testemuña', false, false)");
		mvc.perform(post("/expedientes/expediente/implicado/borrar.htm").session(sesion).param("intervencionId", "900001").param("implicadoId", "918101"));
		// O implicado co risco que se perita non se borra
		mvc.perform(post("/expedientes/expediente/implicado/borrar.htm").session(sesion).param("intervencionId", "900001").param("implicadoId", "900001"));
		assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from expedientes.implicado where id = 918101", Integer.class));
		assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from expedientes.implicado where id = 900001", Integer.class));

		// Three requests: the minuta POST, its DELETE by minuta_id, and the implicado DELETE under
		// the expediente; the refused deletion of implicado 900001 sends nothing.
		List<String> rutas = recibidas(inicio, 3);
		assertEquals(3, rutas.size());
		assertEquals("POST Expedientes/Intervenciones/DEMO-1-1/Minutas", rutas.get(0));
		assertEquals("DELETE Expedientes/Intervenciones/DEMO-1-1/Minutas/" + minuta, rutas.get(1));
		assertEquals("DELETE Expedientes/DEMO-1/Implicados/918101", rutas.get(2));
	}

	@Test
	public void aNotaDaFichaChegaASoliss() throws Exception {
		String destino = mvc.perform(post("/expedientes/expediente/intervencion/notaSoliss.htm").session(sesion).param("intervencionId", "900001")
				.param("destinatario", "GESTOR_SINIESTRO").param("texto", "Visita feita, agardamos a factura")).andReturn().getResponse().getRedirectedUrl();
		// On success the controller redirects back to the intervention view with notaEnviada=true.
		assertEquals("/expedientes/expediente/intervencion/ver.htm?intervencionId=900001&notaEnviada=true", destino);
		// Read at once without recibidas, so the test relies on this request having been sent by
		// the time the post returns.
		SolissStandIn.Peticion nota = soliss.getRecibidas().get(0);
		assertEquals("POST notas/siniestro/DEMO-1-1", nota.metodo + " " + nota.ruta);
		// The note text must be among the posted form fields; the field name is not checked.
		assertTrue(nota.campos.toString(), nota.campos.values().contains("Visita feita, agardamos a factura"));
	}

	/** As peticións que recibiu SOLISS, despois de que as n comunicacións desde o inicio queden anotadas. */
	private List<String> recibidas(Timestamp inicio, int n) throws InterruptedException {
		// Polls every 200 ms for at least n protocol rows dated at or after inicio, giving up
		// after 30 s. It then returns every request received so far, which may be more than n, so
		// callers assert the size themselves.
		long limite = System.currentTimeMillis() + 30000;
		while (jdbc.queryForObject("select count(*) from comunicaciones.comunicacion where protocolo_comunicacion = 'SOLISS' and fecha >= ?",
				Integer.class, inicio) < n && System.currentTimeMillis() < limite) {
			Thread.sleep(200);
		}
		List<String> rutas = new ArrayList<String>();
		for (SolissStandIn.Peticion peticion : new ArrayList<SolissStandIn.Peticion>(soliss.getRecibidas())) {
			rutas.add(peticion.metodo + " " + peticion.ruta);
		}
		return rutas;
	}
}
