/*
 * Runs descargaCorreoJob against a GreenMail IMAP server on a free loopback port. The users'
 * receive configurations hold a password encrypted with the key that is also saved as the
 * CLAVE_CIFRADO setting. Before each test the server starts, a transaction opens, the local file
 * repository is pointed at a temporary folder and the key is saved; after it, the transaction is
 * rolled back and the server stops. personal builds a gabinete with or without the mail-module
 * tariff, and imap saves a configuration with a host, port and starting failure count. The tests
 * check the stored mail, the failure counter and the single notice.
 */
package es.selrador.fcpw.plinper.util.scheduler.job;

import static org.junit.Assert.assertEquals;

import es.selrador.fcpw.plinper.model.comun.correousuarios.CorreoRecibido;
import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenado;
import es.selrador.fcpw.plinper.model.configuracion.PlinperConfiguracion;
import es.selrador.fcpw.plinper.model.control.configuracionemail.ConfiguracionRecepcion;
import es.selrador.fcpw.plinper.model.control.creditos.TarifaConceptoGabinete;
import es.selrador.fcpw.plinper.model.control.creditos.TipoConceptoFuncionalidad;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.proba.ContextoProba;

import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.transaction.TransactionStatus;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * J5: DescargaCorreoJob descarga por IMAP (GreenMail) o correo de cada usuario con módulo de correo,
 * cun contrasinal cifrado con CLAVE_CIFRADO; cinco fallos seguidos desactivan a configuración.
 */
public class DescargaCorreoJobTest {

	/**
	 * The same value is used to encrypt each password in imap and as the stored setting, so the
	 * job can decrypt what the test wrote.
	 */
	private static final String CLAVE = Base64.encodeBase64String("clave-de-probas!".getBytes());

	@Rule
	public final TemporaryFolder cartafol = new TemporaryFolder();

	private TransactionStatus transaccion;

	private GreenMail servidor;

	@Before
	public void abrir() throws Exception {
		servidor = new GreenMail(new ServerSetup(ContextoProba.portoLibre(), "127.0.0.1", ServerSetup.PROTOCOL_IMAP));
		servidor.start();
		transaccion = ContextoProba.abrirTransaccion();
		// Set before any job runs, so files the job stores go into the temporary folder that the
		// rule deletes.
		ContextoProba.gardarRepositorioLocal(cartafol.getRoot());
		// Saved after the transaction is opened, so the rollback also removes the key setting.
		ContextoProba.axuste(PlinperConfiguracion.CLAVE_CIFRADO, CLAVE);
	}

	@After
	public void pechar() {
		ContextoProba.desfacer(transaccion);
		servidor.stop();
	}

	private static Personal personal(boolean moduloCorreo) {
		Gabinete gabinete = new Gabinete();
		gabinete.setAlias("Correo");
		ContextoProba.sesion().save(gabinete);
		// Only with moduloCorreo is a MODULO_CORREO_ELECTRONICO tariff saved; the second test uses
		// false to show that such a user's configuration is skipped.
		if (moduloCorreo) {
			TarifaConceptoGabinete tarifa = new TarifaConceptoGabinete();
			tarifa.setGabinete(gabinete);
			tarifa.setTipoConceptoFuncionalidad(TipoConceptoFuncionalidad.MODULO_CORREO_ELECTRONICO);
			tarifa.setConcepto("Correo");
			ContextoProba.sesion().save(tarifa);
		}
		Personal personal = new Personal();
		personal.setGabinete(gabinete);
		ContextoProba.sesion().save(personal);
		return personal;
	}

