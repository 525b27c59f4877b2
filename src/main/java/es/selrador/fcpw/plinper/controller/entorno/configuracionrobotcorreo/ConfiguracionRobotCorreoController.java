/*
 * Shows and saves the POP3 mailbox of the session's gabinete, and tests the connection to it. Each
 * handler starts from configuracion(), which loads the gabinete's stored record or, when there is
 * none, builds a new one with no id that is bound to that gabinete. Saving edits a copy. When the
 * service throws CuentaYaUsadaException it re-renders the edit view with the conflicting account;
 * otherwise it redirects back to the GET page. Testing works on the stored record, so values typed
 * into the form but not yet saved are not what gets tested.
 */
package es.selrador.fcpw.plinper.controller.entorno.configuracionrobotcorreo;

import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.daemons.email.Pop3Tester;
import es.selrador.fcpw.plinper.model.control.personal.service.PersonalService;
import es.selrador.fcpw.plinper.model.entorno.configuracionrobotcorreo.ConfiguracionRobotCorreo;
import es.selrador.fcpw.plinper.model.entorno.configuracionrobotcorreo.service.ConfiguracionRobotCorreoService;
import es.selrador.fcpw.plinper.model.entorno.configuracionrobotcorreo.service.exception.CuentaYaUsadaException;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Buzón POP3 del robot de correo del gabinete de la sesión: datos y prueba de conexión.
 */
@Controller
public class ConfiguracionRobotCorreoController {

	/**
	 * One view is shared by all three handlers, including the re-render after a rejected save.
	 */
	private static final String VISTA = "entorno/configuracionrobotcorreo/editar";

	@Autowired
	private ConfiguracionRobotCorreoService configuracionRobotCorreoService;

	@Autowired
	private PersonalService personalService;

	@RequestMapping(method = RequestMethod.GET, value = "/entorno/configuracionrobotcorreo/editar.htm")
	public String editar(ModelMap modelMap, HttpSession session) {
		modelMap.addAttribute("configuracion", configuracion(session));
		return VISTA;
	}

	/**
	 * Guarda el buzón; una contraseña vacía deja la que había.
	 */
	@RequestMapping(method = RequestMethod.POST, value = "/entorno/configuracionrobotcorreo/editar.htm")
	public String guardar(@RequestParam("pop3Host") String host, @RequestParam("pop3Port") Integer port, @RequestParam("pop3User") String user,
			@RequestParam(value = "pop3Password", required = false) String password,
			@RequestParam(value = "usarSsl", defaultValue = "false") boolean usarSsl, ModelMap modelMap, HttpSession session) {
		// Copia: la guardada no cambia si el buzón se rechaza
		ConfiguracionRobotCorreo configuracion = new ConfiguracionRobotCorreo(configuracion(session));
		// Host and user are stored trimmed, and StringUtils.trim leaves null as null.
		configuracion.setPop3Host(StringUtils.trim(host));
		configuracion.setPop3Port(port);
		configuracion.setPop3User(StringUtils.trim(user));
		// A null or empty password, such as a field left blank, keeps the copied password. Text of
		// only spaces is not empty, so it replaces the stored password.
		if (StringUtils.isNotEmpty(password)) {
			configuracion.setPop3Password(password);
		}
		configuracion.setUsarSsl(usarSsl);
		try {
			configuracionRobotCorreoService.guardar(configuracion);
		} catch (CuentaYaUsadaException e) {
			// The conflict is shown as user@host, built from the exception's values. The view gets
			// the edited copy so the user sees what was typed, while the stored record stays
			// unchanged.
			modelMap.addAttribute("cuentaYaUsada", e.getUsuario() + "@" + e.getHost());
			modelMap.addAttribute("configuracion", configuracion);
			return VISTA;
		}
		// Redirecting after a successful POST means a reload repeats the GET, not the save.
		return "redirect:/entorno/configuracionrobotcorreo/editar.htm";
	}

	/**
	 * Prueba el buzón guardado con Pop3Tester.
	 */
	@RequestMapping(method = RequestMethod.POST, value = "/entorno/configuracionrobotcorreo/probar.htm")
	public String probar(ModelMap modelMap, HttpSession session) {
		ConfiguracionRobotCorreo configuracion = configuracion(session);
		modelMap.addAttribute("configuracion", configuracion);
		// A record without an id was never saved, so the && short-circuits to false without
		// opening a connection. Otherwise the result is whatever Pop3Tester reports for the stored
		// values.
		modelMap.addAttribute("prueba", configuracion.getId() != null && Pop3Tester.testConfiguracionRobotCorreo(configuracion));
		return VISTA;
	}

	/**
	 * Never returns null: a gabinete with no record gets a fresh unsaved one, which is why callers
	 * can test getId() to tell the two cases apart.
	 */
	private ConfiguracionRobotCorreo configuracion(HttpSession session) {
		Long gabineteId = PlinperSessionHelper.getGabinete(session);
		ConfiguracionRobotCorreo configuracion = configuracionRobotCorreoService.recuperarPorGabinete(gabineteId);
		if (configuracion == null) {
			configuracion = new ConfiguracionRobotCorreo();
			configuracion.setGabinete(personalService.recuperarGabinete(gabineteId));
		}
		return configuracion;
	}

}
