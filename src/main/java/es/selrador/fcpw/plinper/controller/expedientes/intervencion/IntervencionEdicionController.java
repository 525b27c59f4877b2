/*
 * Spring MVC controller for editing an intervention by hand, saving its automobile valuation and
 * serving the JSON its pages read. Before each handler, the two @ModelAttribute methods load the
 * intervention named by intervencionId into an IntervencionForm and a ValoracionAutosForm, and the
 * binder then copies request parameters onto them except the blocked paths. Every handler first
 * passes the acceso check and otherwise redirects to NON_AUTORIZADO. Saves go through
 * EdicionIntervencionService and, when the intervention's protocol is SOLISS, are followed by a
 * ComunicacionSolissHelper call. The json handler writes the response itself and returns null, so
 * no view is rendered.
 */
package es.selrador.fcpw.plinper.controller.expedientes.intervencion;

import com.fasterxml.jackson.databind.ObjectMapper;

import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.controller.expedientes.facturacion.form.ResumenEconomicoIntervencion;
import es.selrador.fcpw.plinper.controller.expedientes.intervencion.form.IntervencionForm;
import es.selrador.fcpw.plinper.controller.expedientes.intervencion.form.ValoracionAutosForm;
import es.selrador.fcpw.plinper.controller.expedientes.intervencion.json.ValoracionAutosJsonHelper;
import es.selrador.fcpw.plinper.controller.expedientes.intervencion.json.ValoracionDiversosJsonHelper;
import es.selrador.fcpw.plinper.controller.peritaje.helpers.JsonHelper;
import es.selrador.fcpw.plinper.model.comunicaciones.ProtocoloComunicacion;
import es.selrador.fcpw.plinper.model.comunicaciones.exceptions.ComunicacionException;
import es.selrador.fcpw.plinper.model.comunicaciones.soliss.ComunicacionSolissHelper;
import es.selrador.fcpw.plinper.model.comunicaciones.soliss.DestinatarioComunicacion;
import es.selrador.fcpw.plinper.model.entorno.accesodirecto.AccesoDirecto;
import es.selrador.fcpw.plinper.model.entorno.hito.Hito;
import es.selrador.fcpw.plinper.model.entorno.honorarios.Honorario;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.SituacionLiquidacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.EdicionIntervencionService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.IntervencionService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.MinutaService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.CalculoDiversosHelper;
import es.selrador.fcpw.plinper.model.maestras.iva.service.IvaService;
import es.selrador.fcpw.plinper.util.controller.BigDecimalPropertyEditor;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Edición a man dunha intervención: os seus datos (IntervencionForm), a valoración de autos
 * (ValoracionAutosForm, totais de CalculoAutosHelper) e os JSON que len as súas páxinas.
 */
@Controller
public class IntervencionEdicionController {

	/**
	 * Redirect view returned by every handler here when the access check, or a missing
	 * intervention or valuation, rejects the request.
	 */
	private static final String NON_AUTORIZADO = "redirect:/no-autorizado.htm";

	@Autowired private IntervencionService intervencionService;
	@Autowired private EdicionIntervencionService edicionIntervencionService;
	@Autowired private MinutaService minutaService;
	@Autowired private IvaService ivaService;
	/**
	 * Every use of this helper in this controller sits behind a check that the intervention's
	 * protocol is SOLISS.
	 */
	@Autowired private ComunicacionSolissHelper comunicacionSolissHelper;
	@Autowired private ValoracionAutosJsonHelper valoracionAutosJsonHelper;
	@Autowired private ValoracionDiversosJsonHelper valoracionDiversosJsonHelper;

	/**
	 * Because the binder names no attribute, it applies to both forms of this controller, so
	 * BigDecimal fields of the valuation form also go through BigDecimalPropertyEditor. A POST
	 * therefore changes field values on the entity already loaded, not which entity it is.
	 */
	@InitBinder
	public void initBinder(WebDataBinder binder) {
		binder.registerCustomEditor(BigDecimal.class, new BigDecimalPropertyEditor());
		// O imposto dun impacto novo escóllese polo seu id; os demais ids e as referencias cara atrás non se enlazan
		binder.setDisallowedFields("model.id", "model.expediente*", "model.intervencion*", "model.impactos[*].id",
				"model.impactos[*].valoracion*", "model.impactos[*].danos[*].id", "model.impactos[*].danos[*].impacto*");
	}

