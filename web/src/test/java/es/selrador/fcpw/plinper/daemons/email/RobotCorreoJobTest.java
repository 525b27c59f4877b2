/*
 * Runs the scheduled job robotCorreoJob through ContextoProba against a GreenMail POP3 server and
 * checks what it stores. Each test saves a gabinete, its interventions and a robot configuration
 * pointing at the server, then delivers mails into the matching mailbox and runs the job. It then
 * reads the archived DocumentoIntervencion rows, the mails left on the server or the
 * configuration's error counter. abrir starts the server, opens a transaction and makes a folder
 * in the temporary directory the current file repository; pechar undoes the transaction and stops
 * the server.
 */
package es.selrador.fcpw.plinper.daemons.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenado;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.configuracionrobotcorreo.ConfiguracionRobotCorreo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DocumentoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.IntervencionPerito;
import es.selrador.fcpw.proba.ContextoProba;

import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.transaction.TransactionStatus;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * J12: o robot de correo (RobotCorreoJob) le o buzón POP3 de cada gabinete (GreenMail) e arquiva os
 * correos coas súas intervencións; os erros seguidos avisan e, ao chegar a 13, deshabilitan o robot.
 */
public class RobotCorreoJobTest {

	@Rule
	public final TemporaryFolder cartafol = new TemporaryFolder();

	private TransactionStatus transaccion;

	private GreenMail servidor;

	/**
	 * JUnit makes a new instance for each test, so each test draws its own suffix for aliases,
	 * codes and mailbox users.
	 */
	private final String sufixo = Long.toString(System.nanoTime() % 9000L + 1000L);

	@Before
	public void abrir() throws Exception {
		servidor = new GreenMail(new ServerSetup(ContextoProba.portoLibre(), "127.0.0.1", ServerSetup.PROTOCOL_POP3));
		servidor.start();
		transaccion = ContextoProba.abrirTransaccion();
		// Every repository is unmarked as current before the temporary folder is saved as the
		// local repository, so archived mails are written there.
		ContextoProba.sesion().createQuery("update RepositorioFicheros set actual = false").executeUpdate();
		ContextoProba.gardarRepositorioLocal(cartafol.getRoot());
	}

	@After
	public void pechar() {
		ContextoProba.desfacer(transaccion);
		servidor.stop();
	}

	/**
	 * Saves a gabinete with a suffixed alias; each call makes a new one, and the error test uses
	 * two.
	 */
	private Gabinete gabinete() {
		Gabinete gabinete = new Gabinete();
		gabinete.setAlias("Robot " + sufixo);
		ContextoProba.sesion().save(gabinete);
		return gabinete;
	}

	private Intervencion intervencion(Expediente expediente, String codigo) {
		Intervencion intervencion = new Intervencion();
		intervencion.setExpediente(expediente);
		intervencion.setCodigoIntervencion(codigo);
		ContextoProba.sesion().save(intervencion);
		return intervencion;
	}

	private ConfiguracionRobotCorreo robot(Gabinete gabinete, int porto, int errores) {
		ConfiguracionRobotCorreo configuracion = new ConfiguracionRobotCorreo();
		configuracion.setGabinete(gabinete);
		configuracion.setPop3Host("127.0.0.1");
		configuracion.setPop3Port(porto);
		configuracion.setPop3User("robot" + sufixo);
		configuracion.setPop3Password("clave");
		configuracion.setNumeroErroresConsecutivos(errores);
		ContextoProba.sesion().save(configuracion);
		// Flushed so the configuration row is written before the job runs.
		ContextoProba.sesion().flush();
		return configuracion;
	}

	private static void entregar(GreenMailUser buzon, String asunto, String texto) throws Exception {
		// Sender used when a test doesn't care who sent the mail.
		entregar(buzon, "Perito <perito@correo.example>", asunto, texto);
	}

	private static void entregar(GreenMailUser buzon, String remitente, String asunto, String texto) throws Exception {
		MimeMessage correo = new MimeMessage(Session.getInstance(new Properties()));
		correo.setFrom(new InternetAddress(remitente));
		correo.setRecipient(Message.RecipientType.TO, new InternetAddress(buzon.getEmail()));
		correo.setSubject(asunto);
		correo.setSentDate(new Date());
		correo.setText(texto);
		buzon.deliver(correo);
	}

	@SuppressWarnings("unchecked")
	private static List<DocumentoIntervencion> documentos(Intervencion intervencion) {
		// HQL query over all documents linked to the intervention, within the test's session.
		return ContextoProba.sesion().createQuery("from DocumentoIntervencion d where d.intervencion = :i")
				.setParameter("i", intervencion).list();
	}

