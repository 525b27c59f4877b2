/*
 * Saves paying, active gabinetes with a given credit counter and exercises consumirCreditos,
 * anotarConsumosMensuales and eliminarPropuestasCaducadas. Each assertion reads the counter from
 * the entity the test saved, so it passes only if the service changes the instance held by the
 * current session.
 */
package es.selrador.fcpw.plinper.model.control.gabinete.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.selrador.fcpw.plinper.model.control.creditos.TarifaConceptoGabinete;
import es.selrador.fcpw.plinper.model.control.creditos.TipoConceptoFuncionalidad;
import es.selrador.fcpw.plinper.model.control.creditos.TipoFuncionalidad;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.gabinete.PropuestaColaboracion;
import es.selrador.fcpw.plinper.model.control.gabinete.service.exceptions.SuperadoLimiteIntervencionesException;

import java.util.Calendar;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;

/**
 * Créditos, cobro mensual y caducidad de propuestas (trabajos de paquetes automáticos y de
 * caducidad de propuestas) contra PostgreSQL; cada prueba se deshace al acabar.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "file:src/main/webapp/WEB-INF/spring/alt/spring-config-alt.xml")
@Transactional
public class GabineteServiceTest {

	@Autowired
	private GabineteService gabineteService;

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * contadorInts is the credit balance each test starts from, and it is the value the assertions
	 * follow.
	 */
	private Gabinete gabinete(String alias, int creditos) {
		Gabinete gabinete = new Gabinete();
		gabinete.setAlias(alias);
		gabinete.setTipoCuenta(Gabinete.TipoCuenta.PAGO);
		gabinete.setAlta(true);
		gabinete.setContadorInts(creditos);
		sessionFactory.getCurrentSession().save(gabinete);
		return gabinete;
	}

	@Test
	public void sinCreditosSuficientesNoSeConsumeNada() throws Exception {
		Gabinete gabinete = gabinete("creditos", 2);
		try {
			// Asking for 3 credits with only 2 available throws
			// SuperadoLimiteIntervencionesException and leaves the balance at 2.
			gabineteService.consumirCreditos(gabinete.getId(), 3, null, TipoFuncionalidad.IMPORTACION_OCR_SDM, "ocr", null);
			fail("Debería faltar crédito");
		} catch (SuperadoLimiteIntervencionesException e) {
			assertEquals(2, gabinete.getContadorInts());
		}
		// Asking for exactly the 2 available succeeds, brings the balance to 0, and records one
		// ConsumoIntervencion for this gabinete.
		gabineteService.consumirCreditos(gabinete.getId(), 2, null, TipoFuncionalidad.IMPORTACION_OCR_SDM, "ocr", null);
		assertEquals(0, gabinete.getContadorInts());
		assertEquals(1L, sessionFactory.getCurrentSession()
				.createQuery("select count(c) from ConsumoIntervencion c where c.gabinete = :g").setParameter("g", gabinete).uniqueResult());
	}

	@Test
	public void elCobroMensualSeAnotaUnaVezPorMes() {
		Gabinete gabinete = gabinete("mensual", 3);
		TarifaConceptoGabinete tarifa = new TarifaConceptoGabinete();
		tarifa.setGabinete(gabinete);
		tarifa.setTipoConceptoFuncionalidad(TipoConceptoFuncionalidad.MODULO_CORREO_ELECTRONICO);
		tarifa.setConcepto("Correo");
		tarifa.setCreditos(5);
		sessionFactory.getCurrentSession().save(tarifa);

		// A 5-credit tariff against a balance of 3 gives 3 - 5 = -2 or lower. The balance may go
		// negative, and the gabinete is returned among those left without credit.
		List<Gabinete> sinCreditos = gabineteService.anotarConsumosMensuales(Calendar.getInstance());
		int trasCobro = gabinete.getContadorInts();
		assertTrue(trasCobro <= -2);
		assertTrue(sinCreditos.contains(gabinete));

		// A second run in the same month charges nothing more and no longer lists the gabinete, so
		// the monthly charge is recorded once.
		assertFalse(gabineteService.anotarConsumosMensuales(Calendar.getInstance()).contains(gabinete));
		assertEquals(trasCobro, gabinete.getContadorInts());
	}

	@Test
	public void soloCaducanLasPropuestasAntiguas() {
		Session sesion = sessionFactory.getCurrentSession();
		Gabinete propone = gabinete("propone", 0);
		Gabinete antiguo = gabinete("antiguo", 0);
		Gabinete reciente = gabinete("reciente", 0);
		Calendar haceTiempo = Calendar.getInstance();
		// Dating the proposal one day past DIAS_CADUCIDAD_PROPUESTA makes it expired, while the
		// one dated now is not.
		haceTiempo.add(Calendar.DATE, -GabineteService.DIAS_CADUCIDAD_PROPUESTA - 1);
		sesion.save(new PropuestaColaboracion(propone.getId(), antiguo.getId(), haceTiempo));
		sesion.save(new PropuestaColaboracion(propone.getId(), reciente.getId(), Calendar.getInstance()));
		// Flushing writes both proposals before eliminarPropuestasCaducadas runs, so its delete
		// can see them.
		sesion.flush();

		gabineteService.eliminarPropuestasCaducadas();

		// uniqueResult throws if more than one row matches, so this also shows that the old
		// proposal was removed.
		assertEquals(reciente.getId(), sesion.createQuery("select p.id.gabinetePropuestoId from PropuestaColaboracion p"
				+ " where p.id.gabineteProponeId = :id").setParameter("id", propone.getId()).uniqueResult());
	}

}
