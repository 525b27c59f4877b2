/*
 * Builds a closed intervention that uses the web service and sends a reopening request of type
 * ADMINISTRATIVO through CambiarEstadoIntervencionWsHelper. The first call must move it to pending
 * administrative closure, with the administrative closure marked reopened, the motive 'No enviado'
 * and REAPERTURA as the last web-service change. A second identical request from that pending
 * state must throw ErroServizoWebException with erro.estado.noValido and leave the state as it
 * was. Everything runs in a transaction that Spring rolls back after the test.
 */
package es.selrador.fcpw.plinper.controller.ws.expedientes.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import es.selrador.fcpw.plinper.controller.ws.expedientes.exception.ErroServizoWebException;
import es.selrador.fcpw.plinper.controller.ws.expedientes.form.ReaperturaIntervencionForm;
import es.selrador.fcpw.plinper.controller.ws.expedientes.form.TipoReaperturaIntervencion;
import es.selrador.fcpw.plinper.model.comunicaciones.ProtocoloComunicacion;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion.Estado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion.EstadoCierre;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom.ResumenIntervencion;

import java.util.Calendar;
import java.util.Locale;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;

/**
 * J32: a reopening asked through the XML web service (CambiarEstadoIntervencionWsHelper): a closed
 * Caser intervention goes back to the administrative closure with the "not sent" notice and the
 * change is kept as the last web-service change; a step the state chain doesn't allow is refused
 * and nothing changes.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "file:src/main/webapp/WEB-INF/spring/alt/spring-config-alt.xml")
@Transactional
public class CambiarEstadoIntervencionWsHelperTest {

	@Autowired
	private CambiarEstadoIntervencionWsHelper helper;

	@Autowired
	private SessionFactory sessionFactory;

	@Test
	public void laReaperturaAdministrativaQuedaAnotadaYUnPasoNoPermitidoSeRechaza() throws Exception {
		Session sesion = sessionFactory.getCurrentSession();
		Gabinete gabinete = new Gabinete();
		gabinete.setTipoCuenta(Gabinete.TipoCuenta.PAGO);
		// The gabinete is saved first so that responsable, expediente and the form can refer to
		// its generated id.
		sesion.save(gabinete);
		Personal responsable = new Personal();
		responsable.setGabinete(gabinete);
		sesion.save(responsable);
		Expediente expediente = new Expediente();
		expediente.setGabinete(gabinete);
		sesion.save(expediente);
		Intervencion intervencion = new Intervencion();
		intervencion.setExpediente(expediente);
		intervencion.setProtocoloComunicacion(ProtocoloComunicacion.CASER);
		intervencion.setUsaWs(true);
		sesion.save(intervencion);
		// All three EstadoCierre arguments are CERRADO; after the reopening, the administrative
		// one reads REABIERTO.
		EstadoIntervencion cerrada = new EstadoIntervencion(intervencion, Estado.CERRADA, EstadoCierre.CERRADO, EstadoCierre.CERRADO,
				EstadoCierre.CERRADO, null, null, Calendar.getInstance());
		sesion.save(cerrada);
		// The state row is saved before being linked, so the intervention points to a stored row.
		intervencion.setEstado(cerrada);
		// the web service works on the stored intervention
		sesion.flush();
		// clear detaches every object, so the get calls below load fresh instances from the rows
		// just flushed instead of returning the ones built above.
		sesion.clear();
		intervencion = (Intervencion) sesion.get(Intervencion.class, intervencion.getId());
		responsable = (Personal) sesion.get(Personal.class, responsable.getId());

		ReaperturaIntervencionForm form = new ReaperturaIntervencionForm();
		form.setGabinete(gabinete.getId());
		form.setTipoReapertura(TipoReaperturaIntervencion.ADMINISTRATIVO);
		form.setMotivo("Falta la factura");
		// ResumenIntervencion pairs the person with the intervention; responsable is passed both
		// inside it and as the acting user.
		helper.cambiarEstadoIntervencion(form, new ResumenIntervencion(responsable, intervencion), responsable, new Locale("es"));

		sesion.flush();
		// flush writes the helper's changes and refresh reloads the intervention, so the checks
		// read what was stored.
		sesion.refresh(intervencion);
		assertEquals(Estado.PENDIENTE_CIERRE_ADMINISTRATIVO, intervencion.getEstado().getEstado());
		assertEquals(EstadoCierre.REABIERTO, intervencion.getEstado().getCierreAdministrativo());
		assertEquals("No enviado", intervencion.getEstado().getMotivo());
		assertEquals(Intervencion.CambioWS.REAPERTURA, intervencion.getUltimoCambio());

		// Reopening again from PENDIENTE_CIERRE_ADMINISTRATIVO is refused, and the exception's
		// description carries the message key.
		form.setTipoReapertura(TipoReaperturaIntervencion.ADMINISTRATIVO);
		try {
			helper.cambiarEstadoIntervencion(form, new ResumenIntervencion(responsable, intervencion), responsable, new Locale("es"));
			fail("already pending the administrative closure");
		} catch (ErroServizoWebException e) {
			assertEquals("erro.estado.noValido", e.getDescripcion());
		}
		// The refused call left the state unchanged.
		assertEquals(Estado.PENDIENTE_CIERRE_ADMINISTRATIVO, intervencion.getEstado().getEstado());
	}
}
