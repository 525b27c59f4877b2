/*
 * Runs a whole video inspection against BdeoStandIn inside one test transaction. The test saves
 * gabinete, tariff, perito, expediente, intervention, visit, a current local file repository and a
 * web-service user, then has BdeoHelper open the remote session. It plays a finished call on
 * BdeoStandIn, takes the notification body that produces and posts it to /bdeo/intervention
 * through FiltroAutenticacionServicioWebRest with Basic credentials: first with a wrong key, then
 * with an unknown case code, then correctly. It then reloads from the database to check visit and
 * session state, duration, remaining credits, the downloaded photo and the stored JSON document; a
 * second test checks the Swagger group BDEO lists the webhook path.
 */
package es.selrador.fcpw.plinper.controller.rest.bdeo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import es.selrador.fcpw.plinper.config.SwaggerConfig;
import es.selrador.fcpw.plinper.controller.expedientes.intervencion.form.ModoVideoperitacion;
import es.selrador.fcpw.plinper.controller.rest.FiltroAutenticacionServicioWebRest;
import es.selrador.fcpw.plinper.model.comun.repositorio.RepositorioFicheros;
import es.selrador.fcpw.plinper.model.comun.repositorio.TipoRepositorioFicheros;
import es.selrador.fcpw.plinper.model.control.creditos.TarifaFuncionalidadGabinete;
import es.selrador.fcpw.plinper.model.control.creditos.TipoFuncionalidad;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.control.usuarioWS.TipoServicio;
import es.selrador.fcpw.plinper.model.control.usuarioWS.UsuarioWS;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Fotografia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.ProveedorTeleperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.SesionVideoperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.SesionVideoperitacion.EstadoVideoperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores.bdeo.BdeoHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.security.providers.encoding.Md5PasswordEncoder;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.WebApplicationContext;

import springfox.documentation.service.ApiDescription;
import springfox.documentation.service.ApiListing;
import springfox.documentation.service.Documentation;
import springfox.documentation.spring.web.DocumentationCache;
import stubs.videoperitacion.BdeoStandIn;

