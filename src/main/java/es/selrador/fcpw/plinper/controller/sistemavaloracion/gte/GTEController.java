/*
 * Connects an impact with the GT Estimate desktop program in two steps. peticion validates the
 * impact and builds a request XML, which it streams as a download. respuesta takes the uploaded
 * Base64 answer and, through the private importar, replaces the impact's damages, breakdown and
 * stored XML with those of the parsed copy. Both run their work inside
 * ValoracionImpactoService.executar with the session's staff id. When no file is streamed, both
 * report through flash messages and redirect to the impact page.
 */
package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte;

import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.controller.sistemavaloracion.SistemaValoracionControllerHelper;
import es.selrador.fcpw.plinper.controller.sistemavaloracion.TestRequestSistemaValoracion;
import es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.GTEXmlPeticionHelper;
import es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.GTEXmlRespuestaHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos;
import es.selrador.fcpw.plinper.model.sistemavaloracion.service.ValoracionImpactoService;
import es.selrador.fcpw.plinper.util.controller.AvisosImportacionContainer;
import es.selrador.fcpw.util.Parella;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.bind.JAXBException;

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
 * GT Estimate (escritorio): el usuario descarga el XML de petición (nueva, modificar, recuperar la
 * valoración del impacto, su PDF o su copia GTB) para su programa de GT Estimate y sube la respuesta en Base64, que se
 * importa en los daños y totales del impacto.
 */
@Controller
public class GTEController {

	private static final Logger LOG = LoggerFactory.getLogger(GTEController.class);

	@Autowired
	private ValoracionImpactoService valoracionImpactoService;

	@Autowired
	private GTEXmlRespuestaHelper gteXmlRespuestaHelper;

	@Autowired
	private SistemaValoracionControllerHelper helper;

	@RequestMapping(method = RequestMethod.GET, value = "/expedientes/sistemavaloracion/gte/peticion.htm")
	public String peticion(@RequestParam Long intervencionId, @RequestParam("impacto") Long impactoId, @RequestParam String tipo,
			HttpSession sesion, HttpServletResponse response, RedirectAttributes atributos) throws Exception {
		String xml;
		try {
			// The lambda's String result becomes xml. A null result means "go back to the impact
			// page" instead of downloading.
			xml = valoracionImpactoService.executar(PlinperSessionHelper.getPersonalId(sesion), intervencionId, impactoId, i -> {
				// helper.avisos adds each connection-check warning as a message and returns
				// whether the check passed. On failure the user only sees those warnings.
				if (!helper.avisos(atributos, GTEXmlPeticionHelper.validaConexion(i.getValoracion()))) {
					return null;
				}
				// Una valoración nueva toma como código el de la intervención con el impacto
				if ("nueva".equals(tipo) && StringUtils.isBlank(i.getDetalleSistemaValoracion().getCodigoGTE())) {
					// With intervention code C and impact id 42 the new code is "C-42". It is set
					// only when tipo is "nueva" and no code exists yet.
					i.getDetalleSistemaValoracion().setCodigoGTE(i.getValoracion().getIntervencion().getCodigoIntervencion() + "-" + i.getId());
				}
				// "nueva" uses the create check and "modificar" the modify check. Every other
				// tipo, including "pdf", "gtb" and unknown values, uses the recovery check.
				TestRequestSistemaValoracion test = "nueva".equals(tipo) ? GTEXmlPeticionHelper.validaCrear(i)
						: "modificar".equals(tipo) ? GTEXmlPeticionHelper.validaModificar(i) : GTEXmlPeticionHelper.validaRecuperar(i);
				if (!test.isValido()) {
					// The message names tipo; the exception thrown next is caught at 235 and only
					// serves to leave the lambda with no XML.
					helper.mensaxe(atributos, "No se puede pedir a GT Estimate la valoración (" + tipo
							+ "): faltan la matrícula, el código o las tarifas, o la compañía no lo permite");
					// Sin petición no se guarda el código nuevo
					throw new IllegalStateException(tipo);
				}
				// The default branch covers "recuperar" and any unrecognised tipo, matching the
				// recovery check chosen above.
				switch (tipo) {
				case "nueva":
					return GTEXmlPeticionHelper.creaXmlNueva(i);
				case "modificar":
					return GTEXmlPeticionHelper.creaXmlModificar(i);
				case "pdf":
					return GTEXmlPeticionHelper.creaXmlRecuperarPDF(i);
				case "gtb":
					return GTEXmlPeticionHelper.creaXmlRecuperarGTB(i);
				default:
					return GTEXmlPeticionHelper.creaXmlRecuperar(i);
				}
			});
		} catch (IllegalStateException e) {
			xml = null;
		}
		if (xml == null) {
			return helper.volver(intervencionId, impactoId);
		}
		// The charset in the header matches the UTF-8 encoding used for the bytes written below.
		response.setContentType("application/xml;charset=UTF-8");
		// For tipo "pdf" and impact 42 the download is named "gte-pdf-42.xml".
		response.setHeader("Content-Disposition", "attachment; filename=\"gte-" + tipo + "-" + impactoId + ".xml\"");
		response.getOutputStream().write(xml.getBytes(StandardCharsets.UTF_8));
		// Because the method takes HttpServletResponse, Spring MVC treats the request as handled,
		// and a null view name renders nothing over the written XML.
		return null;
	}

