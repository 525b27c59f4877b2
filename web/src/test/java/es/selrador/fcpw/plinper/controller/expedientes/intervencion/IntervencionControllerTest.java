/*
 * Requests pages through the full MockMvc dispatcher with the web context's interceptors, as two
 * personal ids. 900001 gets the pages and files, while 911002 gets 403 or empty results. sementar
 * reseeds the database, points file repository 900001 at a fresh temporary directory and sets a
 * Spring Security authentication, which limpar clears after each test. sesion builds the HTTP
 * session the controllers read, and pedir sends a GET with a session that grants expedientes
 * permission.
 */
package es.selrador.fcpw.plinper.controller.expedientes.intervencion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import es.selrador.fcpw.nucleo.controller.session.UsuarioSessionManager;
import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.nucleo.model.usuario.UsuarioRole;
import es.selrador.fcpw.plinper.model.control.permisos.Permisos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;

import java.io.File;
import java.nio.file.Files;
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
import org.springframework.security.GrantedAuthority;
import org.springframework.security.context.SecurityContextHolder;
import org.springframework.security.providers.UsernamePasswordAuthenticationToken;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * Ficha da intervención, as páxinas ás que leva e a busca, polo DispatcherServlet cos seus
 * interceptores, cos datos de sql/tablet-demo.sql: o perito de "Gabinete demo" ve DEMO-1-1; o
 * administrador traballando no segundo gabinete (Personal 911002), non.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-config-datos.xml"),
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-servlet.xml") })
public class IntervencionControllerTest {

	@Autowired
	private WebApplicationContext contexto;

	@Autowired
	private DataSource dataSource;

	private MockMvc mvc;

	private JdbcTemplate jdbc;

	private File ficheros;

