/*
 * Builds an intervention's expert report as PDF for a Personal allowed to see it. The handler
 * checks access, resolves the web application's root directory on disk, asks
 * InformePericialService for the PDF bytes with the watermark choice, and writes them as an
 * attachment named after the intervention.
 */
package es.selrador.fcpw.plinper.controller.expedientes.intervencion;

import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.IntervencionService;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.InformePericialService;
import es.selrador.fcpw.plinper.util.controller.ResponseUtils;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Informe pericial dunha intervención en PDF, para quen pode ver a intervención.
 */
@Controller
public class InformeIntervencionController {

	@Autowired
	private InformePericialService informePericialService;

	@Autowired
	private IntervencionService intervencionService;

	/**
	 * Descarga o informe pericial; marcaAgua (por defecto si) pon arquivos/util/marcaAgua.png en
	 * cada páxina.
	 */
	@RequestMapping(method = RequestMethod.GET, value = "/expedientes/expediente/intervencion/informe.htm")
	public void informe(@RequestParam("intervencionId") Long intervencionId,
			@RequestParam(value = "marcaAgua", defaultValue = "true") boolean marcaAgua, HttpSession httpSession,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Access is checked before any report work is done.
		Long personalId = PlinperSessionHelper.getPersonalId(httpSession);
		if (personalId == null || !intervencionService.accesoIntervencion(personalId, intervencionId)) {
			// Denial is a redirect to the no-autorizado page, not an HTTP error status.
			response.sendRedirect(request.getContextPath() + "/no-autorizado.htm");
			return;
		}
		// Ensures a trailing separator so relative paths can be appended; for example /srv/app
		// becomes /srv/app/ plus the separator.
		String rutaBase = request.getServletContext().getRealPath("/");
		if (!rutaBase.endsWith(File.separator)) {
			rutaBase += File.separator;
		}
		byte[] pdf = informePericialService.generarInformePdf(intervencionId, personalId, rutaBase, marcaAgua);
		// For intervention 7 the file name is informe-7.pdf.
		ResponseUtils.writePdfToResponse(pdf, response, "informe-" + intervencionId + ".pdf");
	}

}
