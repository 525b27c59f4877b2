/*
 * Handles the encargos that reach the session's gabinete, either from the companies' websites or
 * as uploaded PDFs, and turns them into expedientes. Web encargos are looked up in
 * EncargoWebHelper's lists by company configuration, type, code and claim number. verEncargo adds
 * the details and keeps the result in the session through EncargoSessionHelper, and
 * importarEncargo prefers that copy. A PDF is read by the company's parser into encargos kept in
 * the session under the company id for crearExpedientePdf; without a parser it is queued for OCR.
 * Both paths end in crearExpediente, which records the import first and creates the expediente
 * second.
 */
package es.selrador.fcpw.plinper.controller.expedientes.expediente.encargo;

import es.selrador.fcpw.nucleo.util.controller.ConfiguracionHelper;
import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.controller.peritaje.helpers.JsonHelper;
import es.selrador.fcpw.plinper.model.configuracion.PlinperConfiguracion;
import es.selrador.fcpw.plinper.model.entorno.configuracioncompania.ConfiguracionCompania;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.Encargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.TipoEncargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.service.EncargoImportacionService;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.service.EncargoWebHelper;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.service.entity.CustomEncargos;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.service.exception.CompaniaDeshabilitadaException;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.service.exception.EncargoRexeitadoException;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.service.exception.EncargoYaImportadoException;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.importacionpdf.service.ImportacionPdfPendienteService;
import es.selrador.fcpw.plinper.model.expedientes.importarPdf.service.ImportarEncargoPdfService;
import es.selrador.fcpw.plinper.model.expedientes.importarPdf.service.exception.ParseException;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;
import es.selrador.fcpw.plinper.model.maestras.compania.service.CompaniaService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

/**
 * Encargos que chegan das compañías ao gabinete da sesión: os lidos das súas webs (PasarelaWebJob:
 * número, lista, detalle, rexeitamento, importación) e os PDF de encargo subidos (lidos co lector da
 * compañía ou, se non ten, deixados para o OCR).
 */
@Controller
public class EncargoController {

	private static final Logger LOG = LoggerFactory.getLogger(EncargoController.class);

	@Autowired
	private EncargoWebHelper encargoWebHelper;

	@Autowired
	private EncargoImportacionService encargoImportacionService;

	@Autowired
	private ImportarEncargoPdfService importarEncargoPdfService;

	@Autowired
	private ImportacionPdfPendienteService importacionPdfPendienteService;

	@Autowired
	private CompaniaService companiaService;

	@Autowired
	private ConfiguracionHelper configuracionHelper;

	/** Número de encargos novos, para a cabeceira das páxinas. */
	@RequestMapping(method = RequestMethod.GET, value = "/expedientes/comunicacion/obterNumeroNuevosEncargos.htm")
	public void obterNumeroNuevosEncargos(HttpSession session, HttpServletResponse response) {
		// A session without a gabinete gets 0 without calling the helper. The answer is a JSON
		// object with the single key numero.
		Long gabineteId = PlinperSessionHelper.getGabinete(session);
		JsonHelper.escribirObjetoJSON(response,
				Collections.singletonMap("numero", gabineteId != null ? encargoWebHelper.getNumeroEncargos(gabineteId) : 0L));
	}

	@RequestMapping(method = RequestMethod.GET, value = "/expedientes/comunicacion/listarEncargos.htm")
	public String listarEncargos(ModelMap modelMap, HttpSession session) {
		// Both maps are keyed by gabinete id, so a gabinete with no entry leaves the attribute
		// null. Other handlers return through this method, so any mensaje they added appears on
		// the list.
		Long gabineteId = PlinperSessionHelper.getGabinete(session);
		CustomEncargos ce = encargoWebHelper.getCustomEncargos();
		modelMap.addAttribute("autos", ce.getMapaEncargosAutos().get(gabineteId));
		modelMap.addAttribute("diversos", ce.getMapaEncargosDiversos().get(gabineteId));
		return "expedientes/comunicacion/listarEncargos";
	}