	private static ConfiguracionRecepcion imap(Personal personal, int porto, int fallos) {
		ConfiguracionRecepcion configuracion = new ConfiguracionRecepcion();
		configuracion.setPersonal(personal);
		configuracion.setProtocolo(ConfiguracionRecepcion.Protocolo.IMAP);
		configuracion.setHost("127.0.0.1");
		configuracion.setPort(porto);
		// nanoTime makes each username, and the address built from it, unique across
		// configurations and tests.
		configuracion.setUsername("usuario" + System.nanoTime());
		configuracion.setPassword("segredo", CLAVE);
		configuracion.setNumeroIntentosFallidos(fallos);
		ContextoProba.sesion().save(configuracion);
		// Flushed so that the job's queries see the gabinete, tariff, staff and configuration
		// rows.
		ContextoProba.sesion().flush();
		return configuracion;
	}

	@SuppressWarnings("unchecked")
	private static List<CorreoRecibido> recibidos(Personal personal) {
		return ContextoProba.sesion().createQuery("from CorreoRecibido c where c.personal = :p").setParameter("p", personal).list();
	}

	private static long avisos(Personal personal) {
		return (Long) ContextoProba.sesion().createQuery("select count(i) from IntervinienteMensajeInterno i where i.personal = :p")
				.setParameter("p", personal).uniqueResult();
	}

	@Test
	public void descargaUnhaVezOCorreoNonLidoEPonOsFallosA0() throws Exception {
		Personal personal = personal(true);
		ConfiguracionRecepcion configuracion = imap(personal, servidor.getImap().getPort(), 3);
		String enderezo = configuracion.getUsername() + "@correo.example";
		MimeMessage correo = new MimeMessage(Session.getInstance(new Properties()));
		correo.setFrom(new InternetAddress("perito@correo.example"));
		correo.setRecipient(Message.RecipientType.TO, new InternetAddress(enderezo));
		correo.setSubject("Parte 7");
		correo.setText("Texto do parte");
		// setUser creates a mailbox whose login is the configuration's username and whose password
		// is "segredo", the same value encrypted in imap; deliver leaves the message unread.
		servidor.setUser(enderezo, configuracion.getUsername(), "segredo").deliver(correo);

		ContextoProba.executarTraballo("descargaCorreoJob");
		// The second run must not store the message again, so exactly one row is expected.
		ContextoProba.executarTraballo("descargaCorreoJob");

		List<CorreoRecibido> correos = recibidos(personal);
		assertEquals(1, correos.size());
		assertEquals("Parte 7", correos.get(0).getAsunto());
		// The message text is stored as a file in the repository and read back from it; trim drops
		// the line breaks around the text.
		assertEquals("Texto do parte", IOUtils.toString(new FicheroAlmacenado(correos.get(0).getRepositorio(),
				correos.get(0).getPathFicheroTexto()).obtenerInputStream(), "UTF-8").trim());
		ContextoProba.sesion().refresh(configuracion);
		// The count started at 3 and a successful download resets it to 0.
		assertEquals(0, configuracion.getNumeroIntentosFallidos());
	}

	@Test
	public void oQuintoFalloDesactivaEAvisaSoUnhaVez() throws Exception {
		// A free port has nothing listening on it, so every connection attempt to it fails.
		int pechado = ContextoProba.portoLibre();
		Personal aCatro = personal(true);
		// Starting at 4, the first run makes the fifth failure.
		ConfiguracionRecepcion quintoFallo = imap(aCatro, pechado, 4);
		Personal senModulo = personal(false);
		ConfiguracionRecepcion senTarifa = imap(senModulo, pechado, 0);

		ContextoProba.executarTraballo("descargaCorreoJob");
		// The second run must neither raise the count past 5 nor send a second notice.
		ContextoProba.executarTraballo("descargaCorreoJob");

		// Flushed first so that refresh does not discard changes still pending in the session.
		ContextoProba.sesion().flush();
		ContextoProba.sesion().refresh(quintoFallo);
		ContextoProba.sesion().refresh(senTarifa);
		assertEquals(5, quintoFallo.getNumeroIntentosFallidos());
		// Counts the internal-message participant rows for that user: exactly one notice.
		assertEquals(1L, avisos(aCatro));
		// Without the tariff the configuration is not tried, so its count stays 0 despite the
		// closed port.
		assertEquals(0, senTarifa.getNumeroIntentosFallidos());
	}

}