	@Before
	public void sementar() throws Exception {
		DatabasePopulatorUtils.execute(new ResourceDatabasePopulator(new ClassPathResource("sql/tablet-demo.sql")), dataSource);
		jdbc = new JdbcTemplate(dataSource);
		// A new temporary directory per test. Repository 900001 is repointed to it so that the
		// photo and document rows inserted later are read from files this test writes.
		ficheros = Files.createTempDirectory("plinper-intervencion").toFile();
		jdbc.update("update comun.repositorio_ficheros set path = ? where id = 900001", ficheros.getPath());
		mvc = MockMvcBuilders.webAppContextSetup(contexto).build();
		// SecurityContextHolder keeps the authentication bound to the thread, so limpar clears it;
		// otherwise it would carry into the next test on the same thread.
		SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken("perito", "x", new GrantedAuthority[0]));
	}

	@After
	public void limpar() {
		SecurityContextHolder.clearContext();
	}

	/** Sesión dun ROLE_USUARIO que traballa co Personal dado, con permiso de expedientes ou sen el. */
	private static MockHttpSession sesion(long personalId, boolean expedientes) {
		Usuario usuario = new Usuario();
		usuario.setRole(UsuarioRole.ROLE_USUARIO);
		usuario.setTerminosAceptados(true);
		MockHttpSession sesion = new MockHttpSession();
		UsuarioSessionManager.setUsuarioActual(sesion, usuario);
		// Controllers read the acting personal from this key and the Permisos from
		// PLINPER_SESSION_PERMISOS. The search test sends expedientes = false to be redirected.
		sesion.setAttribute("PLINPER_SESSION_PERSONAL_ID", personalId);
		Permisos permisos = new Permisos();
		permisos.setExpedientes(expedientes);
		sesion.setAttribute("PLINPER_SESSION_PERMISOS", permisos);
		return sesion;
	}

	private MvcResult pedir(String url, long personalId) throws Exception {
		// Builds a fresh session with expedientes permission on every call, so only the personal
		// id varies between requests.
		return mvc.perform(get(url).session(sesion(personalId, true))).andReturn();
	}

	@Test
	public void fichaDaIntervencionConAuditoriaSoParaOSeuGabinete() throws Exception {
		MvcResult ficha = pedir("/expedientes/expediente/intervencion/ver.htm?intervencionId=900001", 900001);
		Map<String, Object> modelo = ficha.getModelAndView().getModel();
		assertEquals("DEMO-1-1", ((Intervencion) modelo.get("intervencion")).getCodigoIntervencion());
		// The loaded intervention must carry as many visits as the database holds for it.
		assertEquals(jdbc.queryForObject("select count(*) from expedientes.visita where intervencion_id = 900001", Integer.class).intValue(),
				((Intervencion) modelo.get("intervencion")).getVisitas().size());
		assertEquals(1, ((List<?>) modelo.get("auditoriaAvances")).size());
		assertEquals("/WEB-INF/jsp/expedientes/expediente/intervencion/ver.jsp", ficha.getResponse().getForwardedUrl());

		// The same page requested as personal 911002 answers 403 instead of rendering.
		assertEquals(403, pedir("/expedientes/expediente/intervencion/ver.htm?intervencionId=900001", 911002).getResponse().getStatus());
	}

	@Test
	public void visitaAvanceESolicitudeSoParaOSeuGabinete() throws Exception {
		String[] urls = { "/expedientes/expediente/verVisita.htm?visitaId=900001", "/expedientes/expediente/verAvance.htm?avanceId=911001",
				"/expedientes/expediente/verNotificacion.htm?notificacionId=911001" };
		String[] vistas = { "verVisita", "verAvance", "verNotificacion" };
		// urls and vistas are parallel arrays: index i pairs a page with the JSP it forwards to.
		// The URL serves as the message of the 403 check.
		for (int i = 0; i < urls.length; i++) {
			assertEquals("/WEB-INF/jsp/expedientes/expediente/" + vistas[i] + ".jsp", pedir(urls[i], 900001).getResponse().getForwardedUrl());
			assertEquals(urls[i], 403, pedir(urls[i], 911002).getResponse().getStatus());
		}
	}

	@Test
	public void fotografiaEDocumentoSoParaOSeuGabinete() throws Exception {
		byte[] contido = { 1, 2, 3 };
		// Writes three bytes into the directory that repository 900001 now points to.
		Files.write(new File(ficheros, "foto.jpg").toPath(), contido);
		jdbc.update("insert into expedientes.fotografia (id, confidencial, destacado, enviar_compania, interno, minutable, nombre_archivo, path_fichero,"
				+ " repositorio_id, visita_id) values (911001, false, false, false, false, false, 'foto.jpg', 'foto.jpg', 900001, 900001)");
		// The document row reuses path foto.jpg but names the file informe.pdf. The download
		// therefore returns the photo's bytes under the fichero name, as the Content-Disposition
		// check shows.
		jdbc.update("insert into expedientes.documento_intervencion (id, confidencial, interno, fichero, path_fichero, repositorio_id,"
				+ " intervencion_id) values (911001, false, false, 'informe.pdf', 'foto.jpg', 900001, 900001)");

		assertArrayEquals(contido, pedir("/expedientes/expediente/verFoto.htm?fotoId=911001", 900001).getResponse().getContentAsByteArray());
		MockHttpServletResponse documento = pedir("/entorno/repositorio/documento/descargar.htm?documentoId=911001", 900001).getResponse();
		assertArrayEquals(contido, documento.getContentAsByteArray());
		assertEquals("attachment; filename=\"informe.pdf\"", documento.getHeader("Content-Disposition"));

		assertEquals(403, pedir("/expedientes/expediente/verFoto.htm?fotoId=911001", 911002).getResponse().getStatus());
		assertEquals(403, pedir("/entorno/repositorio/documento/descargar.htm?documentoId=911001", 911002).getResponse().getStatus());
	}

	@Test
	public void buscaPorCodigoEDataNoGabineteESoConPermisoDeExpedientes() throws Exception {
		// A fixed order date lets the date search below use one day, 10/03/2030, as both bounds in
		// dd/MM/yyyy form.
		jdbc.update("update expedientes.intervencion set fecha_encargo = '2030-03-10' where id = 900001");
		// Lowercase "demo-1" still finds intervention 900001, whose code is DEMO-1-1, so the code
		// search ignores case.
		List<?> porCodigo = (List<?>) pedir("/expedientes/expediente/intervencion/buscar.htm?texto=demo-1", 900001)
				.getModelAndView().getModel().get("intervenciones");
		assertEquals(1, porCodigo.size());
		assertEquals(Long.valueOf(900001), ((Intervencion) porCodigo.get(0)).getId());
		List<?> porData = (List<?>) pedir("/expedientes/expediente/intervencion/buscar.htm?tipoFecha=ENCARGO&desde=10/03/2030&hasta=10/03/2030",
				900001).getModelAndView().getModel().get("intervenciones");
		assertEquals(1, porData.size());
		// Personal 911002 gets an empty list for this search rather than a 403.
		assertEquals(0, ((List<?>) pedir("/expedientes/expediente/intervencion/buscar.htm?texto=demo", 911002)
				.getModelAndView().getModel().get("intervenciones")).size());

		// Without expedientes permission, the search is redirected to /no-autorizado.htm.
		assertEquals("/no-autorizado.htm", mvc.perform(get("/expedientes/expediente/intervencion/buscar.htm?texto=demo")
				.session(sesion(900001, false))).andReturn().getResponse().getRedirectedUrl());
	}

}