	/**
	 * Runs before every handler of this controller. With no intervencionId, or an id the service
	 * does not return, the form wraps a new empty intervention.
	 */
	@ModelAttribute("intervencionForm")
	public IntervencionForm intervencionForm(@RequestParam(value = "intervencionId", required = false) Long intervencionId,
			HttpServletRequest request) {
		Intervencion intervencion = intervencionId == null ? null : edicionIntervencionService.getIntervencion(intervencionId);
		IntervencionForm form = intervencion == null ? new IntervencionForm() : new IntervencionForm(intervencion);
		// The stored responsible staff are preloaded only for GET. On POST the list is left for
		// binding from the submitted form, so stored entries are not added before the submitted
		// ones.
		if (intervencion != null && "GET".equals(request.getMethod())) {
			form.getAdministrativosResponsables().addAll(edicionIntervencionService.listarAdministrativosResponsables(intervencionId));
		}
		return form;
	}

	/**
	 * The null chain yields an empty form when there is no id, no intervention or no stored
	 * valuation yet. Such a form has no intervention attached, which is what valoracionAutos and
	 * gardarValoracionAutos test for.
	 */
	@ModelAttribute("valoracionAutosForm")
	public ValoracionAutosForm valoracionAutosForm(@RequestParam(value = "intervencionId", required = false) Long intervencionId) {
		Intervencion intervencion = intervencionId == null ? null : edicionIntervencionService.getIntervencion(intervencionId);
		ValoracionAutos valoracion = intervencion == null ? null : intervencion.getValoracionAutos();
		return valoracion == null ? new ValoracionAutosForm() : new ValoracionAutosForm(valoracion);
	}

	/**
	 * False when the session has no personal id. The && short-circuits, so accesoIntervencion is
	 * never called with a null personal id.
	 */
	private boolean acceso(HttpSession session, Long intervencionId) {
		Long personalId = PlinperSessionHelper.getPersonalId(session);
		return personalId != null && intervencionService.accesoIntervencion(personalId, intervencionId);
	}

	@RequestMapping(method = RequestMethod.GET, value = "/expedientes/expediente/intervencion/editar.htm")
	public String editar(@RequestParam("intervencionId") Long intervencionId, HttpSession session, ModelMap model) {
		if (!acceso(session, intervencionId)) {
			return NON_AUTORIZADO;
		}
		model.addAttribute("administrativos", edicionIntervencionService.listarAdministrativos(PlinperSessionHelper.getGabinete(session)));
		return "expedientes/expediente/intervencion/editar";
	}

	@RequestMapping(method = RequestMethod.POST, value = "/expedientes/expediente/intervencion/editar.htm")
	public String gardar(@RequestParam("intervencionId") Long intervencionId, HttpSession session, ModelMap model,
			@ModelAttribute("intervencionForm") IntervencionForm intervencionForm, BindingResult errores) {
		if (!acceso(session, intervencionId)) {
			return NON_AUTORIZADO;
		}
		// On binding errors, editar is called directly in the same request instead of redirecting.
		// The bound form and its errors stay in the model, so the page shows what the user sent.
		if (errores.hasErrors()) {
			return editar(intervencionId, session, model);
		}
		// This is the entity loaded by intervencionForm, with the allowed request values bound
		// onto it. It is saved together with the submitted responsible list, scoped to the
		// session's gabinete.
		Intervencion intervencion = intervencionForm.getModel();
		edicionIntervencionService.gardarIntervencion(intervencion, intervencionForm.getAdministrativosResponsables(),
				PlinperSessionHelper.getGabinete(session));
		// Notifying comes after the save, so SOLISS is sent the id and code as stored.
		if (ProtocoloComunicacion.SOLISS.equals(intervencion.getProtocoloComunicacion())) {
			comunicacionSolissHelper.modificarIntervencion(intervencion.getId(), intervencion.getCodigoIntervencion());
		}
		// Redirect-after-POST: reloading the resulting page repeats the GET, not the save.
		return "redirect:/expedientes/expediente/intervencion/editar.htm?intervencionId=" + intervencionId;
	}

