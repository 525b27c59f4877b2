/*
 * Handles two steps of billing a perito's work: liquidating one intervention against a fee
 * schedule, then issuing a billable liquidation that groups that perito's pending liquidations.
 * liquidar creates the liquidation through EmisionFacturaService and redirects to crear for the
 * same perito. The @ModelAttribute method builds the form before each handler, filling one
 * concepto per pending liquidation only on GET. emitir binds the posted form and issues it, then
 * redirects to ver, which renders the result and an escaped JSON copy. Each handler redirects to
 * NON_AUTORIZADO when the session's gabinete does not own the Personal, honorario or liquidation
 * involved.
 */
package es.selrador.fcpw.plinper.controller.expedientes.facturacion;

import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.controller.expedientes.facturacion.form.LiquidacionFacturableForm;
import es.selrador.fcpw.plinper.controller.peritaje.helpers.JsonHelper;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.honorarios.Honorario;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Liquidacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.EdicionIntervencionService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.IntervencionService;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.service.EmisionFacturaService;
import es.selrador.fcpw.plinper.model.expedientes.liquidacionfacturable.LiquidacionFacturable;
import es.selrador.fcpw.plinper.model.expedientes.liquidacionfacturable.LiquidacionFacturableConcepto;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Liquidación dunha intervención ao seu perito segundo un baremo de honorarios (LiquidacionHelper)
 * e a liquidación facturable que xunta as liquidacións pendentes dun perito
 * (LiquidacionFacturableForm), lida como JSON (ModuloLiquidacionFacturable).
 */
@Controller
public class LiquidacionFacturableController {

	/**
	 * Redirect returned by every handler of this controller when an ownership or access check
	 * fails.
	 */
	private static final String NON_AUTORIZADO = "redirect:/no-autorizado.htm";

	/**
	 * intervencionService only answers access checks, edicionIntervencionService loads entities by
	 * id, and emisionFacturaService creates and lists the liquidations.
	 */
	@Autowired private IntervencionService intervencionService;
	@Autowired private EdicionIntervencionService edicionIntervencionService;
	@Autowired private EmisionFacturaService emisionFacturaService;

	/**
	 * Applies only to the attribute named liquidacionFacturableForm, so the other handlers'
	 * parameters are not restricted by these rules.
	 */
	@InitBinder("liquidacionFacturableForm")
	public void initBinder(WebDataBinder binder) {
		// Os conceptos son os da lista do formulario (LiquidacionFacturableForm.ConceptoFactory)
		binder.setAutoGrowNestedPaths(false);
		// Only the comment, and per concepto the chosen liquidation id and the description, can
		// come from the request; base, taxes and intervention of a posted concepto stay as
		// ConceptoFactory creates them.
		binder.setAllowedFields("model.comentario", "model.conceptos[*].liquidacion.id", "model.conceptos[*].descripcion");
	}

	/** O Personal do gabinete da sesión co id dado, ou null. */
	private Personal personalDoGabinete(HttpSession session, Long personalId) {
		// A null id skips the lookup and yields null, the same result as an unknown id.
		Personal personal = personalId == null ? null : edicionIntervencionService.getPersonal(personalId);
		// Equal gabinete ids are required, so a Personal of another gabinete is returned as null
		// exactly like a missing one; with no gabinete in the session the equals is false and the
		// result is also null.
		return personal != null && personal.getGabinete().getId().equals(PlinperSessionHelper.getGabinete(session)) ? personal : null;
	}

	@RequestMapping(method = RequestMethod.POST, value = "/expedientes/facturacion/liquidacion.htm")
	public String liquidar(@RequestParam("intervencionId") Long intervencionId, @RequestParam("honorarioId") Long honorarioId,
			@RequestParam("peritoId") Long peritoId, HttpSession session, Locale locale) {
		// With no Personal in the session the || chain below rejects the request before any
		// liquidation is generated.
		Long personalId = PlinperSessionHelper.getPersonalId(session);
		Honorario honorario = edicionIntervencionService.getHonorario(honorarioId);
		Personal perito = personalDoGabinete(session, peritoId);
		// The checks short-circuit in order, so honorario.getGabinete() is null-checked before
		// getId() is called, and a missing or foreign perito or fee schedule rejects the request.
		if (personalId == null || !intervencionService.accesoIntervencion(personalId, intervencionId) || perito == null || honorario == null
				|| honorario.getGabinete() == null || !honorario.getGabinete().getId().equals(PlinperSessionHelper.getGabinete(session))) {
			return NON_AUTORIZADO;
		}
		Intervencion intervencion = edicionIntervencionService.getIntervencion(intervencionId);
		// The acting Personal is loaded again by the session id and passed along with the
		// intervention, fee schedule, perito and locale.
		emisionFacturaService.xerarLiquidacion(intervencion, honorario, perito, edicionIntervencionService.getPersonal(personalId), locale);
		// Sends the user to the proposal for the same perito, whose pending liquidations the form
		// method lists on that GET.
		return "redirect:/expedientes/facturacion/liquidacionFacturable/crear.htm?personalId=" + peritoId;
	}

