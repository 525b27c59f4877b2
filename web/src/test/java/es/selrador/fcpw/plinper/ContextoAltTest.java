package es.selrador.fcpw.plinper;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import es.selrador.fcpw.plinper.model.expedientes.expediente.service.IntervencionService;

import org.hibernate.SessionFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.FileSystemXmlApplicationContext;

/**
 * Carga o contexto "alt" (o de Perf e VisitasBDEO) contra PostgreSQL.
 */
public class ContextoAltTest {

	private static FileSystemXmlApplicationContext contexto;

	@BeforeClass
	public static void cargar() {
		contexto = new FileSystemXmlApplicationContext("src/main/webapp/WEB-INF/spring/alt/spring-config-alt.xml");
	}

	@AfterClass
	public static void pechar() {
		contexto.close();
	}

	@Test
	public void arrancaCosServizosEaBaseDeDatos() {
		assertNotNull(contexto.getBean("intervencionServiceImpl", IntervencionService.class));
		SessionFactory sessionFactory = contexto.getBean("sessionFactory", SessionFactory.class);
		assertTrue(sessionFactory.getAllClassMetadata().size() > 0);
	}

}