	/**
	 * Nova intervención (ampliación) no expediente da intervención dada; ábrese a súa ficha. Se o
	 * expediente vai por SOLISS, a compañía recibe a intervención engadida.
	 */
	@RequestMapping(method = RequestMethod.POST, value = "/expedientes/expediente/intervencion/ampliar.htm")
	public String ampliar(@RequestParam("intervencionId") Long intervencionId, HttpSession session) {
		if (!acceso(session, intervencionId)) {
			return NON_AUTORIZADO;
		}
		// The new intervention is created for the session's personal. For SOLISS, the code sent is
		// that of the expediente, not of the intervention.
		Intervencion nova = edicionIntervencionService.ampliarIntervencion(intervencionId, PlinperSessionHelper.getPersonalId(session));
		if (ProtocoloComunicacion.SOLISS.equals(nova.getProtocoloComunicacion())) {
			comunicacionSolissHelper.agregarIntervencion(nova.getId(), nova.getExpediente().getCodigo());
		}
		return "redirect:/expedientes/expediente/intervencion/ver.htm?intervencionId=" + nova.getId();
	}

	/**
	 * Nota da intervención SOLISS á compañía (ao destinatario escollido), co nome do Personal como
	 * remitente; volve á ficha dicindo se saíu.
	 */
	@RequestMapping(method = RequestMethod.POST, value = "/expedientes/expediente/intervencion/notaSoliss.htm")
	public String notaSoliss(@RequestParam("intervencionId") Long intervencionId, @RequestParam("texto") String texto,
			@RequestParam("destinatario") DestinatarioComunicacion destinatario, HttpSession session) {
		// The intervention is loaded only once access is confirmed. A non-SOLISS intervention is
		// rejected the same way as an unauthorised one.
		Intervencion intervencion = acceso(session, intervencionId) ? edicionIntervencionService.getIntervencion(intervencionId) : null;
		if (intervencion == null || !ProtocoloComunicacion.SOLISS.equals(intervencion.getProtocoloComunicacion())) {
			return NON_AUTORIZADO;
		}
		// Only ComunicacionException turns the result into false; any other exception from the
		// send propagates. The result reaches the page as the notaEnviada query parameter, for
		// example notaEnviada=false.
		boolean enviada = true;
		try {
			comunicacionSolissHelper.enviarNota(intervencionId, texto, destinatario.getDestinatarioId(),
					edicionIntervencionService.getPersonal(PlinperSessionHelper.getPersonalId(session)).getNombreMostrar());
		} catch (ComunicacionException e) {
			enviada = false;
		}
		return "redirect:/expedientes/expediente/intervencion/ver.htm?intervencionId=" + intervencionId + "&notaEnviada=" + enviada;
	}

	/**
	 * The IVA list is always added. The valuation JSON is added only when the form wraps a stored
	 * valuation, that is, when it has an intervention attached.
	 */
	@RequestMapping(method = RequestMethod.GET, value = "/expedientes/expediente/intervencion/valoracionAutos.htm")
	public String valoracionAutos(@RequestParam("intervencionId") Long intervencionId, HttpSession session, ModelMap model, Locale locale,
			@ModelAttribute("valoracionAutosForm") ValoracionAutosForm form) {
		if (!acceso(session, intervencionId)) {
			return NON_AUTORIZADO;
		}
		model.addAttribute("ivas", ivaService.listar());
		if (form.getModel().getIntervencion() != null) {
			valoracionAutosJsonHelper.addJsonToMap(model, form.getModel(), PlinperSessionHelper.getGabinete(session),
					new HashMap<String, List<Boolean>>(), locale);
		}
		return "expedientes/expediente/intervencion/valoracionAutos";
	}

	@RequestMapping(method = RequestMethod.POST, value = "/expedientes/expediente/intervencion/valoracionAutos.htm")
	public String gardarValoracionAutos(@RequestParam("intervencionId") Long intervencionId, HttpSession session, ModelMap model,
			Locale locale, @ModelAttribute("valoracionAutosForm") ValoracionAutosForm form, BindingResult errores) {
		// An empty form carries no intervention, so this POST can only update a valuation that
		// already exists, never create one.
		if (!acceso(session, intervencionId) || form.getModel().getIntervencion() == null) {
			return NON_AUTORIZADO;
		}
		if (errores.hasErrors()) {
			// Re-renders the valuation page in the same request, keeping the bound form and its
			// errors.
			return valoracionAutos(intervencionId, session, model, locale, form);
		}
		edicionIntervencionService.gardarValoracionAutos(form.getModel());
		Intervencion intervencion = form.getModel().getIntervencion();
		if (ProtocoloComunicacion.SOLISS.equals(intervencion.getProtocoloComunicacion())) {
			comunicacionSolissHelper.modificarIntervencion(intervencion.getId(), intervencion.getCodigoIntervencion());
		}
		// Redirect-after-POST back to the valuation page of the same intervention.
		return "redirect:/expedientes/expediente/intervencion/valoracionAutos.htm?intervencionId=" + intervencionId;
	}

