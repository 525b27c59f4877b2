/*
 * Runs the full servlet configuration under the Spring test runner, with the data context as the
 * parent of the servlet context, and drives pages through MockMvc. Before each test,
 * tablet-demo.sql runs against the DataSource, and results are checked with plain JDBC queries.
 * The tests therefore depend on the users and staff ids that script provides: 911001, 911002 and
 * 900001. Nothing here rolls back, so accepted terms and new passwords are written to the
 * database. entrar builds each session directly, so every test starts from a chosen terms and
 * password state.
 */
package es.selrador.fcpw.plinper.controller.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import es.selrador.fcpw.nucleo.controller.session.UsuarioSessionManager;
import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.nucleo.model.usuario.UsuarioRole;
import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;

import java.util.List;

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
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * Termos RGPD, contrasinal caducado, política de privacidade e cambio de gabinete polo
 * DispatcherServlet e os seus interceptores, cos usuarios de sql/tablet-demo.sql.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		// The parent comes first: the data context, then the servlet context whose controllers and
		// interceptors use its beans.
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-config-datos.xml"),
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-servlet.xml") })
public class UsuarioControllerTest {

	@Autowired
	private WebApplicationContext contexto;

	@Autowired
	private DataSource dataSource;

	private MockMvc mvc;

	private JdbcTemplate jdbc;

	@Before
	public void sementar() {
		DatabasePopulatorUtils.execute(new ResourceDatabasePopulator(new ClassPathResource("sql/tablet-demo.sql")), dataSource);
		jdbc = new JdbcTemplate(dataSource);
		// MockMvc is built from the web context, so requests pass through the configured
		// interceptors, as the redirects asserted below require.
		mvc = MockMvcBuilders.webAppContextSetup(contexto).build();
	}

	@After
	public void limpar() {
		// Clears the principal that entrar sets, since the holder is thread-local and would carry
		// into the next test.
		SecurityContextHolder.clearContext();
	}

	/** A sesión dun usuario identificado, como a deixa PlinperAuthenticationProcessingFilter. */
	private MockHttpSession entrar(long id, String login, boolean terminosAceptados, boolean passwordCaducado) {
		// The Usuario is built in memory and not loaded, so its id must match a seeded row for the
		// controller's writes to reach that row. The principal uses the same login.
		SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(login, "x", new GrantedAuthority[0]));
		Usuario usuario = new Usuario();
		usuario.setId(id);
		usuario.setLogin(login);
		usuario.setRole(UsuarioRole.ROLE_USUARIO);
		usuario.setTerminosAceptados(terminosAceptados);
		MockHttpSession sesion = new MockHttpSession();
		UsuarioSessionManager.setUsuarioActual(sesion, usuario);
		// The interceptor reads the expired state from this session attribute.
		PlinperSessionHelper.setPasswordExpirado(sesion, passwordCaducado);
		return sesion;
	}

	private MockHttpServletResponse pedir(MockHttpServletRequestBuilder peticion, MockHttpSession sesion) throws Exception {
		// Attaches the session and returns only the response, for checking redirects, forwards and
		// status codes.
		return mvc.perform(peticion.session(sesion)).andReturn().getResponse();
	}

	@Test
	public void osTermosSoQuedanAceptadosCoaCaixaMarcada() throws Exception {
		MockHttpSession sesion = entrar(911002, "novo", false, false);
		// With the terms not accepted, even the index redirects to the terms page.
		assertEquals("/usuario/rgpd.htm", pedir(get("/index.htm"), sesion).getRedirectedUrl());

		// A post without acepto re-renders the terms JSP instead of redirecting, and the stored
		// column stays false.
		assertEquals("/WEB-INF/jsp/usuario/rgpd.jsp", pedir(post("/usuario/rgpd.htm"), sesion).getForwardedUrl());
		assertFalse(jdbc.queryForObject("select terminos_aceptados from control.usuario where id = 911002", Boolean.class));

		// With acepto=true, the acceptance is stored and the page redirects to the index. The
		// index then forwards to its JSP, so the session's Usuario must have been updated too.
		assertEquals("/index.htm", pedir(post("/usuario/rgpd.htm").param("acepto", "true"), sesion).getRedirectedUrl());
		assertTrue(jdbc.queryForObject("select terminos_aceptados from control.usuario where id = 911002", Boolean.class));
		assertEquals("/WEB-INF/jsp/index.jsp", pedir(get("/index.htm"), sesion).getForwardedUrl());
	}

	@Test
	public void oContrasinalCaducadoCambiaseESegue() throws Exception {
		MockHttpSession sesion = entrar(911002, "novo", true, true);
		// The terms are accepted but the password flag is set, so an unrelated page redirects to
		// expiracionContrasena.htm.
		assertEquals("/usuario/expiracionContrasena.htm", pedir(get("/expedientes/expediente/intervencion/buscar.htm"), sesion)
				.getRedirectedUrl());

		// The two fields differ (nova vs outra), so the change is refused and password_caducado
		// stays true.
		pedir(post("/usuario/expiracionContrasena.htm").param("password", "nova").param("repetirPassword", "outra"), sesion);
		assertTrue(jdbc.queryForObject("select password_caducado from control.usuario where id = 911002", Boolean.class));

		assertEquals("/index.htm", pedir(post("/usuario/expiracionContrasena.htm").param("password", "nova")
				.param("repetirPassword", "nova"), sesion).getRedirectedUrl());
		// The stored password must equal the MD5 of the new password followed by the login in
		// braces, nova{novo}. The same query checks that the flag was cleared and the change date
		// falls within the last minute.
		assertEquals(Boolean.TRUE, jdbc.queryForObject("select password = md5('nova{novo}') and not password_caducado"
				+ " and fecha_cambio_password > now() - interval '1 minute' from control.usuario where id = 911002", Boolean.class));
		// The index forwards again, so the session's expired flag was cleared as well.
		assertEquals("/WEB-INF/jsp/index.jsp", pedir(get("/index.htm"), sesion).getForwardedUrl());
	}

	@Test
	public void aPoliticaDePrivacidadeEPublica() throws Exception {
		// No session is attached, so this shows the privacy policy page renders without a
		// logged-in user.
		assertEquals("/WEB-INF/jsp/politica-privacidad.jsp", mvc.perform(get("/politica-privacidad.htm")).andReturn().getResponse()
				.getForwardedUrl());
	}

	@Test
	public void cambiaSoAUnGabineteDoPropioUsuario() throws Exception {
		// 911001 is the admin login. The seeded data gives it the two Personal entries that the
		// listing must show.
		MockHttpSession sesion = entrar(911001, "admin", true, false);
		MvcResult lista = mvc.perform(get("/usuario/cambioGabinete.htm").session(sesion)).andReturn();
		assertEquals(2, ((List<?>) lista.getModelAndView().getModel().get("personales")).size());

		// 900001 is not one of this user's Personal rows, so the change is refused with 403 and no
		// gabinete is put in the session.
		assertEquals(403, pedir(post("/usuario/cambioGabinete.htm").param("personalId", "900001"), sesion).getStatus());
		assertEquals(null, PlinperSessionHelper.getGabinete(sesion));

		// 911002 is one of this user's Personal ids. Choosing it sets gabinete 911001 in the
		// session and loads permissions that include control, all as the seeded rows define.
		assertEquals("/index.htm", pedir(post("/usuario/cambioGabinete.htm").param("personalId", "911002"), sesion).getRedirectedUrl());
		assertEquals(Long.valueOf(911001), PlinperSessionHelper.getGabinete(sesion));
		assertTrue(PlinperSessionHelper.getPermisos(sesion).getControl());
	}

}
