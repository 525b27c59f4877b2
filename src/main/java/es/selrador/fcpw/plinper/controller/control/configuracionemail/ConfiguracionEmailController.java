/*
 * Stores and tests the mail accounts of the session's Personal: sending accounts over SMTP and
 * receiving accounts over IMAP or POP3. The save handlers build a new entity from request
 * parameters, attach the session Personal, store the password together with the key from clave(),
 * and pass it to ConfiguracionEnvioService.guardar. The test handlers load an account by id
 * together with the session Personal id, read the password back with the same key, and try a
 * connection. Both tests render one result view through resultado with an account label and a
 * boolean. The same key must be used for storing and reading, so changing CLAVE_CIFRADO affects
 * every stored password.
 */
package es.selrador.fcpw.plinper.controller.control.configuracionemail;

import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.daemons.email.ProtocoloIMAP4;
import es.selrador.fcpw.plinper.daemons.email.ProtocoloObtencionEMail;
import es.selrador.fcpw.plinper.daemons.email.ProtocoloPOP3;
import es.selrador.fcpw.nucleo.util.controller.ConfiguracionHelper;
import es.selrador.fcpw.plinper.model.configuracion.PlinperConfiguracion;
import es.selrador.fcpw.plinper.model.control.configuracionemail.ConfiguracionEnvio;
import es.selrador.fcpw.plinper.model.control.configuracionemail.ConfiguracionRecepcion;
import es.selrador.fcpw.plinper.model.control.configuracionemail.service.ConfiguracionEnvioService;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.control.personal.service.PersonalService;

import java.util.Properties;

import javax.mail.Session;
import javax.mail.Transport;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Cuentas de correo del usuario: las de envío (SMTP) y las de recepción (IMAP o POP3), con la
 * contraseña cifrada con CLAVE_CIFRADO, y la prueba de cada una.
 */
@Controller
public class ConfiguracionEmailController {

	private static final Logger LOG = LoggerFactory.getLogger(ConfiguracionEmailController.class);

	@Autowired
	private ConfiguracionEnvioService configuracionEnvioService;

	@Autowired
	private PersonalService personalService;

	@Autowired
	private ConfiguracionHelper configuracionHelper;

	@RequestMapping(method = RequestMethod.GET, value = "/control/configuracionemail/cuentas.htm")
	public String cuentas(ModelMap modelMap, HttpSession session) {
		// Both lists are filtered by the session Personal id.
		Long personalId = PlinperSessionHelper.getPersonalId(session);
		modelMap.addAttribute("envios", configuracionEnvioService.listarEnvio(personalId));
		modelMap.addAttribute("recepciones", configuracionEnvioService.listarRecepcion(personalId));
		return "control/configuracionemail/cuentas";
	}

	@RequestMapping(method = RequestMethod.POST, value = "/control/configuracionemail/guardarEnvio.htm")
	public String guardarEnvio(@RequestParam("enderezo") String enderezo, @RequestParam("host") String host, @RequestParam("port") int port,
			@RequestParam(value = "username", required = false) String username, @RequestParam(value = "password", required = false) String password,
			@RequestParam(value = "ssl", defaultValue = "false") boolean ssl, @RequestParam(value = "starttls", defaultValue = "false") boolean starttls,
			HttpSession session) {
		// A fresh entity with no id taken from the request; only the listed fields are set.
		ConfiguracionEnvio configuracion = new ConfiguracionEnvio();
		configuracion.setPersonal(personalSesion(session));
		configuracion.setEnderezo(enderezo);
		configuracion.setHost(host);
		configuracion.setPort(port);
		// trimToNull turns a blank username into null, and a null username later turns SMTP
		// authentication off in probarEnvio.
		configuracion.setUsername(StringUtils.trimToNull(username));
		// The password is handed over with the key; a blank one becomes null before that.
		configuracion.setPassword(StringUtils.trimToNull(password), clave());
		configuracion.setSsl(ssl);
		configuracion.setStarttls(starttls);
		configuracionEnvioService.guardar(configuracion);
		return "redirect:/control/configuracionemail/cuentas.htm";
	}

	@RequestMapping(method = RequestMethod.POST, value = "/control/configuracionemail/guardarRecepcion.htm")
	public String guardarRecepcion(@RequestParam("host") String host, @RequestParam("port") int port, @RequestParam("username") String username,
			@RequestParam("password") String password, @RequestParam("protocolo") ConfiguracionRecepcion.Protocolo protocolo,
			@RequestParam(value = "ssl", defaultValue = "false") boolean ssl, HttpSession session) {
		ConfiguracionRecepcion configuracion = new ConfiguracionRecepcion();
		configuracion.setPersonal(personalSesion(session));
		configuracion.setHost(host);
		configuracion.setPort(port);
		// Receiving accounts take username and password exactly as sent, without trimming.
		configuracion.setUsername(username);
		configuracion.setPassword(password, clave());
		configuracion.setProtocolo(protocolo);
		configuracion.setSsl(ssl);
		configuracionEnvioService.guardar(configuracion);
		return "redirect:/control/configuracionemail/cuentas.htm";
	}

