/*
 * Runs "paquetesAutomaticosJob" with a local GreenMail SMTP server on the port
 * ContextoProba.portoSmtp() gives, and with MAIL_AVISO_COMERCIAL set to COMERCIAL. It checks that
 * exactly one warning mail names the gabinete that could not pay its monthly fee. The SMTP server
 * starts before the transaction opens and stops after the rollback, so the job can send mail
 * during the whole test.
 */
package es.selrador.fcpw.plinper.util.scheduler.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import es.selrador.fcpw.plinper.model.configuracion.PlinperConfiguracion;
import es.selrador.fcpw.plinper.model.control.creditos.TarifaConceptoGabinete;
import es.selrador.fcpw.plinper.model.control.creditos.TipoConceptoFuncionalidad;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.proba.ContextoProba;

import java.util.ArrayList;
import java.util.List;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.transaction.TransactionStatus;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * J9: PaquetesAutomaticosJob cobra as cotas mensuais e avisa por correo (GreenMail) a comercial
 * (MAIL_AVISO_COMERCIAL) dos gabinetes que quedaron sen créditos.
 */
public class PaquetesAutomaticosJobTest {

	/**
	 * Used both as the setting value and as the filter on received mail, so mails to other
	 * recipients are ignored.
	 */
	private static final String COMERCIAL = "comercial@correo.example";

	private TransactionStatus transaccion;

	private GreenMail smtp;

	@Before
	public void abrir() {
		smtp = new GreenMail(new ServerSetup(ContextoProba.portoSmtp(), "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		transaccion = ContextoProba.abrirTransaccion();
		ContextoProba.axuste(PlinperConfiguracion.MAIL_AVISO_COMERCIAL, COMERCIAL);
	}

	@After
	public void pechar() {
		ContextoProba.desfacer(transaccion);
		smtp.stop();
	}

	@Test
	public void avisaAComercialDosGabinetesQueQuedanSenCreditos() throws Exception {
		Gabinete gabinete = new Gabinete();
		gabinete.setAlias("Sen creditos " + System.nanoTime());
		// A paid, active account: the kind of gabinete the job charges.
		gabinete.setTipoCuenta(Gabinete.TipoCuenta.PAGO);
		gabinete.setAlta(true);
		// 3 credits against a 5-credit fee for the mail module: 3 < 5, so charging leaves the
		// gabinete without enough credit.
		gabinete.setContadorInts(3);
		ContextoProba.sesion().save(gabinete);
		TarifaConceptoGabinete tarifa = new TarifaConceptoGabinete();
		tarifa.setGabinete(gabinete);
		tarifa.setTipoConceptoFuncionalidad(TipoConceptoFuncionalidad.MODULO_CORREO_ELECTRONICO);
		tarifa.setConcepto("Correo");
		tarifa.setCreditos(5);
		ContextoProba.sesion().save(tarifa);
		ContextoProba.sesion().flush();

		ContextoProba.executarTraballo("paquetesAutomaticosJob");

		List<String> avisos = new ArrayList<String>();
		for (MimeMessage correo : smtp.getReceivedMessages()) {
			// Counts a mail only when its whole recipient list equals COMERCIAL, so a mail copied
			// to others would not count.
			if (COMERCIAL.equals(GreenMailUtil.getAddressList(correo.getAllRecipients()))) {
				// Reads the first part of a multipart body; a single-part mail would fail this
				// cast.
				avisos.add(((MimeMultipart) correo.getContent()).getBodyPart(0).getContent().toString());
			}
		}
		assertEquals(1, avisos.size());
		// The alias carries a nanoTime value, so "alias (id=N)" matches only this gabinete even if
		// others also ran out.
		assertTrue(avisos.get(0), avisos.get(0).contains(gabinete.getAlias() + " (id=" + gabinete.getId() + ")"));
	}

}
