/*
 * Exercises the masters pages for repairers and their fee scale through MockMvc. The class has no
 * @Transactional, so no rollback is applied and results are read straight from the tables with
 * JdbcTemplate. Before each test, sql/tablet-demo.sql is run against the DataSource, providing the
 * rows with id 918001 that every query uses. The first test posts edits to repairer 918001 and to
 * its baremo and checks the tables after each post. The second builds a session for a ROLE_USUARIO
 * user and expects a redirect to the unauthorized page.
 */
package es.selrador.fcpw.plinper.controller.maestras;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import es.selrador.fcpw.nucleo.controller.session.UsuarioSessionManager;
import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.nucleo.model.usuario.UsuarioRole;
import es.selrador.fcpw.plinper.model.control.permisos.Permisos;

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
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * Maestras de reparadores: o reparador demo coas súas asistencias e o baremo da asistencia demo
 * (prezo cambiado, subcategoría con epígrafe nova); un usuario de gabinete non entra.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-config-datos.xml"),
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/spring-servlet.xml") })
public class ReparadoresMaestrasTest {

	@Autowired
	private WebApplicationContext contexto;

	@Autowired
	private DataSource dataSource;

	private MockMvc mvc;

	private JdbcTemplate jdbc;

	@Before
	public void sementar() {
		// The demo script provides reparador, asistencia and baremo 918001.
		DatabasePopulatorUtils.execute(new ResourceDatabasePopulator(new ClassPathResource("sql/tablet-demo.sql")), dataSource);
		jdbc = new JdbcTemplate(dataSource);
		mvc = MockMvcBuilders.webAppContextSetup(contexto).build();
	}

	@Test
	public void oAdministradorCambiaOReparadorEOSeuBaremo() throws Exception {
		// Only the "_"-prefixed marker of the selector is sent, which Spring data binding reads as
		// an empty selection. The repairer should therefore end with zero asistencias. The address
		// fields are sent blank.
		mvc.perform(post("/maestras/reparador/editar.htm").param("reparadorId", "918001").param("model.nombre", "Reparacións Demo")
				.param("model.direccion.provincia", "").param("model.direccion.municipio", "").param("model.direccion.localidad", "")
				.param("_selectorAsistencias.seleccionados", "1"));
		assertEquals("Reparacións Demo", jdbc.queryForObject("select nombre from maestras.reparador where id = 918001", String.class));
		assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from maestras.reparador_asistencia where reparador_id = 918001", Integer.class));
		// Selecting asistencia 918001 gives exactly one link row.
		mvc.perform(post("/maestras/reparador/editar.htm").param("reparadorId", "918001").param("model.nombre", "Reparacións Demo")
				.param("selectorAsistencias.seleccionados", "918001"));
		assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from maestras.reparador_asistencia where reparador_id = 918001", Integer.class));

		// The post changes precioZona1 of the first epígrafe of category 0. It adds the
		// subcategory Tubaxes with epígrafe F02 at 12. It also sends a category 1 whose name and
		// code are blank.
		mvc.perform(post("/maestras/asistencia/baremo/editar.htm").param("baremoId", "918001").param("model.nombre", "Baremo demo")
				.param("model.categoriaBaremoReparadores[0].epigrafes[0].precioZona1", "32.5")
				.param("model.categoriaBaremoReparadores[0].hijos[0].nombre", "Tubaxes")
				.param("model.categoriaBaremoReparadores[0].hijos[0].epigrafes[0].codigo", "F02")
				.param("model.categoriaBaremoReparadores[0].hijos[0].epigrafes[0].precioZona1", "12")
				.param("model.categoriaBaremoReparadores[1].nombre", "").param("model.categoriaBaremoReparadores[1].epigrafes[0].codigo", ""));
		assertEquals(Double.valueOf(32.5), jdbc.queryForObject("select preciozona1 from maestras.epigrafe_baremo_reparadores where id = 918001", Double.class));
		// The new epígrafe is found through its category, whose padre is 918001 inside baremo
		// 918001.
		assertEquals(Double.valueOf(12), jdbc.queryForObject("select e.preciozona1 from maestras.epigrafe_baremo_reparadores e"
				+ " join maestras.categoria_baremo_reparadores c on c.id = e.cat_bar_reparadores_id where e.codigo = 'F02' and c.padre = 918001"
				+ " and c.baremo_reparadores_id = 918001", Double.class));
		// Ao cargalo de novo, a subcategoría segue baixo a súa categoría
		mvc.perform(get("/maestras/asistencia/baremo/editar.htm").param("baremoId", "918001"));
		// A post carrying only the name must neither add nor drop subcategories, so the count
		// under padre 918001 stays at one.
		mvc.perform(post("/maestras/asistencia/baremo/editar.htm").param("baremoId", "918001").param("model.nombre", "Baremo demo"));
		// The later total of 2 also counts the subcategory, since subcategories carry the baremo
		// id too, as the join above filters on. The blank category 1 adds no row.
		assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from maestras.categoria_baremo_reparadores where padre = 918001", Integer.class));
		// A fila baleira dunha categoría nova non se garda
		assertEquals(Integer.valueOf(2), jdbc.queryForObject("select count(*) from maestras.categoria_baremo_reparadores where baremo_reparadores_id = 918001",
				Integer.class));
	}

	@Test
	public void unUsuarioDeGabineteNonEntraNasMaestras() throws Exception {
		// The session is built by hand: a ROLE_USUARIO user registered through
		// UsuarioSessionManager, with an empty Permisos object.
		MockHttpSession sesion = new MockHttpSession();
		Usuario usuario = new Usuario();
		usuario.setLogin("perito");
		usuario.setRole(UsuarioRole.ROLE_USUARIO);
		sesion.setAttribute("PLINPER_SESSION_PERMISOS", new Permisos());
		UsuarioSessionManager.setUsuarioActual(sesion, usuario);
		// Only the redirect target is checked. The request for repairer 918001 must be sent to
		// /no-autorizado.htm.
		assertEquals("/no-autorizado.htm", mvc.perform(get("/maestras/reparador/editar.htm").session(sesion).param("reparadorId", "918001"))
				.andReturn().getResponse().getRedirectedUrl());
	}
}
