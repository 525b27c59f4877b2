/*
 * Boots a web application context from the data and jobs XML configurations, with the
 * password-expiry cron set through a system property to fire every second. It inserts a user whose
 * password was last changed three years ago and polls until the job marks that password as
 * expired. pechar clears the property, deletes the row and closes the context, even when the test
 * fails partway.
 */
package es.selrador.fcpw.plinper.util.scheduler;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * O planificador do contexto web lanza un traballo: CustomBeanJobFactory colle o bean co nome
 * do JobDetail (caducidadPasswordJob) do contexto gardado baixo "applicationContext".
 */
public class PlanificadorTest {

	/**
	 * A fixed id lets the row be inserted and deleted with plain SQL; it must not clash with an
	 * existing user.
	 */
	private static final long ID = 999101L;

	private XmlWebApplicationContext contexto;

	private JdbcTemplate jdbc;

	@After
	public void pechar() {
		System.clearProperty("cron.caducidadPassword");
		// jdbc stays null if refresh failed, and then there is no row to delete.
		if (jdbc != null) {
			jdbc.update("delete from control.usuario where id = ?", ID);
		}
		if (contexto != null) {
			contexto.close();
		}
	}

	@Test
	public void lanzaOTraballoDoContextoWeb() throws Exception {
		// O disparador do traballo, cada segundo (os axustes admiten propiedades do sistema)
		System.setProperty("cron.caducidadPassword", "0/1 * * * * ?");
		contexto = new XmlWebApplicationContext();
		contexto.setServletContext(new MockServletContext("file:src/main/webapp"));
		contexto.setConfigLocations(new String[] { "/WEB-INF/spring/spring-config-datos.xml",
				"/WEB-INF/spring/spring-config-traballos.xml" });
		contexto.refresh();

		jdbc = new JdbcTemplate(contexto.getBean(DataSource.class));
		Calendar vello = Calendar.getInstance();
		vello.add(Calendar.YEAR, -3);
		jdbc.update("insert into control.usuario (id, login, role, terminos_aceptados, password_caducado, fecha_cambio_password)"
				+ " values (?, 'planificador.proba', 'ROLE_USUARIO', true, false, ?)", ID, vello.getTime());

		boolean caducado = false;
		// Up to 100 polls 200 ms apart, about 20 seconds, before the assertion fails.
		for (int i = 0; i < 100 && !caducado; i++) {
			Thread.sleep(200);
			caducado = jdbc.queryForObject("select password_caducado from control.usuario where id = ?", Boolean.class, ID);
		}
		assertEquals(true, caducado);
	}

}