	/**
	 * Prueba la cuenta de envío: conecta con su servidor SMTP (con su usuario, si tiene).
	 */
	@RequestMapping(method = RequestMethod.POST, value = "/control/configuracionemail/probarEnvio.htm")
	public String probarEnvio(@RequestParam("id") Long id, ModelMap modelMap, HttpSession session) {
		// The lookup includes the session Personal id; a null result skips the test, leaving ok
		// false and the label null.
		ConfiguracionEnvio configuracion = configuracionEnvioService.getEnvio(id, PlinperSessionHelper.getPersonalId(session));
		boolean ok = false;
		if (configuracion != null) {
			// The protocol name also forms the property prefix, e.g. with SSL the keys are
			// mail.smtps.timeout and so on.
			String protocolo = configuracion.isSsl() ? "smtps" : "smtp";
			Properties props = new Properties();
			// Connect and read timeouts of 20000 ms keep a dead server from blocking the request.
			props.put("mail." + protocolo + ".connectiontimeout", "20000");
			props.put("mail." + protocolo + ".timeout", "20000");
			props.put("mail." + protocolo + ".starttls.enable", String.valueOf(configuracion.isStarttls()));
			// Authentication is requested only when a username is stored, matching the trimToNull
			// on save.
			props.put("mail." + protocolo + ".auth", String.valueOf(configuracion.getUsername() != null));
			try {
				// A new JavaMail Session is built for each test from these properties.
				Transport transporte = Session.getInstance(props).getTransport(protocolo);
				transporte.connect(configuracion.getHost(), configuracion.getPort(), configuracion.getUsername(), configuracion.getPassword(clave()));
				// ok becomes true only after connect and close both succeed; any exception leaves
				// it false.
				transporte.close();
				ok = true;
			} catch (Exception e) {
				// The failure is logged at info level with its exception; the page only shows that
				// the test failed.
				LOG.info("Proba da conta de envío {} fallida", id, e);
			}
		}
		// The label for a sending account is its address, while probarRecepcion uses the username.
		return resultado(modelMap, configuracion != null ? configuracion.getEnderezo() : null, ok);
	}

	/**
	 * Prueba la cuenta de recepción con ProtocoloObtencionEMail.test (IMAP o POP3).
	 */
	@RequestMapping(method = RequestMethod.POST, value = "/control/configuracionemail/probarRecepcion.htm")
	public String probarRecepcion(@RequestParam("id") Long id, ModelMap modelMap, HttpSession session) throws Exception {
		ConfiguracionRecepcion configuracion = configuracionEnvioService.getRecepcion(id, PlinperSessionHelper.getPersonalId(session));
		boolean ok = false;
		if (configuracion != null) {
			ProtocoloObtencionEMail protocolo;
			// Any protocol other than IMAP is tested as POP3.
			if (configuracion.getProtocolo() == ConfiguracionRecepcion.Protocolo.IMAP) {
				protocolo = new ProtocoloIMAP4(new Properties(), configuracion.getHost(), configuracion.getPort(), configuracion.getUsername(),
						configuracion.getPassword(clave()), configuracion.isSsl(), true);
			} else {
				protocolo = new ProtocoloPOP3(new Properties(), configuracion.getHost(), configuracion.getPort(), configuracion.getUsername(),
						configuracion.getPassword(clave()), configuracion.isSsl(), true);
			}
			// Unlike probarEnvio, nothing is caught here, so an exception from building or testing
			// the protocol leaves the method.
			ok = protocolo.test();
		}
		return resultado(modelMap, configuracion != null ? configuracion.getUsername() : null, ok);
	}

	private static String resultado(ModelMap modelMap, String cuenta, boolean ok) {
		modelMap.addAttribute("cuenta", cuenta);
		modelMap.addAttribute("ok", ok);
		return "control/configuracionemail/prueba";
	}

	private String clave() {
		// The key is read from module configuration on every call and cast to String.
		return (String) configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.CLAVE_CIFRADO);
	}

	private Personal personalSesion(HttpSession session) {
		return personalService.findByPersonalId(PlinperSessionHelper.getPersonalId(session));
	}

}
