/*
 * Starts a GreenMail POP3 server on a free loopback port with one user. It checks that
 * Pop3Tester.testConfiguracionRobotCorreo returns true for that user's password and false for
 * another. The server is stopped in finally, even when an assertion fails.
 */
package es.selrador.fcpw.plinper.daemons.email;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.selrador.fcpw.plinper.model.entorno.configuracionrobotcorreo.ConfiguracionRobotCorreo;
import es.selrador.fcpw.proba.ContextoProba;

import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * J49: a proba da configuración do robot de correo só dá por boa a que entra no buzón POP3 (GreenMail).
 */
public class Pop3TesterTest {

	private static ConfiguracionRobotCorreo configuracion(int porto, String clave) {
		ConfiguracionRobotCorreo configuracion = new ConfiguracionRobotCorreo();
		configuracion.setPop3Host("127.0.0.1");
		configuracion.setPop3Port(porto);
		configuracion.setPop3User("robot");
		configuracion.setPop3Password(clave);
		return configuracion;
	}

	@Test
	public void soAceptaACredencialDoBuzon() {
		GreenMail servidor = new GreenMail(new ServerSetup(ContextoProba.portoLibre(), "127.0.0.1", ServerSetup.PROTOCOL_POP3));
		servidor.start();
		try {
			servidor.setUser("robot@correo.example", "robot", "clave");
			int porto = servidor.getPop3().getPort();
			assertTrue(Pop3Tester.testConfiguracionRobotCorreo(configuracion(porto, "clave")));
			// Same host, port and user; only the password differs.
			assertFalse(Pop3Tester.testConfiguracionRobotCorreo(configuracion(porto, "outra")));
		} finally {
			servidor.stop();
		}
	}

}