/**
 * BDEO's webhook (J30) through the REST sign-in (J18 filter, J19 interceptor) and the
 * DispatcherServlet, with the session created in BDEO by BdeoHelper (J41) against the stand-in:
 * the finished call closes the visit, bills its block, downloads the photo and keeps the JSON.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-config-datos.xml"),
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-servlet.xml") })
@Transactional
public class ServicioWebBDEOControllerTest {

	@Autowired
	private WebApplicationContext contexto;

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private BdeoHelper bdeoHelper;

	// Created in preparar and closed in rematar, one per test, so its URL is new each time and is
	// written into configuration again.
	private BdeoStandIn bdeo;

	private MockMvc mvc;

	private File ficheros;

	@Before
	public void preparar() throws Exception {
		// The same user and password go to BdeoStandIn and into the configuration keys below, so
		// both sides agree.
		bdeo = new BdeoStandIn("gabinete@bdeo.example", "segredo");
		configurar("BDEO_URL", bdeo.getUrl());
		configurar("BDEO_USUARIO", "gabinete@bdeo.example");
		configurar("BDEO_PASSWORD", "segredo");
		// Prefix for agent URLs: XT followed by the perito id padded to eight digits, so id 42
		// gives XT00000042.
		configurar("BDEO_PREFIXO_AXENTE", "XT");
		ficheros = Files.createTempDirectory("plinper-bdeo").toFile();
		// The filter is created by hand, autowired before init and added to MockMvc, because
		// MockMvc built from the web context puts no servlet filters in front of requests by
		// itself.
		FiltroAutenticacionServicioWebRest filtro = new FiltroAutenticacionServicioWebRest();
		contexto.getAutowireCapableBeanFactory().autowireBean(filtro);
		filtro.init(new MockFilterConfig());
		mvc = MockMvcBuilders.webAppContextSetup(contexto).addFilters(filtro).build();
	}

	@After
	public void rematar() {
		bdeo.close();
	}

	@Test
	public void laLlamadaTerminadaCierraLaVisitaYGuardaSuFoto() throws Exception {
		// The session bound to the test transaction; everything saved through it is rolled back
		// after the test.
		Session sesion = sessionFactory.getCurrentSession();
		Gabinete gabinete = new Gabinete();
		// Starts with 10 credits and the VIDEOPERITACION tariff costs 2, so the closing
		// notification must leave 8.
		gabinete.setContadorInts(10);
		sesion.save(gabinete);
		TarifaFuncionalidadGabinete tarifa = new TarifaFuncionalidadGabinete();
		tarifa.setGabinete(gabinete);
		tarifa.setTipo(TipoFuncionalidad.VIDEOPERITACION);
		tarifa.setCreditos(2);
		sesion.save(tarifa);
		Personal perito = new Personal();
		perito.setGabinete(gabinete);
		sesion.save(perito);
		Expediente expediente = new Expediente();
		expediente.setGabinete(gabinete);
		sesion.save(expediente);
		Intervencion intervencion = new Intervencion();
		intervencion.setExpediente(expediente);
		// This code is sent as case and comes back in the notification; replacing it in the body
		// is what yields 404 below.
		intervencion.setCodigoIntervencion("26BD7001");
		sesion.save(intervencion);
		Visita visita = new Visita(intervencion, Calendar.getInstance(), false, Visita.Estado.PENDIENTE, null, perito, null, true, false);
		sesion.save(visita);
		// Every existing repository is unmarked as current, leaving the new one on the temporary
		// directory as the only current one, where the downloaded photo is written.
		sesion.createQuery("update RepositorioFicheros set actual = false").executeUpdate();
		RepositorioFicheros repositorio = new RepositorioFicheros();
		repositorio.setTipo(TipoRepositorioFicheros.LOCAL);
		repositorio.setPath(ficheros.getPath());
		repositorio.setActivo(true);
		repositorio.setActual(true);
		sesion.save(repositorio);
		UsuarioWS usuarioWS = new UsuarioWS();
		usuarioWS.setLogin("bdeo-ws");
		// The stored password is the MD5 encoding of the clear key salted with the login;
		// notificar sends the clear key in the Basic header.
		usuarioWS.setPassword(new Md5PasswordEncoder().encodePassword("clave-ws", "bdeo-ws"));
		usuarioWS.setServicio(TipoServicio.BDEO);
		sesion.save(usuarioWS);

		SesionVideoperitacion videoperitacion = new SesionVideoperitacion();
		videoperitacion.setConfiguracionSistemaTeleperitacion(null);
		videoperitacion.setVisita(visita);
		videoperitacion.setProvedor(ProveedorTeleperitacion.BDEO);
		videoperitacion.setTelefonoEmisor("600111222");
		videoperitacion.setEstado(EstadoVideoperitacion.ABIERTA);
		videoperitacion.setFechaCreacion(Calendar.getInstance());
		// crearSesion runs before the save and fills the remote identifier read just after;
		// BdeoStandIn then holds the case code and the phone with the +34 prefix added.
		bdeoHelper.crearSesion(intervencion, videoperitacion, ModoVideoperitacion.URL, perito);
		sesion.save(videoperitacion);
		String id = videoperitacion.getIdentificadorVideoperitacion();
		assertEquals("26BD7001", bdeo.getIntervencion(id).get("case"));
		assertEquals("+34600111222", bdeo.getIntervencion(id).get("remote_phone"));
		// Agent URL is the server URL, then agent/, then the prefix and the zero-padded perito id.
		assertEquals(bdeo.getUrl() + "agent/XT" + String.format("%08d", perito.getId()), bdeoHelper.getUrlAxente(videoperitacion, perito));

		byte[] foto = { 1, 2, 3, 4 };
		// Records a finished call of 1800 seconds with one photo; notificacion returns the JSON
		// body the webhook receives.
		bdeo.llamada(id, 1800, "foto1.jpg", foto);
		String aviso = bdeo.notificacion(id);
		// BDEO calls later, in a request of its own
		sesion.flush();
		// flush writes the pending rows and clear empties the session, so the webhook request and
		// the checks below do not work on cached objects.
		sesion.clear();

		// The failing calls go first so the visit is still pending when the correct one runs: a
		// wrong key gives 401 and an unknown case code 404.
		assertEquals(401, notificar(aviso, "clave-mala").getResponse().getStatus());
		assertEquals(404, notificar(aviso.replace("26BD7001", "26BD9999"), "clave-ws").getResponse().getStatus());
		MvcResult resultado = notificar(aviso, "clave-ws");
		// The response body is the assertion message, so a non-200 status shows why.
		assertEquals(resultado.getResponse().getContentAsString(), 200, resultado.getResponse().getStatus());

		sesion.flush();
		// Clearing again makes the gets below read what the request wrote.
		sesion.clear();
		assertEquals(Visita.Estado.REALIZADA, ((Visita) sesion.get(Visita.class, visita.getId())).getEstado());
		videoperitacion = (SesionVideoperitacion) sesion.get(SesionVideoperitacion.class, videoperitacion.getId());
		assertEquals(EstadoVideoperitacion.FINALIZADA, videoperitacion.getEstado());
		assertEquals(1800, videoperitacion.getDuracion());
		// 10 minus 2 gives 8: the block was billed once.
		assertEquals(8, ((Gabinete) sesion.get(Gabinete.class, gabinete.getId())).getContadorInts());
		@SuppressWarnings("unchecked")
		List<Fotografia> fotografias = sesion.createQuery("from Fotografia f where f.visita.id = :id").setParameter("id", visita.getId()).list();
		assertEquals(1, fotografias.size());
		// getPathFichero is relative to the repository directory.
		assertArrayEquals(foto, Files.readAllBytes(new File(ficheros, fotografias.get(0).getPathFichero()).toPath()));
		// uniqueResult throws when more than one row matches and gives null when none does, so
		// this expects exactly one BDEO_JSON document.
		assertNotNull(sesion.createQuery("from DocumentoIntervencion d where d.intervencion.id = :id and d.tipo = 'BDEO_JSON'")
				.setParameter("id", intervencion.getId()).uniqueResult());
	}

	/** J29: the Swagger group BDEO documents the webhook. */
	@Test
	public void laDocumentacionDelGrupoBdeoRecogeElWebhook() {
		// The loop sets webhook once any listed API path equals the webhook path; |= keeps it true
		// over later entries.
		Documentation documentacion = contexto.getBean(DocumentationCache.class).documentationByGroup(SwaggerConfig.GROUP_NAME_BDEO);
		assertNotNull(documentacion);
		boolean webhook = false;
		for (ApiListing listado : documentacion.getApiListings().values()) {
			for (ApiDescription api : listado.getApis()) {
				webhook |= api.getPath().equals("/bdeo/intervention");
			}
		}
		assertTrue(webhook);
	}

	// Posts the body with group=BDEO and a Basic header built from login bdeo-ws and the given
	// key.
	private MvcResult notificar(String json, String clave) throws Exception {
		return mvc.perform(post("/bdeo/intervention").param("group", "BDEO").contentType(MediaType.APPLICATION_JSON).content(json)
				.header("Authorization", "Basic " + Base64.encodeBase64String(("bdeo-ws:" + clave).getBytes("UTF-8")))).andReturn();
	}

	// Delete then insert keeps one row per key; the writes share the test transaction and are
	// rolled back with it.
	private void configurar(String clave, String valor) {
		Session sesion = sessionFactory.getCurrentSession();
		sesion.createSQLQuery("delete from control.configuracion_modulos where clave = :clave").setParameter("clave", clave).executeUpdate();
		sesion.createSQLQuery("insert into control.configuracion_modulos (clave, valor) values (:clave, :valor)").setParameter("clave", clave)
				.setParameter("valor", valor).executeUpdate();
	}
}
