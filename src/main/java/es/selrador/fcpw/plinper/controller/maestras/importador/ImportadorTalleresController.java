/*
 * Imports workshops from an uploaded Excel sheet. It shows how many were imported and the messages
 * the service reported.
 */
package es.selrador.fcpw.plinper.controller.maestras.importador;

import es.selrador.fcpw.plinper.model.maestras.importador.ImportadorTalleresService;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

/**
 * Importación de talleres (maestra) desde unha folla Excel.
 */
@Controller
public class ImportadorTalleresController {

	@Autowired
	private ImportadorTalleresService importadorTalleresService;

	@RequestMapping(method = RequestMethod.GET, value = "/maestras/taller/importar.htm")
	public String importar() {
		return "maestras/taller/importar";
	}

	@RequestMapping(method = RequestMethod.POST, value = "/maestras/taller/importar.htm")
	public String importar(ModelMap modelMap, @RequestParam("fichero") MultipartFile fichero) throws IOException {
		// A TreeSet shows the messages sorted and collapses repeated ones. The service receives it
		// and the view shows it afterwards.
		Set<String> errores = new TreeSet<String>();
		// try-with-resources closes the upload stream even if the import throws. An IOException
		// propagates, and no result or messages are shown.
		try (InputStream excel = fichero.getInputStream()) {
			// Only a name ending in ".xlsx", in any case, selects the newer format. Any other
			// name, including a missing one, passes false.
			modelMap.addAttribute("importados", importadorTalleresService.importar(excel,
					StringUtils.endsWithIgnoreCase(fichero.getOriginalFilename(), ".xlsx"), errores));
		}
		modelMap.addAttribute("errores", errores);
		return "maestras/taller/importar";
	}

}