	@RequestMapping(method = RequestMethod.POST, value = "/expedientes/sistemavaloracion/gte/respuesta.htm")
	public String respuesta(@RequestParam Long intervencionId, @RequestParam("impacto") Long impactoId, @RequestParam MultipartFile fichero,
			HttpSession sesion, RedirectAttributes atributos) throws Exception {
		// Base64 text is plain ASCII; trim drops surrounding whitespace such as a trailing newline
		// left in the uploaded file.
		final String base64 = new String(fichero.getBytes(), StandardCharsets.US_ASCII).trim();
		try {
			AvisosImportacionContainer avisos = valoracionImpactoService.executar(PlinperSessionHelper.getPersonalId(sesion), intervencionId,
					impactoId, i -> importar(i, base64));
			helper.mensaxe(atributos, "Valoración de GT Estimate importada");
			helper.avisos(atributos, avisos);
		} catch (IllegalArgumentException e) {
			helper.mensaxe(atributos, e.getMessage());
		} catch (JAXBException e) {
			LOG.warn("Respuesta de GT Estimate no válida", e);
			helper.mensaxe(atributos, "El fichero no es una respuesta de GT Estimate");
		}
		return helper.volver(intervencionId, impactoId);
	}

	/**
	 * crearValoracionActualizada trabaja sobre una copia de la valoración; sus daños, desglose y
	 * XML pasan al impacto persistente.
	 */
	private AvisosImportacionContainer importar(DanoImpactoAutos impacto, String base64) throws JAXBException {
		// A response can only be applied to an impact that already has a GTE code from an earlier
		// request.
		if (StringUtils.isBlank(impacto.getDetalleSistemaValoracion().getCodigoGTE())) {
			throw new IllegalArgumentException("El impacto no tiene valoración de GT Estimate");
		}
		// The first element is the updated copy of the impact, the second the import warnings
		// returned to respuesta.
		Parella<DanoImpactoAutos, AvisosImportacionContainer> resultado = gteXmlRespuestaHelper.crearValoracionActualizada(base64, impacto);
		DanoImpactoAutos copia = resultado.getPrimeiro();
		impacto.getDanos().clear();
		// Iterates a snapshot of the copy's damages, so the loop does not depend on that
		// collection if re-parenting a damage changes it.
		for (DanoAutos dano : new ArrayList<DanoAutos>(copia.getDanos())) {
			// Each damage is pointed at the persistent impact, not at the copy it came from.
			dano.setImpacto(impacto);
			impacto.getDanos().add(dano);
		}
		impacto.setDesgloseImpactoAutos(copia.getDesgloseImpactoAutos());
		impacto.getDetalleSistemaValoracion().setXmlGTE(copia.getDetalleSistemaValoracion().getXmlGTE());
		// The import time is set only after all the copied data is in place.
		impacto.getDetalleSistemaValoracion().setFechaImportacion(Calendar.getInstance());
		return resultado.getSegundo();
	}

}