	/**
	 * A liquidación facturable proposta: un concepto por cada liquidación pendente do perito. Ao
	 * enviala, os conceptos chegan baleiros (LiquidacionFacturableForm.ConceptoFactory) coa liquidación escollida.
	 */
	@ModelAttribute("liquidacionFacturableForm")
	public LiquidacionFacturableForm liquidacionFacturableForm(@RequestParam(value = "personalId", required = false) Long personalId,
			HttpSession session, HttpServletRequest request) {
		// Runs before every handler of this controller, including the POSTs, and always starts
		// from an empty concepto list.
		LiquidacionFacturable liquidacionFacturable = new LiquidacionFacturable();
		List<LiquidacionFacturableConcepto> conceptos = new ArrayList<LiquidacionFacturableConcepto>();
		// On POST the list stays empty so binding fills it through ConceptoFactory; on GET a
		// missing or foreign perito also leaves it empty.
		if ("GET".equals(request.getMethod()) && personalDoGabinete(session, personalId) != null) {
			for (Liquidacion liquidacion : emisionFacturaService.listarLiquidacionsPendentes(PlinperSessionHelper.getGabinete(session), personalId)) {
				LiquidacionFacturableConcepto concepto = new LiquidacionFacturableConcepto();
				concepto.setLiquidacion(liquidacion);
				concepto.setIntervencion(liquidacion.getIntervencion());
				// The description defaults to the intervention code, and base and taxes are copied
				// from the liquidation's totals; only the description can later be changed by the
				// request.
				concepto.setDescripcion(liquidacion.getIntervencion().getCodigoIntervencion());
				concepto.setBaseImponible(liquidacion.getTotalBases());
				concepto.setImpuestos(liquidacion.getTotalImpuestos());
				conceptos.add(concepto);
			}
		}
		liquidacionFacturable.setConceptos(conceptos);
		// The form constructor replaces the list with an AutoPopulatingList that keeps the
		// conceptos built here.
		return new LiquidacionFacturableForm(liquidacionFacturable);
	}

	@RequestMapping(method = RequestMethod.GET, value = "/expedientes/facturacion/liquidacionFacturable/crear.htm")
	public String crear(@RequestParam("personalId") Long personalId, HttpSession session, ModelMap model) {
		// The form itself comes from the model attribute; this only checks the perito and passes
		// it to the view.
		Personal personal = personalDoGabinete(session, personalId);
		if (personal == null) {
			return NON_AUTORIZADO;
		}
		model.addAttribute("personal", personal);
		return "expedientes/facturacion/liquidacionFacturable/crear";
	}

	@RequestMapping(method = RequestMethod.POST, value = "/expedientes/facturacion/liquidacionFacturable/crear.htm")
	public String emitir(@RequestParam("personalId") Long personalId, HttpSession session,
			@ModelAttribute("liquidacionFacturableForm") LiquidacionFacturableForm form) {
		// The perito is checked again on POST because the personalId parameter comes from the
		// request and may differ from the one shown.
		Personal personal = personalDoGabinete(session, personalId);
		if (personal == null) {
			return NON_AUTORIZADO;
		}
		// The issued object's id is what the redirect below points to.
		LiquidacionFacturable emitida = emisionFacturaService.emitirLiquidacionFacturable(form.getModel(), PlinperSessionHelper.getGabinete(session), personal);
		return "redirect:/expedientes/facturacion/liquidacionFacturable/ver.htm?liquidacionFacturableId=" + emitida.getId();
	}

	@RequestMapping(method = RequestMethod.GET, value = "/expedientes/facturacion/liquidacionFacturable/ver.htm")
	public String ver(@RequestParam("liquidacionFacturableId") Long id, HttpSession session, ModelMap model) throws Exception {
		LiquidacionFacturable liquidacionFacturable = edicionIntervencionService.getLiquidacionFacturable(id);
		// Only a liquidation whose emisor is the session's gabinete is shown; a missing one gets
		// the same redirect.
		if (liquidacionFacturable == null || !liquidacionFacturable.getEmisor().getId().equals(PlinperSessionHelper.getGabinete(session))) {
			return NON_AUTORIZADO;
		}
		model.addAttribute("liquidacionFacturable", liquidacionFacturable);
		// Serialized with the mapper dedicated to this type and escaped so the JSON can be
		// embedded in the JSP.
		model.addAttribute("jsonLiquidacionFacturable",
				JsonHelper.escapeForJSP(JsonHelper.getJSONMapperLiquidacionFacturable().writeValueAsString(liquidacionFacturable)));
		return "expedientes/facturacion/liquidacionFacturable/ver";
	}
}
