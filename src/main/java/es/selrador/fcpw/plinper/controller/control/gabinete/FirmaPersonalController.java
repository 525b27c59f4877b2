/*
 * Serves the stored signature image of one staff member to the session's own gabinete. The member
 * is loaded by id and checked against the gabinete id in the session. Only then does
 * ConfiguracionInformesController.escribirImaxe stream the file.
 */
package es.selrador.fcpw.plinper.controller.control.gabinete;

import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.controller.entorno.configuracion.ConfiguracionInformesController;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.control.personal.service.PersonalService;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Imaxe da sinatura dun perito do gabinete propio (a que ligan as plantillas,
 * ProcesadorPlaceholder). 404 se non é do gabinete da sesión ou non ten sinatura.
 */
@Controller
public class FirmaPersonalController {

	@Autowired
	private PersonalService personalService;

	@RequestMapping(method = RequestMethod.GET, value = "/control/gabinete/propio/personal/configuracion/firma.htm")
	public void firma(@RequestParam("id") Long id, HttpSession httpSession, HttpServletResponse response) throws IOException {
		Personal personal = personalService.get(id);
		Long gabineteId = PlinperSessionHelper.getGabinete(httpSession);
		// An unknown id, a member with no gabinete, a member of another gabinete and a session
		// with no gabinete all give the same 404. With no gabinete in the session, equals(null) is
		// false.
		if (personal == null || personal.getGabinete() == null || !personal.getGabinete().getId().equals(gabineteId)) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		// When the member has no repository or stored path, escribirImaxe itself answers 404.
		ConfiguracionInformesController.escribirImaxe(personal.getRepositorio(), personal.getFicheroFirma(), personal.getPathFicheroFirma(), response);
	}

}
