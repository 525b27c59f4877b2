/*
 * Shows the terms-of-use page, records a user's acceptance, and serves the privacy policy page.
 * Acceptance is written through UsuarioService and also set on the user held in the session.
 */
package es.selrador.fcpw.plinper.controller.control.rgpd;

import es.selrador.fcpw.nucleo.controller.session.UsuarioSessionManager;
import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.nucleo.model.usuario.service.UsuarioService;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Termos de uso (RGPD) aos que leva RGPDInterceptor e a política de privacidade (pública).
 */
@Controller
public class RGPDController {

	@Autowired
	private UsuarioService usuarioService;

	@RequestMapping(method = RequestMethod.GET, value = "/usuario/rgpd.htm")
	public String verTerminos() {
		return "usuario/rgpd";
	}

	/**
	 * Anota a aceptación (a caixa "acepto" marcada) e segue ao inicio; sen marcala volve aos termos.
	 */
	@RequestMapping(method = RequestMethod.POST, value = "/usuario/rgpd.htm")
	public String aceptarTerminos(@RequestParam(value = "acepto", required = false) String acepto, HttpSession session,
			ModelMap model) {
		Usuario usuario = UsuarioSessionManager.getUsuarioActual(session);
		// A session with no user and an unticked box both return the terms view with the same
		// error.
		if (usuario == null || acepto == null) {
			model.addAttribute("erro", "Debe aceptar los términos para continuar.");
			return "usuario/rgpd";
		}
		// The acceptance is persisted first. The flag is then set on the session's user object,
		// which is stored back into the session.
		usuarioService.aceptarTerminos(usuario.getId());
		usuario.setTerminosAceptados(true);
		UsuarioSessionManager.setUsuarioActual(session, usuario);
		return "redirect:/index.htm";
	}

	@RequestMapping(method = RequestMethod.GET, value = "/politica-privacidad.htm")
	public String politicaPrivacidad() {
		return "politica-privacidad";
	}

}
