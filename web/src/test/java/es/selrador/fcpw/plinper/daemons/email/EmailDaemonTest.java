/*
 * Makes one pass of EmailDaemon over a GreenMail POP3 mailbox holding a single mail whose subject
 * carries an existing intervention code. The current file repository points at a plain file, so
 * storing the document fails. The test expects that mail still to be on the server after the pass.
 * Each test gets a server on a free port and a transaction that pechar undoes.
 */
package es.selrador.fcpw.plinper.daemons.email;

import static org.junit.Assert.assertEquals;

import es.selrador.fcpw.nucleo.util.controller.FileUploadHelper;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.permisos.Permisos;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.control.personal.service.PersonalService;
import es.selrador.fcpw.plinper.model.entorno.configuracionrobotcorreo.ConfiguracionRobotCorreo;
import es.selrador.fcpw.plinper.model.entorno.configuracionrobotcorreo.service.ConfiguracionRobotCorreoService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.DocumentoIntervencionService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.IntervencionService;
import es.selrador.fcpw.proba.ContextoProba;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.ApplicationContext;
import org.springframework.transaction.TransactionStatus;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * O fío antigo do robot de correo (EmailDaemon): un correo do buzón POP3 (GreenMail) que non se
 * arquiva queda no buzón para a seguinte pasada.
 */
public class EmailDaemonTest {

	@Rule
	public final TemporaryFolder cartafol = new TemporaryFolder();

	private TransactionStatus transaccion;

	private GreenMail servidor;

	@Before
	public void abrir() {
		servidor = new GreenMail(new ServerSetup(ContextoProba.portoLibre(), "127.0.0.1", ServerSetup.PROTOCOL_POP3));
		servidor.start();
		// Opened after the server starts; pechar undoes it before stopping the server.
		transaccion = ContextoProba.abrirTransaccion();
	}

	@After
	public void pechar() {
		ContextoProba.desfacer(transaccion);
		servidor.stop();
	}

	@Test
	public void oCorreoQueNonSePodeArquivarQuedaNoBuzon() throws Exception {
		// For a non-negative nanoTime this gives a number from 1000 to 9999, used in the
		// intervention code and the mailbox user so they differ between runs.
		String sufixo = Long.toString(System.nanoTime() % 9000L + 1000L);
		org.hibernate.Session sesion = ContextoProba.sesion();
		Gabinete gabinete = new Gabinete();
		gabinete.setTipoCuenta(Gabinete.TipoCuenta.PAGO);
		sesion.save(gabinete);
		Personal superAdmin = new Personal();
		superAdmin.setGabinete(gabinete);
		superAdmin.setPermisos(new Permisos());
		sesion.save(superAdmin);
		gabinete.setSuperAdmin(superAdmin);
		Expediente expediente = new Expediente();
		expediente.setGabinete(gabinete);
		sesion.save(expediente);
		Intervencion intervencion = new Intervencion();
		intervencion.setExpediente(expediente);
		// This code is put into the subject of the mail below.
		intervencion.setCodigoIntervencion("57PI" + sufixo + "A1");
		sesion.save(intervencion);
		EstadoIntervencion aberta = new EstadoIntervencion(intervencion, EstadoIntervencion.Estado.ABIERTA, EstadoIntervencion.EstadoCierre.ABIERTO,
				EstadoIntervencion.EstadoCierre.ABIERTO, EstadoIntervencion.EstadoCierre.ABIERTO, superAdmin, null, Calendar.getInstance());
		sesion.save(aberta);
		intervencion.setEstado(aberta);
		ConfiguracionRobotCorreo configuracion = new ConfiguracionRobotCorreo();
		configuracion.setGabinete(gabinete);
		configuracion.setPop3Host("127.0.0.1");
		configuracion.setPop3Port(servidor.getPop3().getPort());
		// pop3User and the password match the GreenMail user created below, so the daemon can log
		// in.
		configuracion.setPop3User("daemon" + sufixo);
		configuracion.setPop3Password("clave");
		configuracion.setNumeroErroresConsecutivos(0);
		sesion.save(configuracion);
		// The GreenMail user logs in as daemon plus the suffix with password clave, the same
		// values as the configuration.
		GreenMailUser buzon = servidor.setUser("daemon" + sufixo + "@correo.example", "daemon" + sufixo, "clave");
		MimeMessage correo = new MimeMessage(javax.mail.Session.getInstance(new Properties()));
		correo.setFrom(new InternetAddress("perito@correo.example"));
		correo.setRecipient(Message.RecipientType.TO, new InternetAddress(buzon.getEmail()));
		correo.setSubject(intervencion.getCodigoIntervencion() + " fotos");
		correo.setSentDate(new Date());
		// Empty body; only the subject carries the code.
		correo.setText("");
		buzon.deliver(correo);
		// O repositorio actual é un ficheiro: gardar o documento falla
		sesion.createQuery("update RepositorioFicheros set actual = false").executeUpdate();
		// All repositories were unmarked as current just above; this one points at a file made in
		// the temporary folder rather than at a folder.
		ContextoProba.gardarRepositorioLocal(cartafol.newFile("non-e-cartafol"));
		sesion.flush();
		// flush writes the rows and clear empties the session, so the daemon's services read them
		// as stored.
		sesion.clear();

		ApplicationContext contexto = ContextoProba.get();
		EmailDaemon daemon = EmailDaemon.getInstance(contexto.getBean(PersonalService.class), contexto.getBean(IntervencionService.class),
				contexto.getBean(FileUploadHelper.class), contexto.getBean(ConfiguracionRobotCorreoService.class),
				contexto.getBean(DocumentoIntervencionService.class));
		// Unha soa pasada, sen arrancar o fío
		Method procesar = EmailDaemon.class.getDeclaredMethod("procesarNuevosMensajes");
		// getDeclaredMethod also finds non-public methods, and setAccessible lets invoke call it
		// whatever its access level.
		procesar.setAccessible(true);
		procesar.invoke(daemon);

		// One message left on the server means the failed mail was not deleted.
		assertEquals(1, servidor.getReceivedMessages().length);
	}

}
