/*
 * Imports workshops from the sample Excel through the Spring Security filter chain. importar logs
 * in by posting to /j_spring_security_check, reuses the session that comes back, and uploads
 * talleres.xlsx as the multipart part "fichero". The demo SQL runs before each test. As gestor,
 * three rows are expected to be imported, along with a single error for an unknown province. As
 * perito, a redirect is expected and no workshop should be saved.
 */
package es.selrador.fcpw.plinper.controller.maestras.importador;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Set;

import javax.servlet.Filter;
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
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * Importación de talleres desde o Excel de mostra (src/test/resources/maestras/talleres.xlsx), cos
 * topónimos de sql/tablet-demo.sql.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		// The security configuration lives in the parent context, which is why the filter chain
		// bean is fetched through contexto.getParent().
		@ContextConfiguration({ "file:src/main/webapp/WEB-INF/spring/spring-config-datos.xml",
				"file:src/main/webapp/WEB-INF/spring/spring-config-seguridade.xml" }),
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-servlet.xml") })
public class ImportadorTalleresControllerTest {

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
		// MockMvc applies no servlet filters unless they are added. Without this one, login and
		// role checks would not run.
		mvc = MockMvcBuilders.webAppContextSetup(contexto)
				.addFilters(contexto.getParent().getBean("springSecurityFilterChain", Filter.class)).build();
	}

	private MvcResult importar(String usuario) throws Exception {
		// The user name is sent as the password as well. The session created by the login request
		// carries the authentication into the upload.
		MockHttpSession sesion = (MockHttpSession) mvc.perform(post("/j_spring_security_check").param("j_username", usuario)
				.param("j_password", usuario)).andReturn().getRequest().getSession();
		// The path is relative to the working directory, so the tests must run from the web
		// module.
		byte[] excel = Files.readAllBytes(new File("src/test/resources/maestras/talleres.xlsx").toPath());
		return mvc.perform(fileUpload("/maestras/taller/importar.htm").file(new MockMultipartFile("fichero", "talleres.xlsx",
				"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", excel)).session(sesion)).andReturn();
	}

	@Test
	public void gardaOsTalleresCoEnderezoEListaOsErros() throws Exception {
		MvcResult resultado = importar("gestor");
		// Three rows are imported, and errores is a set holding one message for the province
		// Nenures.
		assertEquals(3, resultado.getModelAndView().getModel().get("importados"));
		assertEquals(Collections.singleton("No existe la provincia Nenures (99999) [nombre entidad: Taller Nenures]"),
				(Set<?>) resultado.getModelAndView().getModel().get("errores"));
		// Joining the four codes into one string lets a single query check locality, municipality,
		// province and postcode together.
		assertEquals("914066001/914066/914/27850", jdbc.queryForObject("select codigo_localidad || '/' || codigo_municipio || '/'"
				+ " || codigo_provincia || '/' || codigo_postal from maestras.taller where nombre = 'Taller Viveiro'", String.class));
	}

	@Test
	public void unUsuarioDeGabineteNonImporta() throws Exception {
		// The perito is redirected, and a count of zero for 'Talleres Lugo' shows the sheet was
		// not saved.
		assertEquals("/no-autorizado.htm", importar("perito").getResponse().getRedirectedUrl());
		assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from maestras.taller where nombre = 'Talleres Lugo'", Integer.class));
	}

}