	/**
	 * Detalle do encargo: o lido na lista completado cos detalles da web da compañía (se se poden ler)
	 * e a ficha que dá a súa pasarela. Queda na sesión para importalo así.
	 */
	@RequestMapping(method = RequestMethod.GET, value = "/expedientes/comunicacion/verEncargo.htm")
	public String verEncargo(ModelMap modelMap, HttpSession session, HttpServletResponse response,
			@RequestParam("configuracionCompaniaId") Long configuracionCompaniaId, @RequestParam("tipoEncargo") TipoEncargo tipoEncargo,
			@RequestParam("codigoEncargo") String codigoEncargo,
			@RequestParam(value = "numeroSinistro", required = false) String numeroSinistro) {
		Long gabineteId = PlinperSessionHelper.getGabinete(session);
		// The encargo must still be in the current list. A blank numeroSinistro is passed as null
		// through trimToNull.
		Encargo encargo = encargoWebHelper.getEncargo(gabineteId, configuracionCompaniaId, tipoEncargo, codigoEncargo,
				StringUtils.trimToNull(numeroSinistro));
		ConfiguracionCompania configuracion = encargoImportacionService.getConfiguracion(gabineteId, configuracionCompaniaId);
		// If either lookup fails, the user goes back to the list with a message instead of the
		// detail page.
		if (encargo == null || configuracion == null) {
			modelMap.addAttribute("mensaje", "El encargo ya no está en la lista");
			return listarEncargos(modelMap, session);
		}
		try {
			// On failure, the encargo read from the list is kept and shown with a warning, so the
			// detail page still opens without the company's details.
			encargo = encargoImportacionService.obterDetalles(configuracion, encargo);
		} catch (Exception e) {
			LOG.warn("Non se leron os detalles do encargo {}", codigoEncargo, e);
			modelMap.addAttribute("mensaje", "No se pudieron leer los detalles en la web de la compañía");
		}
		try {
			// A failed ficha is only logged, and the page then has no ficha attribute.
			modelMap.addAttribute("ficha", encargoImportacionService.fichaEncargo(configuracion, encargo, response));
		} catch (Exception e) {
			LOG.warn("Non se leu a ficha do encargo {}", codigoEncargo, e);
		}
		// The session copy is keyed by configuration id, code and the numeroSinistro of the
		// encargo as returned by obterDetalles. importarEncargo reads it back with the
		// numeroSinistro of the list encargo.
		EncargoSessionHelper.guardarEncargo(session, configuracionCompaniaId, codigoEncargo, encargo.getNumeroSinistro(), encargo);
		modelMap.addAttribute("encargo", encargo);
		return "expedientes/comunicacion/verEncargo";
	}

	@RequestMapping(method = RequestMethod.POST, value = "/expedientes/comunicacion/rexeitarEncargo.htm")
	public String rexeitarEncargo(ModelMap modelMap, HttpSession session,
			@RequestParam("configuracionCompaniaId") Long configuracionCompaniaId, @RequestParam("tipoEncargo") TipoEncargo tipoEncargo,
			@RequestParam("codigoEncargo") String codigoEncargo,
			@RequestParam(value = "numeroSinistro", required = false) String numeroSinistro) {
		Long gabineteId = PlinperSessionHelper.getGabinete(session);
		Encargo encargo = encargoWebHelper.getEncargo(gabineteId, configuracionCompaniaId, tipoEncargo, codigoEncargo,
				StringUtils.trimToNull(numeroSinistro));
		// An encargo that is no longer listed only changes the message; in every case the list is
		// shown again.
		if (encargo == null) {
			modelMap.addAttribute("mensaje", "El encargo ya no está en la lista");
		} else {
			try {
				encargoImportacionService.rexeitar(gabineteId, encargo);
				// The session copy is dropped only after rexeitar succeeds.
				EncargoSessionHelper.eliminarEncargo(session, configuracionCompaniaId, codigoEncargo, encargo.getNumeroSinistro());
				modelMap.addAttribute("mensaje", "Encargo " + codigoEncargo + " rechazado");
			} catch (EncargoYaImportadoException | EncargoRexeitadoException e) {
				modelMap.addAttribute("mensaje", "El encargo " + codigoEncargo + " ya fue importado o rechazado");
			}
		}
		return listarEncargos(modelMap, session);
	}

