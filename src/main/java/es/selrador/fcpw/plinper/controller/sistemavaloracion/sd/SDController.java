/*
 * Each of the three POST handlers runs a callback through valoracionImpactoService.executar with
 * the session's personal id, the intervention id and the impact id. The callback receives the
 * impact (DanoImpactoAutos) and first passes the connection check, plus a recovery check for
 * recuperar and actualizar, through helper.avisos; a false answer stops it before any external
 * call. What the callback returns decides which flash messages the handler adds to
 * RedirectAttributes, and every handler ends by redirecting to helper.volver with the same ids.
 */
package es.selrador.fcpw.plinper.controller.sistemavaloracion.sd;

import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.controller.sistemavaloracion.SistemaValoracionControllerHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos;
import es.selrador.fcpw.plinper.model.sistemavaloracion.service.ValoracionImpactoService;

import java.io.StringWriter;

import javax.servlet.http.HttpSession;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

/**
 * DAT SilverDAT desde la página del impacto: crear el dossier, recuperar su cálculo en los daños
 * (con el PDF de la valoración en los documentos de la intervención) y enviarle las tarifas y
 * descuentos de la valoración.
 */
@Controller
public class SDController {

	private static final Logger LOG = LoggerFactory.getLogger(SDController.class);

	@Autowired
	private SDHelper sdHelper;

	@Autowired
	private ValoracionImpactoService valoracionImpactoService;

	@Autowired
	private SistemaValoracionControllerHelper helper;

	@RequestMapping(method = RequestMethod.POST, value = "/expedientes/sistemavaloracion/sd/crear.htm")
	public String crear(@RequestParam Long intervencionId, @RequestParam("impacto") Long impactoId, HttpSession sesion,
			RedirectAttributes atributos) {
		try {
			// A null code means the connection warnings stopped the callback, so no success
			// message is shown. A failed crearSD adds its error message, but the callback still
			// returns whatever SD code the impact's detail holds, and a non-null code produces the
			// created message below.
			String codigo = valoracionImpactoService.executar(PlinperSessionHelper.getPersonalId(sesion), intervencionId, impactoId, i -> {
				if (!helper.avisos(atributos, SDHelper.validaConexion(i.getValoracion()))) {
					return null;
				}
				if (!sdHelper.crearSD(i.getValoracion().getIntervencion(), i)) {
					helper.mensaxe(atributos, "No se ha podido crear el dossier de SilverDAT");
				}
				return i.getDetalleSistemaValoracion().getCodigoSD();
			});
			if (codigo != null) {
				helper.mensaxe(atributos, "Dossier de SilverDAT creado: " + codigo);
			}
		} catch (Exception e) {
			LOG.error("Error creando el dossier de SilverDAT", e);
			helper.mensaxe(atributos, "No se ha podido crear el dossier de SilverDAT");
		}
		return helper.volver(intervencionId, impactoId);
	}

	@RequestMapping(method = RequestMethod.POST, value = "/expedientes/sistemavaloracion/sd/recuperar.htm")
	public String recuperar(@RequestParam Long intervencionId, @RequestParam("impacto") Long impactoId, HttpSession sesion,
			RedirectAttributes atributos) throws Exception {
		// The personal id is read once outside the callback because the lambda also needs it for
		// gardarPdf.
		final Long personalId = PlinperSessionHelper.getPersonalId(sesion);
		// Unlike crear and actualizar, this handler has no try/catch, so exceptions from the
		// service, recuperarSD or gardarPdf propagate out of the handler.
		ResultadoDat resultado = valoracionImpactoService.executar(personalId, intervencionId, impactoId, i -> {
			if (!helper.avisos(atributos, SDHelper.validaConexion(i.getValoracion()))
					|| !helper.avisos(atributos, SDHelper.validaPuedeRecuperarValoracionImpacto(i))) {
				return null;
			}
			Intervencion intervencion = i.getValoracion().getIntervencion();
			// recuperarSD writes the valuation PDF into this buffer as base64 text. It is stored
			// only when the result is correct, so a failed import leaves no document behind.
			StringWriter pdf = new StringWriter();
			ResultadoDat r = sdHelper.recuperarSD(intervencion, i, pdf);
			if (r.isCorrecto()) {
				gardarPdf(i, personalId, pdf.toString());
			}
			return r;
		});
		// A null result means helper.avisos already added the warnings. Otherwise there are three
		// outcomes: a correct import, with an extra note when a market-values error code is
		// present; the NO_VALORADO code; or any other error code, which is shown verbatim.
		if (resultado != null) {
			if (resultado.isCorrecto()) {
				helper.mensaxe(atributos, "Valoración de SilverDAT importada");
				if (resultado.getCodigoErrorValoresVO() != null) {
					helper.mensaxe(atributos, "Sin valores de mercado: " + resultado.getCodigoErrorValoresVO());
				}
			} else if (ResultadoDat.NO_VALORADO.equals(resultado.getCodigoError())) {
				helper.mensaxe(atributos, "El dossier aún no está valorado en SilverDAT");
			} else {
				helper.mensaxe(atributos, "No se ha podido importar la valoración de SilverDAT: " + resultado.getCodigoError());
			}
		}
		return helper.volver(intervencionId, impactoId);
	}

	@RequestMapping(method = RequestMethod.POST, value = "/expedientes/sistemavaloracion/sd/actualizar.htm")
	public String actualizar(@RequestParam Long intervencionId, @RequestParam("impacto") Long impactoId, HttpSession sesion,
			RedirectAttributes atributos) {
		try {
			// The && chain short-circuits. actualizarTarifasDtos runs only after both checks pass,
			// and a false from any step yields FALSE, so no success message is added.
			Boolean actualizado = valoracionImpactoService.executar(PlinperSessionHelper.getPersonalId(sesion), intervencionId, impactoId,
					i -> helper.avisos(atributos, SDHelper.validaConexion(i.getValoracion()))
							&& helper.avisos(atributos, SDHelper.validaPuedeRecuperarValoracionImpacto(i))
							&& sdHelper.actualizarTarifasDtos(i.getValoracion().getIntervencion(), i));
			if (actualizado) {
				helper.mensaxe(atributos, "Tarifas y descuentos enviados a SilverDAT");
			}
		} catch (Exception e) {
			LOG.error("Error actualizando el dossier de SilverDAT", e);
			helper.mensaxe(atributos, "No se han podido enviar las tarifas y descuentos a SilverDAT");
		}
		return helper.volver(intervencionId, impactoId);
	}

	/**
	 * Decodes the base64 text to bytes and stores it with helper.gardarDocumento, using the
	 * impact's SD code plus ".pdf" as the file name (code ABC gives ABC.pdf). The returned
	 * document is then linked on the impact's valuation detail.
	 */
	private void gardarPdf(DanoImpactoAutos impacto, Long personalId, String pdfBase64) throws Exception {
		impacto.getDetalleSistemaValoracion().setDocumentoPdf(helper.gardarDocumento(impacto, personalId, "Valoración SilverDAT",
				impacto.getDetalleSistemaValoracion().getCodigoSD() + ".pdf", Base64.decodeBase64(pdfBase64)));
	}

}
