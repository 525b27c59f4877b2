/*
 * Covers how an old video-appraisal session is closed by the service methods that the cleanup job
 * calls. The test builds a VPCONNECT session whose visit and creation date lie ten days back. It
 * checks that listarPorEstadoVisita finds that session when given an eight-day cutoff. It then
 * tries to close the visit twice: first as REALIZADA, which must fail with a specific message and
 * leave the visit untouched, then as FALLIDA, which must succeed and cancel the session.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.ProveedorTeleperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.SesionVideoperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.SesionVideoperitacion.EstadoVideoperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.exception.VideoperitacionException;

import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;

/**
 * Cierre de videoperitaciones antiguas tal como lo hace el trabajo que las elimina: una sesión sin
 * llamadas no puede darse por realizada (con el mensaje que el trabajo reconoce) y se da por
 * fallida. La sesión de VPConnect que nunca obtuvo enlace de agente no consulta al proveedor.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "file:src/main/webapp/WEB-INF/spring/alt/spring-config-alt.xml")
@Transactional
public class SesionVideoperitacionServiceTest {

	@Autowired
	private SesionVideoperitacionService sesionVideoperitacionService;

	@Autowired
	private SessionFactory sessionFactory;

	@Test
	public void unaSesionSinLlamadasSeCierraComoFallida() throws Exception {
		Session sesion = sessionFactory.getCurrentSession();
		Gabinete gabinete = new Gabinete();
		sesion.save(gabinete);
		Expediente expediente = new Expediente();
		expediente.setGabinete(gabinete);
		sesion.save(expediente);
		Intervencion intervencion = new Intervencion();
		intervencion.setExpediente(expediente);
		sesion.save(intervencion);
		// Ten days back places both the visit and the session before the eight-day cutoff used
		// below.
		Calendar haceDiezDias = Calendar.getInstance();
		haceDiezDias.add(Calendar.DATE, -10);
		Visita visita = new Visita(intervencion, haceDiezDias, false, Visita.Estado.PENDIENTE, null, null, null, true, false);
		sesion.save(visita);
		SesionVideoperitacion videoperitacion = new SesionVideoperitacion();
		videoperitacion.setConfiguracionSistemaTeleperitacion(null);
		videoperitacion.setVisita(visita);
		videoperitacion.setProvedor(ProveedorTeleperitacion.VPCONNECT);
		// The identifier is the literal "Pendiente" instead of a remote id, so the session has
		// never had an agent link.
		videoperitacion.setIdentificadorVideoperitacion("Pendiente");
		videoperitacion.setEstado(EstadoVideoperitacion.ABIERTA);
		videoperitacion.setFechaCreacion(haceDiezDias);
		sesion.save(videoperitacion);

		// The listing covers sessions older than eight days but newer than one year, limited to
		// pending visits. The last argument is 400.
		Calendar haceOchoDias = Calendar.getInstance();
		haceOchoDias.add(Calendar.DATE, -8);
		Calendar inicio = Calendar.getInstance();
		inicio.add(Calendar.YEAR, -1);
		assertTrue(sesionVideoperitacionService.listarPorEstadoVisita(haceOchoDias, inicio, Visita.Estado.PENDIENTE, 400)
				.contains(videoperitacion));

		try {
			sesionVideoperitacionService.finalizarVisitaAntigua(visita.getId(), videoperitacion.getId(), Visita.Estado.REALIZADA);
			fail("Sin llamadas no puede darse por realizada");
		} catch (VideoperitacionException e) {
			// The cleanup job recognises this refusal by its message text, so changing the wording
			// would break that check as well as this assertion.
			assertTrue(StringUtils.contains(e.getMessage(), "No es posible marcar la visita como realizada"));
		}
		// After the refused attempt the visit must still be PENDIENTE, so the failure left no
		// partial change.
		assertEquals(Visita.Estado.PENDIENTE, visita.getEstado());

		sesionVideoperitacionService.finalizarVisitaAntigua(visita.getId(), videoperitacion.getId(), Visita.Estado.FALLIDA);
		assertEquals(Visita.Estado.FALLIDA, visita.getEstado());
		// A FALLIDA closing moves the visit to FALLIDA and the session to CANCELADA, not
		// FINALIZADA.
		assertEquals(EstadoVideoperitacion.CANCELADA, videoperitacion.getEstado());
	}

}
