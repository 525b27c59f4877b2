/*
 * Lists the session gabinete's accounts in the tele-appraisal systems, together with every
 * ProveedorTeleperitacion value, and saves one account. Saving passes the gabinete id from the
 * session, the account bound from the request and the separate password field to the service, then
 * redirects to the list.
 */
package es.selrador.fcpw.plinper.controller.entorno.sistemateleperitacion;

import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.model.entorno.sistemateleperitacion.ConfiguracionSistemaTeleperitacion;
import es.selrador.fcpw.plinper.model.entorno.sistemateleperitacion.service.ConfiguracionSistemaTeleperitacionService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.ProveedorTeleperitacion;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Cuentas del gabinete en los sistemas de teleperitación (BDEO, Ubiquos, VPConnect): la que está
 * por defecto es con la que se abren las videoperitaciones.
 */
@Controller
@RequestMapping("/entorno/sistemateleperitacion")
public class ConfiguracionSistemaTeleperitacionController {

	@Autowired
	private ConfiguracionSistemaTeleperitacionService configuracionSistemaTeleperitacionService;

	/**
	 * No method is set, so the list answers any HTTP method.
	 */
	@RequestMapping("/configuracion.htm")
	public String configuracion(HttpSession session, Model model) {
		model.addAttribute("configuraciones", configuracionSistemaTeleperitacionService.listar(PlinperSessionHelper.getGabinete(session)));
		model.addAttribute("proveedores", ProveedorTeleperitacion.values());
		return "entorno/sistemateleperitacion/configuracion";
	}

	@RequestMapping(value = "/guardar.htm", method = RequestMethod.POST)
	public String guardar(@ModelAttribute("configuracion") ConfiguracionSistemaTeleperitacion configuracion,
			@RequestParam(value = "contrasinal", required = false) String contrasinal, HttpSession session) {
		configuracionSistemaTeleperitacionService.guardar(PlinperSessionHelper.getGabinete(session), configuracion, contrasinal);
		// Redirecting after the POST means a reload does not save again.
		return "redirect:/entorno/sistemateleperitacion/configuracion.htm";
	}
}
