/*
 * Sends an internal email for an intervention through the servlet layer and checks that it reaches
 * a local GreenMail SMTP server, with its placeholders filled in and a document attached. Before
 * each test a transaction is opened and the SMTP server started; afterwards the server is stopped
 * and the transaction is handed to ContextoProba.desfacer. The test saves an office, staff member,
 * case, intervention and document, and flushes them. It then saves a predefined text over HTTP,
 * reads it back filled in, checks the JSON listing, and posts the send request using the filled
 * values.
 */
package es.selrador.fcpw.plinper.controller.expedientes.emailinterno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.nucleo.model.usuario.UsuarioRole;
import es.selrador.fcpw.plinper.model.control.configuracionemail.PersonalTextoEmailPredefinido;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.permisos.Permisos;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DocumentoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.DocumentoIntervencionService;
import es.selrador.fcpw.proba.ContextoProba;
import es.selrador.fcpw.proba.ContextoServletProba;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.hibernate.Session;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.transaction.TransactionStatus;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Correo interno dunha intervención polo DispatcherServlet: o texto predefinido co seu placeholder
 * cuberto e un documento da intervención adxunto chegan a GreenMail.
 */
public class EmailInternoControllerTest {

	/**
	 * Opened before each test and passed to desfacer in pechar, so everything the test saves goes
	 * through this one transaction.
	 */
	private TransactionStatus transaccion;

	private GreenMail smtp;

	@Before
	public void abrir() {
		transaccion = ContextoProba.abrirTransaccion();
		// Listens on loopback at the port ContextoProba.portoSmtp gives, which has to be the port
		// the application sends mail to.
		smtp = new GreenMail(new ServerSetup(ContextoProba.portoSmtp(), "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
	}

	@After
	public void pechar() {
		// The server is stopped first so it does not stay bound to the port for the next test.
		smtp.stop();
		ContextoProba.desfacer(transaccion);
	}

	@Test
	public void textoPredefinidoCubertoEDocumentoAdxunto() throws Exception {
		MockMvc mvc = ContextoServletProba.mvc();
		Session sesion = ContextoProba.sesion();
		// A new temporary directory per run means the content crear writes lands in an empty
		// location.
		ContextoProba.gardarRepositorioLocal(Files.createTempDirectory("plinper-email").toFile());
		Gabinete gabinete = new Gabinete();
		gabinete.setTipoCuenta(Gabinete.TipoCuenta.PAGO);
		sesion.save(gabinete);
		Usuario usuario = ContextoProba.gardarUsuario("e17", "e17", UsuarioRole.ROLE_USUARIO, null);
		usuario.setTerminosAceptados(true);
		Personal persoal = new Personal();
		persoal.setGabinete(gabinete);
		persoal.setUsuario(usuario);
		persoal.setEmail("perito@correo.example");
		persoal.setPerito(true);
		persoal.setPermisos(new Permisos());
		persoal.getPermisos().setPeritaje(true);
		sesion.save(persoal);
		Expediente expediente = new Expediente();
		expediente.setGabinete(gabinete);
		expediente.setCodigo("EXP-17");
		sesion.save(expediente);
		Intervencion intervencion = new Intervencion();
		intervencion.setExpediente(expediente);
		sesion.save(intervencion);
		DocumentoIntervencion documento = new DocumentoIntervencion();
		documento.setIntervencion(intervencion);
		ContextoProba.get().getBean(DocumentoIntervencionService.class).crear(documento, new ByteArrayInputStream("informe".getBytes("UTF-8")),
				"informe.txt");
		// Flushing writes the pending inserts before the HTTP requests run, since the controllers
		// read the same rows.
		sesion.flush();
		MockHttpSession sesionWeb = ContextoServletProba.sesion(persoal);

		// The save request answers with a view name ending in textoId= and the new id; the greedy
		// regex drops everything up to that marker, leaving only the id.
		String texto = mvc.perform(post("/expedientes/emailinterno/guardarTexto.htm").session(sesionWeb)
				.param("intervencionId", intervencion.getId().toString()).param("asunto", "Expediente [%EXPEDIENTE_CODIGO%]")
				.param("destinatario", "compania@correo.example").param("contido", "Achegamos o informe de [%EXPEDIENTE_CODIGO%]."))
				.andReturn().getModelAndView().getViewName().replaceAll(".*textoId=", "");
		// Reading the saved text through nuevo.htm gives it back filled in, so "Expediente
		// [%EXPEDIENTE_CODIGO%]" becomes "Expediente EXP-17".
		PersonalTextoEmailPredefinido elixido = (PersonalTextoEmailPredefinido) mvc.perform(get("/expedientes/emailinterno/nuevo.htm")
				.session(sesionWeb).param("intervencionId", intervencion.getId().toString()).param("textoId", texto))
				.andReturn().getModelAndView().getModel().get("elegido");
		assertEquals("Expediente EXP-17", elixido.getAsunto());
		// O mesmo texto no JSON do correo interno, sen o persoal ao que pertence
		String json = mvc.perform(get("/expedientes/emailinterno/textos.htm").session(sesionWeb).param("intervencionId", intervencion.getId().toString()))
				.andReturn().getResponse().getContentAsString();
		// The JSON is passed as the message so a failure shows what came back; the second clause
		// checks that the listing leaves out the owning staff member.
		assertTrue(json, json.contains("\"asunto\":\"Expediente EXP-17\"") && !json.contains("\"personal\""));

		// The already-filled values from the model are posted, and documentoId selects the
		// intervention document to attach.
		mvc.perform(post("/expedientes/emailinterno/enviar.htm").session(sesionWeb).param("intervencionId", intervencion.getId().toString())
				.param("destinatario", elixido.getDestinatario()).param("asunto", elixido.getAsunto()).param("contido", elixido.getEmail())
				.param("documentoId", documento.getId().toString()));
		// Waits up to 10000 ms for one message instead of reading the inbox at once, in case
		// delivery finishes after the request returns.
		assertTrue(smtp.waitForIncomingEmail(10000, 1));
		MimeMessage correo = smtp.getReceivedMessages()[0];
		assertEquals("compania@correo.example", GreenMailUtil.getAddressList(correo.getAllRecipients()));
		assertEquals("Expediente EXP-17", correo.getSubject());
		// The mail is multipart: part 0 is the filled body text and part 1 is the attachment, with
		// the stored file name and its bytes.
		Multipart partes = (Multipart) correo.getContent();
		assertEquals("Achegamos o informe de EXP-17.", partes.getBodyPart(0).getContent());
		assertEquals("informe.txt", partes.getBodyPart(1).getFileName());
		assertEquals("informe", GreenMailUtil.getBody(partes.getBodyPart(1)));
	}

}
