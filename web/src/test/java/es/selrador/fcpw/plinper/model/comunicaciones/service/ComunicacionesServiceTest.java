/*
 * Saves SOLISS Comunicacion rows with a chosen pending flag, creation time and deadline. It then
 * checks which rows obtenerParaReintentar returns and in what order, and which gabinete id
 * getGabineteDeComunicacion finds through an intervention's expediente. Results are filtered by
 * idExterno, so other rows in the database do not affect the counts.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.service;

import static org.junit.Assert.assertEquals;

import es.selrador.fcpw.plinper.model.comunicaciones.Comunicacion;
import es.selrador.fcpw.plinper.model.comunicaciones.ProtocoloComunicacion;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;

import java.util.ArrayList;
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
 * Lo que el trabajo de reintentos de SOLISS lee: qué comunicaciones reintentar y de qué gabinete
 * son.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "file:src/main/webapp/WEB-INF/spring/alt/spring-config-alt.xml")
@Transactional
public class ComunicacionesServiceTest {

	@Autowired
	private ComunicacionesService comunicacionesService;

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * fecha is now minus minutosAntes minutes, and fechaLimite is now plus horasLimite hours. A
	 * negative horasLimite therefore gives a deadline that has already passed.
	 */
	private Comunicacion comunicacion(String idExterno, boolean pendiente, int horasLimite, int minutosAntes) {
		Comunicacion comunicacion = new Comunicacion();
		comunicacion.setIdExterno(idExterno);
		comunicacion.setProtocoloComunicacion(ProtocoloComunicacion.SOLISS);
		comunicacion.setPendiente(pendiente);
		Calendar fecha = Calendar.getInstance();
		fecha.add(Calendar.MINUTE, -minutosAntes);
		comunicacion.setFecha(fecha);
		Calendar limite = Calendar.getInstance();
		limite.add(Calendar.HOUR_OF_DAY, horasLimite);
		comunicacion.setFechaLimite(limite);
		sessionFactory.getCurrentSession().save(comunicacion);
		return comunicacion;
	}

	@Test
	public void reintentaLasPendientesEnPlazoPorOrdenDeCreacion() {
		// Saved before the row created 20 minutes ago, yet expected second, so the order follows
		// fecha rather than save order.
		Comunicacion segunda = comunicacion("prueba-reintento", true, 24, 10);
		Comunicacion primera = comunicacion("prueba-reintento", true, 24, 20);
		// Excluded by its deadline one hour ago. The next row is excluded because it is not
		// pending, which leaves two matches.
		comunicacion("prueba-reintento", true, -1, 30);
		comunicacion("prueba-reintento", false, 24, 40);

		List<Long> ids = new ArrayList<Long>();
		for (Comunicacion c : comunicacionesService.obtenerParaReintentar()) {
			if ("prueba-reintento".equals(c.getIdExterno())) {
				ids.add(c.getId());
			}
		}
		assertEquals(2, ids.size());
		assertEquals(primera.getId(), ids.get(0));
		assertEquals(segunda.getId(), ids.get(1));
	}

	@Test
	public void elGabineteEsElDelExpedienteDeLaIntervencion() {
		Session sesion = sessionFactory.getCurrentSession();
		Gabinete gabinete = new Gabinete();
		gabinete.setAlias("soliss");
		sesion.save(gabinete);
		Expediente expediente = new Expediente();
		expediente.setGabinete(gabinete);
		sesion.save(expediente);
		Intervencion intervencion = new Intervencion();
		intervencion.setExpediente(expediente);
		intervencion.setIdExterno("prueba-gabinete");
		sesion.save(intervencion);

		// The communication is matched to the intervention by idExterno, and the gabinete is the
		// one on that intervention's expediente.
		assertEquals(gabinete.getId().longValue(),
				comunicacionesService.getGabineteDeComunicacion(comunicacion("prueba-gabinete", true, 24, 0)));
		// When no intervention carries the idExterno, the result is 0 rather than an exception.
		assertEquals(0L, comunicacionesService.getGabineteDeComunicacion(comunicacion("sen-intervencion", true, 24, 0)));
	}

}
