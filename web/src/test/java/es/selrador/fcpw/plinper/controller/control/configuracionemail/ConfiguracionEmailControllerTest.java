/*
 * Drives the mail account pages through MockMvc against a local GreenMail server that serves IMAP
 * and POP3 on free ports with one mailbox user. Each test runs in a ContextoProba transaction that
 * pechar rolls back after stopping GreenMail. The CLAVE_CIFRADO setting is written before any
 * request, and the first test checks that the stored password differs from the one typed. The
 * second test saves a gabinete's robot mailbox, tests it with a good and a bad password, then
 * offers the same mailbox from another gabinete.
 */
package es.selrador.fcpw.plinper.controller.control.configuracionemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.nucleo.model.usuario.UsuarioRole;
import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.model.configuracion.PlinperConfiguracion;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.permisos.Permisos;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.proba.ContextoProba;
import es.selrador.fcpw.proba.ContextoServletProba;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.transaction.TransactionStatus;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Cuentas de correo polo DispatcherServlet: a de recepción garda o contrasinal cifrado e pasa a
 * súa proba contra GreenMail (IMAP); o robot do gabinete proba o seu buzón POP3 e non colle o
 * buzón doutro gabinete.
 */
public class ConfiguracionEmailControllerTest {

	private TransactionStatus transaccion;

	private MockMvc mvc;

	private GreenMail correo;

	@Before
	public void abrir() {
		mvc = ContextoServletProba.mvc();
		transaccion = ContextoProba.abrirTransaccion();
		ContextoProba.axuste(PlinperConfiguracion.CLAVE_CIFRADO, "MDEyMzQ1Njc4OWFiY2RlZg==");
		// portoLibre picks a free port for each protocol, so the test does not rely on a fixed
		// port being available.
		correo = new GreenMail(new ServerSetup[] { new ServerSetup(ContextoProba.portoLibre(), "127.0.0.1", ServerSetup.PROTOCOL_IMAP),
				new ServerSetup(ContextoProba.portoLibre(), "127.0.0.1", ServerSetup.PROTOCOL_POP3) });
		correo.start();
		// The only mailbox has login ana and password clave, so any other password fails to
		// authenticate.
		correo.setUser("ana@correo.example", "ana", "clave");
	}

	@After
	public void pechar() {
		// Stops the mail server to release its ports; the rollback that follows discards every
		// saved row.
		correo.stop();
		ContextoProba.desfacer(transaccion);
	}

	@Test
	public void contaDeRecepcionCifradaEProbada() throws Exception {
		MockHttpSession sesion = sesion(gabinete());
		// The port is read from the running IMAP setup, so the saved account points at the local
		// server.
		mvc.perform(post("/control/configuracionemail/guardarRecepcion.htm").session(sesion).param("protocolo", "IMAP").param("host", "127.0.0.1")
				.param("port", Integer.toString(correo.getImap().getPort())).param("username", "ana").param("password", "clave"));
		// The flush makes the row the controller saved visible to the native SQL query below.
		ContextoProba.sesion().flush();
		// The row is found by the session's personal id; fila[0] is its id and fila[1] the stored
		// password.
		Object[] fila = (Object[]) ContextoProba.sesion().createSQLQuery("select id, password from control.configuracion_recepcion where personal_id = :p")
				.setParameter("p", PlinperSessionHelper.getPersonalId(sesion)).uniqueResult();
		assertNotEquals("clave", fila[1]);
		// The probe connects using the saved account, so true shows that the stored password still
		// yields a login that works.
		assertEquals(Boolean.TRUE, mvc.perform(post("/control/configuracionemail/probarRecepcion.htm").session(sesion).param("id", fila[0].toString()))
				.andReturn().getModelAndView().getModel().get("ok"));
	}

	@Test
	public void robotProbadoEBuzonDoutroGabineteRexeitado() throws Exception {
		MockHttpSession sesion = sesion(gabinete());
		// Saving with the right password makes the probe true. Saving again with mala makes it
		// false, so each save replaces the robot mailbox settings.
		robot(sesion, "clave");
		assertEquals(Boolean.TRUE, probar(sesion));
		robot(sesion, "mala");
		assertEquals(Boolean.FALSE, probar(sesion));

		// Staff of a new gabinete submit the same host and user. The model reports the account
		// already in use as user@host, and no probe result is produced.
		Map<String, Object> outro = mvc.perform(robotPeticion(sesion(gabinete()), "clave")).andReturn().getModelAndView().getModel();
		assertEquals("ana@127.0.0.1", outro.get("cuentaYaUsada"));
		assertFalse(outro.containsKey("prueba"));
	}

	private Object probar(MockHttpSession sesion) throws Exception {
		return mvc.perform(post("/entorno/configuracionrobotcorreo/probar.htm").session(sesion)).andReturn().getModelAndView().getModel().get("prueba");
	}

	/**
	 * The flush and clear after each save make the next request load the robot settings from the
	 * database instead of the cached entity.
	 */
	private void robot(MockHttpSession sesion, String clave) throws Exception {
		mvc.perform(robotPeticion(sesion, clave));
		ContextoProba.sesion().flush();
		ContextoProba.sesion().clear();
	}

	/**
	 * Builds the robot mailbox form using the local POP3 port; the password is the only field that
	 * varies between calls.
	 */
	private org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder robotPeticion(MockHttpSession sesion, String clave) {
		return post("/entorno/configuracionrobotcorreo/editar.htm").session(sesion).param("pop3Host", "127.0.0.1")
				.param("pop3Port", Integer.toString(correo.getPop3().getPort())).param("pop3User", "ana").param("pop3Password", clave);
	}

	/**
	 * A Gabinete with a paying account and no other fields, saved so it gets an id.
	 */
	private static Gabinete gabinete() {
		Gabinete gabinete = new Gabinete();
		gabinete.setTipoCuenta(Gabinete.TipoCuenta.PAGO);
		ContextoProba.sesion().save(gabinete);
		return gabinete;
	}

	private static MockHttpSession sesion(Gabinete gabinete) {
		// The login is c17 followed by the gabinete id, so each gabinete gets its own user and the
		// second gabinete does not repeat a login.
		Usuario usuario = ContextoProba.gardarUsuario("c17" + gabinete.getId(), "c17", UsuarioRole.ROLE_USUARIO, null);
		usuario.setTerminosAceptados(true);
		Personal persoal = new Personal();
		persoal.setGabinete(gabinete);
		persoal.setUsuario(usuario);
		// Control and entorno permissions are granted because the tested pages live under /control
		// and /entorno.
		persoal.setPermisos(new Permisos());
		persoal.getPermisos().setControl(true);
		persoal.getPermisos().setEntorno(true);
		ContextoProba.sesion().save(persoal);
		return ContextoServletProba.sesion(persoal);
	}

}