	/**
	 * O JSON que le a páxina da intervención para cada módulo: tiposIntervencion, valoracionAutos,
	 * valoracionDiversos (cos totais de CalculoDiversosHelper), resumenEconomico, honorarios, hitos
	 * e accesosDirectos do gabinete.
	 */
	@RequestMapping(method = RequestMethod.GET, value = "/expedientes/expediente/intervencion/json.htm")
	public String json(@RequestParam("intervencionId") Long intervencionId, @RequestParam("modulo") String modulo,
			HttpSession session, HttpServletResponse response, Locale locale,
			@ModelAttribute("intervencionForm") IntervencionForm intervencionForm) throws Exception {
		// The intervention comes from intervencionForm, which on this GET is the stored entity
		// loaded by id, with no responsible list filled in.
		if (!acceso(session, intervencionId)) {
			return NON_AUTORIZADO;
		}
		Intervencion intervencion = intervencionForm.getModel();
		Long gabineteId = PlinperSessionHelper.getGabinete(session);
		String json;
		// Serialises all TipoIntervencion enum values; the result does not depend on the
		// intervention.
		if ("tiposIntervencion".equals(modulo)) {
			json = JsonHelper.getJSONMapperMetadatosTiposIntervencion().writeValueAsString(TipoIntervencion.values());
		} else if ("valoracionAutos".equals(modulo)) {
			// When there is no valuation, the map stays empty and an empty map is still written,
			// so the page always gets a response.
			ModelMap mapa = new ModelMap();
			if (intervencion.getValoracionAutos() != null) {
				valoracionAutosJsonHelper.addJsonToMap(mapa, intervencion.getValoracionAutos(), gabineteId, null, locale);
			}
			JsonHelper.escribirMapJSON(response, mapa);
			// Returning null tells Spring the response is already complete, so no view is
			// resolved.
			return null;
		} else if ("valoracionDiversos".equals(modulo)) {
			ModelMap mapa = new ModelMap();
			if (intervencion.getValoracionDiversos() != null) {
				// Totals are recalculated on the entity before serialising, so the JSON carries
				// figures consistent with its current lines.
				CalculoDiversosHelper.actualizarCalculo(intervencion.getValoracionDiversos());
				valoracionDiversosJsonHelper.addJsonToMap(mapa, intervencion.getValoracionDiversos(), gabineteId, null, locale);
			}
			JsonHelper.escribirMapJSON(response, mapa);
			return null;
		} else if ("resumenEconomico".equals(modulo)) {
			// The liquidation, minute and invoice are all fetched for this intervention within the
			// session's gabinete. The intervention's own gabinete comes from its expediente.
			SituacionLiquidacion situacion = new SituacionLiquidacion(intervencion, intervencion.getExpediente().getGabinete(),
					minutaService.recuperarLiquidacion(intervencionId, gabineteId), minutaService.recuperarMinuta(intervencionId, gabineteId),
					minutaService.recuperarFactura(intervencionId, gabineteId));
			json = JsonHelper.getJSONMapperResumenEconomicoIntervencion().writeValueAsString(new ResumenEconomicoIntervencion(situacion));
		} else if ("honorarios".equals(modulo)) {
			// These three modules list the session gabinete's catalogue and ignore the
			// intervention.
			json = escribir(JsonHelper.getJSONMapperHonorarios(), edicionIntervencionService.listarDoGabinete(Honorario.class, gabineteId));
		} else if ("hitos".equals(modulo)) {
			json = escribir(JsonHelper.getJSONMapperHitos(), edicionIntervencionService.listarDoGabinete(Hito.class, gabineteId));
		} else if ("accesosDirectos".equals(modulo)) {
			json = escribir(JsonHelper.getJSONMapperAccesosDirectos(), edicionIntervencionService.listarDoGabinete(AccesoDirecto.class, gabineteId));
		} else {
			// An unknown module name gives a 404 whose message is the name, for example
			// modulo=foo.
			response.sendError(HttpServletResponse.SC_NOT_FOUND, modulo);
			return null;
		}
		// Shared exit for the branches that produce a string; the map branches have already
		// returned.
		JsonHelper.escribirRespuestaJSON(response, json);
		return null;
	}

	/**
	 * Serialises a list with the given module-specific mapper; used by the catalogue branches.
	 */
	private static String escribir(ObjectMapper mapper, List<?> lista) throws Exception {
		return mapper.writeValueAsString(lista);
	}
}
