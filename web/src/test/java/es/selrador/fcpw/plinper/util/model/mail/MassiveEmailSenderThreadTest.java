/*
 * Starts a GreenMail SMTP server on ContextoProba.portoSmtp(), where the test context's
 * EmailService bean delivers its mail. It then runs a MassiveEmailSenderThread over a list of
 * SimpleMail, waits for it with join and inspects the messages received. The server starts before
 * each test and stops after it, and the 60-second timeout makes a thread stuck sleeping before a
 * retry fail the test instead of hanging it.
 */
package es.selrador.fcpw.plinper.util.model.mail;

import static org.junit.Assert.assertEquals;

import es.selrador.fcpw.nucleo.util.model.EmailService;
import es.selrador.fcpw.proba.ContextoProba;

import java.util.Arrays;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * J46: o fío de envío masivo manda cada correo co EmailService (a GreenMail) nunha soa pasada e
 * remata (un fallo faríao durmir 3 minutos antes do reintento).
 */
public class MassiveEmailSenderThreadTest {

	private GreenMail smtp;

	@Before
	public void abrir() {
		// The server listens only on the loopback address.
		smtp = new GreenMail(new ServerSetup(ContextoProba.portoSmtp(), "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
	}

	@After
	public void pechar() {
		smtp.stop();
	}

	@Test(timeout = 60000)
	public void mandaTodosOsCorreosNunhaPasada() throws Exception {
		MassiveEmailSenderThread fio = new MassiveEmailSenderThread(Arrays.asList(
				new SimpleMail("a@correo.example", "Aviso", "Texto A", "<p>A</p>", null),
				new SimpleMail("b@correo.example", "Aviso", "Texto B", null, new String[] { "responder@correo.example" })),
				null, ContextoProba.get().getBean(EmailService.class));
		fio.start();
		// join makes the assertions wait until the whole sending pass has ended.
		fio.join();

		MimeMessage[] correos = smtp.getReceivedMessages();
		assertEquals(2, correos.length);
		// The received messages are expected in the same order as the list given to the thread.
		assertEquals("a@correo.example", GreenMailUtil.getAddressList(correos[0].getAllRecipients()));
		assertEquals("b@correo.example", GreenMailUtil.getAddressList(correos[1].getAllRecipients()));
		// The String array given to the second SimpleMail ends up as its Reply-To header.
		assertEquals("responder@correo.example", GreenMailUtil.getAddressList(correos[1].getReplyTo()));
	}

	@Test(timeout = 60000)
	public void mandaTamenAsCopiasEAsCopiasOcultas() throws Exception {
		MassiveEmailSenderThread fio = new MassiveEmailSenderThread(Arrays.asList(new SimpleMail("a@correo.example", "c@correo.example",
				"o@correo.example", "Aviso", "Texto", null, null)), null, ContextoProba.get().getBean(EmailService.class));
		fio.start();
		fio.join();

		// GreenMail garda unha copia por cada destinatario da conversa SMTP
		MimeMessage[] correos = smtp.getReceivedMessages();
		assertEquals(3, correos.length);
		// Only the CC header is checked; a hidden copy's address does not appear in the message
		// headers.
		assertEquals("c@correo.example", GreenMailUtil.getAddressList(correos[0].getRecipients(Message.RecipientType.CC)));
	}

}
