/*
 * Edits a repairer price list. baremoReparadorForm loads or creates the BaremoReparadores before
 * binding. The binder keeps ids, parent links and owner relations out of reach of request fields.
 * gardar saves the whole model and redirects to its id.
 */
package es.selrador.fcpw.plinper.controller.maestras.asistencia;

import es.selrador.fcpw.plinper.controller.maestras.asistencia.forms.BaremoReparadorForm;
import es.selrador.fcpw.plinper.model.maestras.asistencia.BaremoReparadores;
import es.selrador.fcpw.plinper.model.maestras.reparador.service.EdicionReparadoresService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Baremo dos reparadores dunha asistencia (BaremoReparadorForm): categorías, subcategorías e os
 * prezos por zona dos seus epígrafes.
 */
@Controller
public class BaremoReparadorController {

	@Autowired private EdicionReparadoresService edicionReparadoresService;

	@InitBinder
	public void initBinder(WebDataBinder binder) {
		// The "*." patterns apply at every nesting level, so categories, subcategories and price
		// items can change their values but not their ids, parents or owning price list.
		// "*.categoria" is an exact suffix, unlike the starred entries.
		binder.setDisallowedFields("model.id", "model.asistencia*", "model.compania*", "model.gabinete*", "model.zonas*", "model.companias*",
				"model.clientes*", "model.asistencias*", "*.id", "*.padre*", "*.baremoReparadores*", "*.categoria");
	}

	@ModelAttribute("baremoReparadorForm")
	public BaremoReparadorForm baremoReparadorForm(@RequestParam(value = "baremoId", required = false) Long baremoId,
			@RequestParam(value = "asistenciaId", required = false) Long asistenciaId) {
		// A found baremo is used as is and asistenciaId is ignored. Only a new baremo gets the
		// asistencia, or null when none is given.
		BaremoReparadores baremo = baremoId == null ? null : edicionReparadoresService.getBaremo(baremoId);
		if (baremo == null) {
			baremo = new BaremoReparadores();
			baremo.setAsistencia(asistenciaId == null ? null : edicionReparadoresService.getAsistencia(asistenciaId));
		}
		return new BaremoReparadorForm(baremo);
	}

	@RequestMapping(method = RequestMethod.GET, value = "/maestras/asistencia/baremo/editar.htm")
	public String editar() {
		return "maestras/asistencia/baremo/editar";
	}

	@RequestMapping(method = RequestMethod.POST, value = "/maestras/asistencia/baremo/editar.htm")
	public String gardar(@ModelAttribute("baremoReparadorForm") BaremoReparadorForm form) {
		edicionReparadoresService.gardarBaremo(form.getModel());
		return "redirect:/maestras/asistencia/baremo/editar.htm?baremoId=" + form.getModel().getId();
	}
}
