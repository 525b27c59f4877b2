/*
 * Checks a mail robot configuration by building a POP3 protocol with a fresh Properties object and
 * calling its test(). Any exception is logged and reported as false, so callers only get a
 * boolean.
 */
package es.selrador.fcpw.plinper.daemons.email;

import es.selrador.fcpw.plinper.model.entorno.configuracionrobotcorreo.ConfiguracionRobotCorreo;

import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Pop3Tester {
	
	private static final Logger log = LoggerFactory.getLogger(Pop3Tester.class);
	
	public static boolean testConfiguracionRobotCorreo(ConfiguracionRobotCorreo configuracion) {
		Properties props = new Properties();
        ProtocoloPOP3 protocolo = new ProtocoloPOP3(props, configuracion.getPop3Host(), configuracion.getPop3Port(), configuracion.getPop3User(), configuracion.getPop3Password(), configuracion.getUsarSsl(), true);
        try {
			return protocolo.test();
		} catch (Exception e) {
			log.error("Unexpected exception", e);
		}
        return false;
	}

}
