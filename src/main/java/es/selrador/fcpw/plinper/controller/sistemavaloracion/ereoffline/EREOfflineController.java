/*
 * Imports an offline valuation XML uploaded by the user into one impact of an intervention. The
 * handler reads the uploaded bytes and picks a file name, then runs the import inside
 * ValoracionImpactoService.executar for the session's staff member. It turns the outcome into
 * flash messages through SistemaValoracionControllerHelper and redirects to the impact page. Parse
 * and configuration failures become user messages, while any other exception leaves the method,
 * which declares throws Exception.
 */
package es.selrador.fcpw.plinper.controller.sistemavaloracion.ereoffline;

import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.controller.sistemavaloracion.SistemaValoracionControllerHelper;
import es.selrador.fcpw.plinper.model.sistemavaloracion.ereoffline.service.ImportacionEREOfflineService;
import es.selrador.fcpw.plinper.model.sistemavaloracion.ereoffline.service.custom.ResultadoImportarValoracion;
import es.selrador.fcpw.plinper.model.sistemavaloracion.ereoffline.service.exception.ConfiguracionSistemaValoracionException;
import es.selrador.fcpw.plinper.model.sistemavaloracion.ereoffline.service.exception.ParseoXmlException;
import es.selrador.fcpw.plinper.model.sistemavaloracion.service.ValoracionImpactoService;

import javax.servlet.http.HttpSession;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

/**
 * Eurotax Repair Estimate (offline): el usuario sube el XML de la valoración que guardó el
 * programa de escritorio y vuelve a la página del impacto con los avisos de la importación.
 */
@Controller
public class EREOfflineController {

	private static final Logger LOG = LoggerFactory.getLogger(EREOfflineController.class);

	@Autowired
	private ValoracionImpactoService valoracionImpactoService;

	@Autowired
	private ImportacionEREOfflineService importacionEREOfflineService;

	@Autowired
	private SistemaValoracionControllerHelper helper;

	@RequestMapping(method = RequestMethod.POST, value = "/expedientes/sistemavaloracion/ereoffline/importar.htm")
	public String importar(@RequestParam Long intervencionId, @RequestParam("impacto") Long impactoId, @RequestParam MultipartFile fichero,
			HttpSession sesion, RedirectAttributes atributos) throws Exception {
		// Read before executar and kept final so the lambda can capture it; the same id goes both
		// to executar and to importarValoracion.
		final Long personalId = PlinperSessionHelper.getPersonalId(sesion);
		// The bytes are read outside the try, so an IOException here is not turned into a message
		// and leaves the method.
		final byte[] xml = fichero.getBytes();
		// FilenameUtils.getName drops any directory part a browser sends, so "C:\dir\v.xml"
		// becomes "v.xml". A null or blank result falls back to "eurotax.xml".
		final String nombre = StringUtils.defaultIfBlank(FilenameUtils.getName(fichero.getOriginalFilename()), "eurotax.xml");
		try {
			ResultadoImportarValoracion resultado = valoracionImpactoService.executar(personalId, intervencionId, impactoId,
					i -> importacionEREOfflineService.importarValoracion(i, xml, nombre, personalId));
			// The text doubles as bundle key and default; because an argument is given, Spring
			// formats the default with MessageFormat, so two documents read "(2 documentos)".
			helper.mensaxe(atributos, "Valoración de Eurotax Repair Estimate importada ({0} documentos)", resultado.getDocumentos().size());
			// Added after the success line, so the import warnings follow it in the flash list; a
			// null container adds nothing.
			helper.avisos(atributos, resultado.getAvisosImportacionContainer());
		} catch (ParseoXmlException e) {
			LOG.warn("Fichero de Eurotax no válido: " + nombre, e);
			helper.mensaxe(atributos, "El fichero {0} no es una valoración de Eurotax Repair Estimate", nombre);
		} catch (ConfiguracionSistemaValoracionException e) {
			// The exception's own message is used as both key and fallback text.
			helper.mensaxe(atributos, e.getMessage());
		}
		return helper.volver(intervencionId, impactoId);
	}

}