	/**
	 * Importa o encargo da lista (co detalle se se viu) e crea o seu expediente.
	 */
	@RequestMapping(method = RequestMethod.POST, value = "/expedientes/comunicacion/importarEncargo.htm")
	public String importarEncargo(ModelMap modelMap, HttpSession session,
			@RequestParam("configuracionCompaniaId") Long configuracionCompaniaId, @RequestParam("tipoEncargo") TipoEncargo tipoEncargo,
			@RequestParam("codigoEncargo") String codigoEncargo,
			@RequestParam(value = "numeroSinistro", required = false) String numeroSinistro) {
		Long gabineteId = PlinperSessionHelper.getGabinete(session);
		Encargo encargo = encargoWebHelper.getEncargo(gabineteId, configuracionCompaniaId, tipoEncargo, codigoEncargo,
				StringUtils.trimToNull(numeroSinistro));
		if (encargo == null) {
			modelMap.addAttribute("mensaje", "El encargo ya no está en la lista");
			return listarEncargos(modelMap, session);
		}
		// The detailed copy stored by verEncargo is preferred; without it, the list encargo is
		// imported as it is.
		Encargo detallado = EncargoSessionHelper.obtenerEncargo(session, configuracionCompaniaId, codigoEncargo, encargo.getNumeroSinistro());
		// The copy is removed before the expediente is created, so a failed creation also leaves
		// no session copy.
		EncargoSessionHelper.eliminarEncargo(session, configuracionCompaniaId, codigoEncargo, encargo.getNumeroSinistro());
		return crearExpediente(modelMap, session, detallado != null ? detallado : encargo);
	}

	@RequestMapping(method = RequestMethod.GET, value = "/expedientes/expediente/encargo/importarPdf.htm")
	public String importarPdf(ModelMap modelMap) {
		// The upload form needs only the company list. The POST handler comes back through here
		// after each of its messages.
		modelMap.addAttribute("companias", companiaService.listarOriginales());
		return "expedientes/expediente/encargo/importarPdf";
	}

