/*
 * Spring MVC controller for choosing the repairers attached to an intervention's risk.
 * listaReparadoresForm builds the options from the risk's current repairers plus the gabinete's
 * favourites, with the current ones preselected. The binder lets only the selection be bound from
 * the request. riesgo() is both the access check and the lookup, and both handlers treat its null
 * result as not authorised. The POST stores the submitted selection on that risk.
 */
package es.selrador.fcpw.plinper.controller.expedientes.intervencion;

import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.controller.expedientes.intervencion.form.ListaReparadoresForm;
import es.selrador.fcpw.plinper.model.entorno.reparador.service.ReparadorGabineteService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Riesgo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.EdicionIntervencionService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.IntervencionService;
import es.selrador.fcpw.plinper.model.maestras.reparador.Reparador;

import java.util.ArrayList;
import java.util.List;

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
 * Reparadores do risco que se perita na intervención (ListaReparadoresForm): escóllense entre os
 * favoritos do gabinete e os que xa ten.
 */
@Controller
public class ReparadoresIntervencionController {

	@Autowired private IntervencionService intervencionService;
	@Autowired private EdicionIntervencionService edicionIntervencionService;
	@Autowired private ReparadorGabineteService reparadorGabineteService;

	/**
	 * Only the selected list is bound. The option list and intervencionId are always the ones set
	 * by the server.
	 */
	@InitBinder("listaReparadoresForm")
	public void initBinder(WebDataBinder binder) {
		binder.setAllowedFields("selectorReparadores.seleccionados");
	}

	@ModelAttribute("listaReparadoresForm")
	public ListaReparadoresForm listaReparadoresForm(@RequestParam("intervencionId") Long intervencionId, HttpSession session) {
		ListaReparadoresForm form = new ListaReparadoresForm();
		form.setIntervencionId(intervencionId);
		Intervencion intervencion = edicionIntervencionService.getIntervencion(intervencionId);
		// A missing intervention, risk or repairer list all become an empty current list.
		List<Reparador> actuais = intervencion == null || intervencion.getRiesgo() == null || intervencion.getRiesgo().getReparadores() == null
				? new ArrayList<Reparador>() : intervencion.getRiesgo().getReparadores();
		// A copy, so that appending favourites does not alter the risk's own repairer list.
		List<Reparador> valores = new ArrayList<Reparador>(actuais);
		for (Reparador favorito : reparadorGabineteService.listarFavoritos(PlinperSessionHelper.getGabinete(session), false)) {
			// Relies on Reparador equality to skip favourites already present. With current [A, B]
			// and favourites [B, C], the options are [A, B, C] and the preselected ones are [A,
			// B].
			if (!valores.contains(favorito)) {
				valores.add(favorito);
			}
		}
		form.getSelectorReparadores().setValores(valores);
		form.getSelectorReparadores().setValoresSeleccionados(actuais);
		return form;
	}

	/**
	 * Returns null when there is no session personal, access is denied or the intervention has no
	 * risk. Callers cannot tell these cases apart.
	 */
	private Riesgo riesgo(HttpSession session, Long intervencionId) {
		Long personalId = PlinperSessionHelper.getPersonalId(session);
		return personalId != null && intervencionService.accesoIntervencion(personalId, intervencionId)
				? edicionIntervencionService.getIntervencion(intervencionId).getRiesgo() : null;
	}

	@RequestMapping(method = RequestMethod.GET, value = "/expedientes/expediente/intervencion/reparadores.htm")
	public String editar(@RequestParam("intervencionId") Long intervencionId, HttpSession session, ModelMap model) {
		if (riesgo(session, intervencionId) == null) {
			return "redirect:/no-autorizado.htm";
		}
		// The intervention is fetched again for the view; riesgo() returns only its risk.
		model.addAttribute("intervencion", edicionIntervencionService.getIntervencion(intervencionId));
		return "expedientes/expediente/intervencion/reparadores";
	}

	@RequestMapping(method = RequestMethod.POST, value = "/expedientes/expediente/intervencion/reparadores.htm")
	public String gardar(@RequestParam("intervencionId") Long intervencionId, HttpSession session,
			@ModelAttribute("listaReparadoresForm") ListaReparadoresForm form) {
		Riesgo riesgo = riesgo(session, intervencionId);
		if (riesgo == null) {
			return "redirect:/no-autorizado.htm";
		}
		// Saves exactly the submitted selection to the risk checked above.
		edicionIntervencionService.gardarReparadoresRiesgo(riesgo, form.getSelectorReparadores().getValoresSeleccionados());
		return "redirect:/expedientes/expediente/intervencion/reparadores.htm?intervencionId=" + intervencionId;
	}
}
