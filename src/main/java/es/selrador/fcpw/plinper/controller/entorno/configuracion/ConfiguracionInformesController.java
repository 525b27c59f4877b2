/*
 * Serves the header, footer and signature images from the report configuration of the session's
 * gabinete. Each endpoint loads the configuration, picks that image's repository, file name and
 * path, and passes them to escribirImaxe. escribirImaxe is public and static and is also used for
 * the staff signature, so it holds the shared read, 404 and content-type rules.
 */
package es.selrador.fcpw.plinper.controller.entorno.configuracion;

import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenado;
import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenadoUtils;
import es.selrador.fcpw.plinper.model.comun.repositorio.RepositorioFicheros;
import es.selrador.fcpw.plinper.model.entorno.configuracioninformes.ConfiguracionInformes;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.MinutaService;
import es.selrador.fcpw.plinper.util.controller.ResponseUtils;

import java.io.IOException;
import java.net.URLConnection;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Imaxes da configuración dos informes do gabinete da sesión (cabeceira, pé e sinatura), as que
 * ligan as plantillas (ProcesadorPlaceholder). 404 se o gabinete non ten esa imaxe.
 */
@Controller
public class ConfiguracionInformesController {

	@Autowired
	private MinutaService minutaService;

	@RequestMapping(method = RequestMethod.GET, value = "/entorno/configuracion/informes/cabecera.htm")
	public void cabecera(HttpSession httpSession, HttpServletResponse response) throws IOException {
		ConfiguracionInformes configuracion = configuracion(httpSession);
		// With no configuration, all three arguments are null, and escribirImaxe answers 404.
		escribirImaxe(configuracion != null ? configuracion.getRepositorioCabecera() : null,
				configuracion != null ? configuracion.getFicheroCabecera() : null,
				configuracion != null ? configuracion.getPathFicheroCabecera() : null, response);
	}

	@RequestMapping(method = RequestMethod.GET, value = "/entorno/configuracion/informes/pie.htm")
	public void pie(HttpSession httpSession, HttpServletResponse response) throws IOException {
		ConfiguracionInformes configuracion = configuracion(httpSession);
		escribirImaxe(configuracion != null ? configuracion.getRepositorioPie() : null,
				configuracion != null ? configuracion.getFicheroPie() : null,
				configuracion != null ? configuracion.getPathFicheroPie() : null, response);
	}

	@RequestMapping(method = RequestMethod.GET, value = "/entorno/configuracion/informes/firma.htm")
	public void firma(HttpSession httpSession, HttpServletResponse response) throws IOException {
		ConfiguracionInformes configuracion = configuracion(httpSession);
		escribirImaxe(configuracion != null ? configuracion.getRepositorioFirma() : null,
				configuracion != null ? configuracion.getFicheroFirma() : null,
				configuracion != null ? configuracion.getPathFicheroFirma() : null, response);
	}

	private ConfiguracionInformes configuracion(HttpSession httpSession) {
		Long gabineteId = PlinperSessionHelper.getGabinete(httpSession);
		// With no gabinete in the session there is no lookup, and the result is null.
		return gabineteId != null ? minutaService.getConfiguracionInformes(gabineteId) : null;
	}

	/**
	 * Escribe a imaxe almacenada (nome do ficheiro para o tipo de contido) ou responde 404.
	 */
	public static void escribirImaxe(RepositorioFicheros repositorio, String fichero, String path, HttpServletResponse response)
			throws IOException {
		// The file is read only when both the repository and the path are set. A null result from
		// the read also ends in 404.
		byte[] imaxe = (repositorio != null && path != null) ? FicheroAlmacenadoUtils.leerFichero(new FicheroAlmacenado(repositorio, path)) : null;
		if (imaxe == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		// The content type comes from the stored file name. For example, "firma.png" gives
		// image/png, while an unknown extension or a null name falls back to
		// application/octet-stream.
		String tipo = fichero != null ? URLConnection.guessContentTypeFromName(fichero) : null;
		ResponseUtils.writeToResponse(imaxe, response, tipo != null ? tipo : "application/octet-stream", fichero);
	}

}
