/*
 * Sets up a GreenMail SMTP server, an environment id and a provider URL pointing at a closed local
 * port, then creates two ten-day-old VPCONNECT sessions for one file. It runs
 * eliminarVideoperitacionesJob and checks the resulting states and the report mailed to support.
 * The session identified as "Pendiente" is expected to end FALLIDA and CANCELADA. The session with
 * a real room id stays PENDIENTE, because the unreachable provider cannot close it, and it is
 * listed in the mail. Everything is rolled back and the server is stopped after the test.
 */
package es.selrador.fcpw.plinper.util.scheduler.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import es.selrador.fcpw.plinper.model.configuracion.PlinperConfiguracion;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.ProveedorTeleperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.SesionVideoperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.SesionVideoperitacion.EstadoVideoperitacion;
import es.selrador.fcpw.proba.ContextoProba;

import java.util.Calendar;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.transaction.TransactionStatus;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * J6: EliminarVideoperitacionesJob pecha as videoperitacións pendentes de hai máis de 8 días: sen
 * chamadas quedan FALLIDAS; as que o proveedor non deixa pechar van nun correo (GreenMail) a soporte.
 */
public class EliminarVideoperitacionesJobTest {

	private TransactionStatus transaccion;

	private GreenMail smtp;

	@Before
	public void abrir() {
		smtp = new GreenMail(new ServerSetup(ContextoProba.portoSmtp(), "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		transaccion = ContextoProba.abrirTransaccion();
		// The environment id is shown in brackets at the end of the report's subject, as the
		// assertion below expects.
		ContextoProba.axuste(PlinperConfiguracion.ID_ENTORNO, "proba");
		// O proveedor non responde: un porto pechado desta máquina
		ContextoProba.axuste(PlinperConfiguracion.VPCONNECT_URL, "http://127.0.0.1:" + ContextoProba.portoLibre() + "/");
	}

	@After
	public void pechar() {
		ContextoProba.desfacer(transaccion);
		smtp.stop();
	}

	private static SesionVideoperitacion videoperitacion(Expediente expediente, String codigo, String sala) {
		Calendar haiDezDias = Calendar.getInstance();
		// Ten days back, so both sessions are past the job's age limit.
		haiDezDias.add(Calendar.DATE, -10);
		Intervencion intervencion = new Intervencion();
		intervencion.setExpediente(expediente);
		intervencion.setCodigoIntervencion(codigo);
		ContextoProba.sesion().save(intervencion);
		// The visit is created as PENDIENTE and dated ten days ago like its session.
		Visita visita = new Visita(intervencion, haiDezDias, false, Visita.Estado.PENDIENTE, null, null, null, true, false);
		ContextoProba.sesion().save(visita);
		SesionVideoperitacion sesion = new SesionVideoperitacion();
		sesion.setConfiguracionSistemaTeleperitacion(null);
		sesion.setVisita(visita);
		sesion.setProvedor(ProveedorTeleperitacion.VPCONNECT);
		sesion.setIdentificadorVideoperitacion(sala);
		sesion.setEstado(EstadoVideoperitacion.ABIERTA);
		sesion.setFechaCreacion(haiDezDias);
		ContextoProba.sesion().save(sesion);
		return sesion;
	}

	@Test
	public void pechaAsSenChamadasEInformaDasQueOProveedorNonPecha() throws Exception {
		Gabinete gabinete = new Gabinete();
		// nanoTime makes the alias unique, so the text searched in the mail body can only come
		// from this gabinete.
		gabinete.setAlias("Video " + System.nanoTime());
		ContextoProba.sesion().save(gabinete);
		Expediente expediente = new Expediente();
		expediente.setGabinete(gabinete);
		ContextoProba.sesion().save(expediente);
		SesionVideoperitacion senChamadas = videoperitacion(expediente, "10VP0001", "Pendiente");
		// The unique room id keeps this session's line in the report distinct from any other.
		SesionVideoperitacion senProveedor = videoperitacion(expediente, "10VP0002", "sala-" + System.nanoTime());
		// Flushed so that the job's queries find the new rows.
		ContextoProba.sesion().flush();

		ContextoProba.executarTraballo("eliminarVideoperitacionesJob");

		// The same instances are checked without refresh, so the job's changes are expected on the
		// objects held in this session.
		assertEquals(Visita.Estado.FALLIDA, senChamadas.getVisita().getEstado());
		assertEquals(EstadoVideoperitacion.CANCELADA, senChamadas.getEstado());
		assertEquals(Visita.Estado.PENDIENTE, senProveedor.getVisita().getEstado());
		MimeMessage[] correos = smtp.getReceivedMessages();
		// Two messages arrive, and only the first one is inspected.
		assertEquals(2, correos.length);
		assertEquals("XT50: Teleperitaciones no facturadas (proba)", correos[0].getSubject());
		// The report text is read from the first part of the multipart body.
		String corpo = ((MimeMultipart) correos[0].getContent()).getBodyPart(0).getContent().toString();
		assertTrue(corpo, corpo.contains("Sesión " + senProveedor.getIdentificadorVideoperitacion() + " de intervención 10VP0002 de gabinete "
				+ gabinete.getAlias() + " (VPCONNECT)"));
		// The closed session must not appear in the report.
		assertTrue(corpo, !corpo.contains("10VP0001"));
	}

}