	/**
	 * PDF dun encargo: a compañía cun lector para o ramo (Compania.nomeClaseParserPdfAutos/Diversos)
	 * lévao a encargos, que quedan na sesión para crear o seu expediente; sen lector, o PDF queda
	 * pendente do OCR.
	 */
	@RequestMapping(method = RequestMethod.POST, value = "/expedientes/expediente/encargo/importarPdf.htm")
	public String importarPdf(ModelMap modelMap, HttpSession session, @RequestParam(value = "companiaId", required = false) Long companiaId,
			@RequestParam("ramo") Expediente.Ramo ramo, @RequestParam("fichero") MultipartFile fichero) throws IOException {
		// A null companiaId gives a null compania and so a null parser name, which leads to the
		// OCR branch. Ramo AUTOS picks the autos parser; any other ramo picks the diversos one.
		Compania compania = companiaId != null ? companiaService.getCompania(companiaId) : null;
		String nomeClase = compania == null ? null
				: ramo == Expediente.Ramo.AUTOS ? compania.getNomeClaseParserPdfAutos() : compania.getNomeClaseParserPdfDiversos();
		if (StringUtils.isBlank(nomeClase)) {
			// The OCR branch needs the WS_OCR module setting. When that setting is blank, the PDF
			// is not kept and only a message is shown.
			if (StringUtils.isBlank((String) configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.WS_OCR))) {
				modelMap.addAttribute("mensaje", "La compañía no tiene lector de PDF y no hay servidor OCR");
			} else {
				try (InputStream pdf = fichero.getInputStream()) {
					// try-with-resources closes the upload stream once encolar returns or throws.
					importacionPdfPendienteService.encolar(PlinperSessionHelper.getPersonalId(session), fichero.getOriginalFilename(), pdf);
				}
				modelMap.addAttribute("mensaje", "El PDF " + fichero.getOriginalFilename() + " queda pendiente del OCR");
			}
			return importarPdf(modelMap);
		}
		// lerPdf takes a File, so the upload is copied to a temporary file. The finally block
		// deletes it on every exit, including exceptions other than ParseException, which
		// propagate.
		File temporal = File.createTempFile("encargo", ".pdf");
		try {
			try (InputStream pdf = fichero.getInputStream()) {
				FileUtils.copyInputStreamToFile(pdf, temporal);
			}
			List<Encargo> encargos = importarEncargoPdfService.lerPdf(companiaId, ramo, PlinperSessionHelper.getGabinete(session), temporal);
			// A null result gets the message that the parser class was not found. ParseException,
			// handled below, instead means the parser could not read this PDF.
			if (encargos == null) {
				modelMap.addAttribute("mensaje", "No se encuentra el lector de PDF " + nomeClase);
				return importarPdf(modelMap);
			}
			for (Encargo encargo : encargos) {
				// Each encargo is stored under companiaId, the same key crearExpedientePdf reads,
				// together with its own code and claim number.
				EncargoSessionHelper.guardarEncargo(session, companiaId, encargo.getCodigoEncargo(), encargo.getNumeroSinistro(), encargo);
			}
			modelMap.addAttribute("encargos", encargos);
			return "expedientes/expediente/encargo/encargosPdf";
		} catch (ParseException e) {
			LOG.info("PDF de encargo non lido co lector {}", nomeClase, e);
			// compania cannot be null here, because a non-blank parser name is only possible when
			// a company was found.
			modelMap.addAttribute("mensaje", "No se pudo leer el PDF como encargo de " + compania.getNombre());
			return importarPdf(modelMap);
		} finally {
			temporal.delete();
		}
	}

	/** Crea o expediente dun encargo lido dun PDF (o que quedou na sesión). */
	@RequestMapping(method = RequestMethod.POST, value = "/expedientes/expediente/encargo/crearExpedientePdf.htm")
	public String crearExpedientePdf(ModelMap modelMap, HttpSession session, @RequestParam("companiaId") Long companiaId,
			@RequestParam("codigoEncargo") String codigoEncargo,
			@RequestParam(value = "numeroSinistro", required = false) String numeroSinistro) {
		// A blank numeroSinistro is looked up as null, after trimToNull.
		Encargo encargo = EncargoSessionHelper.obtenerEncargo(session, companiaId, codigoEncargo, StringUtils.trimToNull(numeroSinistro));
		if (encargo == null) {
			modelMap.addAttribute("mensaje", "El encargo ya no está en la sesión");
			return importarPdf(modelMap);
		}
		// The copy is removed before the expediente is created, as in importarEncargo.
		EncargoSessionHelper.eliminarEncargo(session, companiaId, codigoEncargo, encargo.getNumeroSinistro());
		return crearExpediente(modelMap, session, encargo);
	}

	/**
	 * Garda o encargo como importado e crea o seu expediente; se non se pode crear, a importación
	 * desfaise.
	 */
	private String crearExpediente(ModelMap modelMap, HttpSession session, Encargo encargo) {
		// The import is recorded before the expediente is created. The refusals caught below end
		// here without reaching the creation step.
		try {
			encargoImportacionService.importar(PlinperSessionHelper.getGabinete(session), encargo);
		} catch (CompaniaDeshabilitadaException e) {
			modelMap.addAttribute("mensaje", "La compañía " + e.getNombreCompania() + " está deshabilitada");
			return "expedientes/comunicacion/encargoImportado";
		} catch (EncargoYaImportadoException | EncargoRexeitadoException e) {
			modelMap.addAttribute("mensaje", "El encargo " + encargo.getCodigoEncargo() + " ya fue importado o rechazado");
			return "expedientes/comunicacion/encargoImportado";
		}
		try {
			// The expediente is created from encargo.getId(), as it stands after importar, and the
			// session person's id.
			Expediente expediente = encargoImportacionService.crearExpediente(encargo.getId(), PlinperSessionHelper.getPersonalId(session));
			modelMap.addAttribute("expediente", expediente.getId());
			modelMap.addAttribute("codigoExpediente", expediente.getCodigo());
			modelMap.addAttribute("mensaje", "Encargo " + encargo.getCodigoEncargo() + " importado");
		} catch (Exception e) {
			LOG.warn("Non se creou o expediente do encargo {}", encargo.getCodigoEncargo(), e);
			// Any exception, checked or runtime, lands here. All outcomes share the same result
			// view, but expediente and codigoExpediente are present only on success.
			encargoImportacionService.desfacerImportacion(encargo);
			modelMap.addAttribute("mensaje", "No se pudo crear el expediente del encargo " + encargo.getCodigoEncargo());
		}
		return "expedientes/comunicacion/encargoImportado";
	}

}