	@Test
	public void arquivaOsCorreosCoCodigoNoAsuntoOuNoCorpo() throws Exception {
		Gabinete gabinete = gabinete();
		Expediente expediente = new Expediente();
		expediente.setGabinete(gabinete);
		ContextoProba.sesion().save(expediente);
		Intervencion noAsunto = intervencion(expediente, "52PI" + sufixo + "A1");
		Intervencion noCorpo = intervencion(expediente, "53PI" + sufixo);
		Intervencion soCorpo = intervencion(expediente, "54PI" + sufixo);
		// The counter starts at 3 to show that a successful pass resets it to 0.
		ConfiguracionRobotCorreo configuracion = robot(gabinete, servidor.getPop3().getPort(), 3);
		GreenMailUser buzon = servidor.setUser("robot" + sufixo + "@correo.example", "robot" + sufixo, "clave");
		// This mail has a code in the subject and another intervention's code in the body.
		entregar(buzon, "Re: " + noAsunto.getCodigoIntervencion() + " fotos", "ver tamén " + soCorpo.getCodigoIntervencion());
		// No code in the subject; the code appears only in the body.
		entregar(buzon, "Acuse de recibo", "Recibido o encargo " + noCorpo.getCodigoIntervencion() + ".");
		// This subject matches no saved intervention; the empty mailbox checked below shows this
		// mail is removed too.
		entregar(buzon, "Sen código 5PI1234", "nada");

		ContextoProba.executarTraballo("robotCorreoJob");

		List<DocumentoIntervencion> arquivados = documentos(noAsunto);
		assertEquals(1, arquivados.size());
		assertEquals("Re: " + noAsunto.getCodigoIntervencion() + " fotos", arquivados.get(0).getDescripcion());
		// The stored file is the raw message, so its headers, including Subject, are in it.
		String eml = IOUtils.toString(new FicheroAlmacenado(arquivados.get(0).getRepositorio(), arquivados.get(0).getPathFichero()).obtenerInputStream(), "UTF-8");
		assertTrue(eml.contains("Subject: Re: " + noAsunto.getCodigoIntervencion()));
		// The mail with the code only in its body is archived too.
		assertEquals(1, documentos(noCorpo).size());
		// O corpo só se le cando o asunto non ten código
		assertEquals(0, documentos(soCorpo).size());
		// Os correos lidos bórranse do buzón e os erros seguidos volven a 0
		assertEquals(0, servidor.getReceivedMessages().length);
		ContextoProba.sesion().refresh(configuracion);
		assertEquals(Integer.valueOf(0), configuracion.getNumeroErroresConsecutivos());
	}

	@Test
	public void oCorreoQueNonSePodeArquivarQuedaNoBuzon() throws Exception {
		Gabinete gabinete = gabinete();
		Expediente expediente = new Expediente();
		expediente.setGabinete(gabinete);
		ContextoProba.sesion().save(expediente);
		Intervencion intervencion = intervencion(expediente, "56PI" + sufixo);
		robot(gabinete, servidor.getPop3().getPort(), 0);
		// The subject is only the code, and the body is empty.
		entregar(servidor.setUser("robot" + sufixo + "@correo.example", "robot" + sufixo, "clave"), intervencion.getCodigoIntervencion(), "");
		// O repositorio actual é un ficheiro: gardar o documento falla
		ContextoProba.gardarRepositorioLocal(cartafol.newFile("non-e-cartafol"));

		ContextoProba.executarTraballo("robotCorreoJob");

		// The mail whose document could not be stored is still on the server.
		assertEquals(1, servidor.getReceivedMessages().length);
	}

	@Test
	public void oCorreoDunRemitenteConCifrasQuedaDoRemitente() throws Exception {
		Gabinete gabinete = gabinete();
		Expediente expediente = new Expediente();
		expediente.setGabinete(gabinete);
		ContextoProba.sesion().save(expediente);
		Intervencion intervencion = intervencion(expediente, "55PI" + sufixo);
		Personal perito = new Personal();
		perito.setGabinete(gabinete);
		// Same address as the sender of the mail below; the perito is also assigned to the
		// intervention through IntervencionPerito.
		perito.setEmail("perito2@correo.example");
		ContextoProba.sesion().save(perito);
		IntervencionPerito asignado = new IntervencionPerito();
		asignado.setPerito(perito);
		asignado.setIntervencion(intervencion);
		ContextoProba.sesion().save(asignado);
		robot(gabinete, servidor.getPop3().getPort(), 0);
		entregar(servidor.setUser("robot" + sufixo + "@correo.example", "robot" + sufixo, "clave"), "Perito Dous <perito2@correo.example>",
				intervencion.getCodigoIntervencion() + " fotos", "");

		ContextoProba.executarTraballo("robotCorreoJob");

		// The stored document is credited to the Personal whose email matches the sender's
		// address.
		assertEquals(perito.getId(), documentos(intervencion).get(0).getPersonal().getId());
	}

	@Test
	public void oPrimeiroErroAvisaEODecimoTerceiroDeshabilitaORobot() throws Exception {
		// A free port with no server on it, so both connections fail.
		int pechado = ContextoProba.portoLibre();
		Gabinete primeiro = gabinete();
		// Both configurations point at the closed port: one with no previous errors, one with 12.
		ConfiguracionRobotCorreo sen = robot(primeiro, pechado, 0);
		ConfiguracionRobotCorreo ultimo = robot(gabinete(), pechado, 12);

		ContextoProba.executarTraballo("robotCorreoJob");

		ContextoProba.sesion().refresh(sen);
		ContextoProba.sesion().refresh(ultimo);
		// Starting from 0, the failure adds one error, does not set errorAcceso, and leaves one
		// IntervinienteMensajeInterno for the first gabinete.
		assertEquals(Integer.valueOf(1), sen.getNumeroErroresConsecutivos());
		assertEquals(false, sen.isErrorAcceso());
		// count in HQL returns a Long, hence 1L.
		assertEquals(1L, ContextoProba.sesion().createQuery("select count(i) from IntervinienteMensajeInterno i where i.gabinete = :g")
				.setParameter("g", primeiro).uniqueResult());
		// Starting from 12, the failure reaches 13 and sets errorAcceso.
		assertEquals(Integer.valueOf(13), ultimo.getNumeroErroresConsecutivos());
		assertEquals(true, ultimo.isErrorAcceso());
	}

}
