/*
 * Boots the Spring context from the alt XML file on disk. It then checks that ConfiguracionHelper
 * reads module settings from control.configuracion_modulos. The test opens a transaction by hand,
 * rewrites the two keys it inspects, reads them back through the helper and rolls back, so the
 * table ends as it started.
 */
package es.selrador.fcpw.plinper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import es.selrador.fcpw.nucleo.util.controller.ConfiguracionHelper;
import es.selrador.fcpw.plinper.model.configuracion.PlinperConfiguracion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.IntervencionService;

import org.hibernate.SessionFactory;
import org.junit.Test;
import org.springframework.context.support.FileSystemXmlApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;

/**
 * O contexto "alt" de Perf e VisitasBDEO arranca contra PostgreSQL e os traballos len os seus
 * axustes da táboa control.configuracion_modulos.
 */
public class ContextoAltTest {

	@Test
	public void arrancaELeOsAxustesDosModulos() {
		FileSystemXmlApplicationContext contexto =
				new FileSystemXmlApplicationContext("src/main/webapp/WEB-INF/spring/alt/spring-config-alt.xml");
		try {
			assertNotNull(contexto.getBean("intervencionServiceImpl", IntervencionService.class));
			PlatformTransactionManager transacciones = contexto.getBean("transactionManager", PlatformTransactionManager.class);
			// Passing null takes the default transaction definition. The deletes, the insert and
			// the helper reads below all run before its rollback, so the rollback undoes them
			// together.
			TransactionStatus transaccion = transacciones.getTransaction(null);
			try {
				// Sen as filas que deixan os pasos do README (o OCR do stand-in, sql/traballos-demo.sql)
				contexto.getBean("sessionFactory", SessionFactory.class).getCurrentSession()
						.createSQLQuery("delete from control.configuracion_modulos where clave in ('WS_OCR', 'MAIL_AVISO_COMERCIAL')").executeUpdate();
				// WS_OCR gets a known URL, so the helper read below has a fixed expected value.
				// The delete just before ensures this is the only row for the key.
				contexto.getBean("sessionFactory", SessionFactory.class).getCurrentSession()
						.createSQLQuery("insert into control.configuracion_modulos (clave, valor) values (:clave, :valor)")
						.setParameter("clave", PlinperConfiguracion.WS_OCR.name())
						.setParameter("valor", "http://ocr.local/encargos")
						.executeUpdate();
				ConfiguracionHelper configuracion = contexto.getBean(ConfiguracionHelper.class);
				assertEquals("http://ocr.local/encargos", configuracion.getConfiguracionModulos(PlinperConfiguracion.WS_OCR));
				// The delete also removed this key, so the assertion pins down that a missing key
				// reads as null, not as some default.
				assertNull(configuracion.getConfiguracionModulos(PlinperConfiguracion.MAIL_AVISO_COMERCIAL));
			} finally {
				// This runs in finally, so the deleted and inserted rows are discarded even when
				// an assertion fails.
				transacciones.rollback(transaccion);
			}
		} finally {
			// The context is closed even if an assertion or the transaction fails, which destroys
			// its singletons.
			contexto.close();
		}
	}

}
