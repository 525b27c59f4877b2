/*
 * Creates and edits a repairer. reparadorForm loads the Reparador or starts a new one, and fills
 * the asistencia selector before binding. initBinder allows only name, hours, address, contact and
 * the selected asistencias to bind, converting toponyms along the way. gardar saves the model with
 * the chosen asistencias, then redirects to the repairer's id.
 */
package es.selrador.fcpw.plinper.controller.maestras.reparador;

import es.selrador.fcpw.plinper.controller.maestras.reparador.forms.ReparadorForm;
import es.selrador.fcpw.plinper.model.comun.toponimos.Localidad;
import es.selrador.fcpw.plinper.model.comun.toponimos.Municipio;
import es.selrador.fcpw.plinper.model.comun.toponimos.Provincia;
import es.selrador.fcpw.plinper.model.comun.toponimos.service.ToponimosService;
import es.selrador.fcpw.plinper.model.maestras.reparador.Reparador;
import es.selrador.fcpw.plinper.model.maestras.reparador.service.EdicionReparadoresService;
import es.selrador.fcpw.plinper.util.controller.LocalidadPropertyEditor;
import es.selrador.fcpw.plinper.util.controller.MunicipioPropertyEditor;
import es.selrador.fcpw.plinper.util.controller.ProvinciaPropertyEditor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Alta e cambio dun reparador (ReparadorForm) coas asistencias que presta.
 */
@Controller
public class ReparadorController {

	@Autowired private EdicionReparadoresService edicionReparadoresService;
	@Autowired private ToponimosService toponimosService;

	@InitBinder
	public void initBinder(WebDataBinder binder) {
		binder.registerCustomEditor(Provincia.class, new ProvinciaPropertyEditor(toponimosService));
		binder.registerCustomEditor(Municipio.class, new MunicipioPropertyEditor(toponimosService));
		binder.registerCustomEditor(Localidad.class, new LocalidadPropertyEditor(toponimosService));
		// A whitelist, so every other field, including model.id, is ignored on binding. The
		// address toponyms bind through the editors registered just above.
		binder.setAllowedFields("model.nombre", "model.horario", "model.direccion.*", "model.contacto.*", "selectorAsistencias.seleccionados");
	}

	@ModelAttribute("reparadorForm")
	public ReparadorForm reparadorForm(@RequestParam(value = "reparadorId", required = false) Long reparadorId) {
		// A missing or unknown reparadorId gives a new Reparador. For a found one, the
		// ReparadorForm constructor preselects the asistencias it already has.
		Reparador reparador = reparadorId == null ? null : edicionReparadoresService.getReparador(reparadorId);
		ReparadorForm form = reparador == null ? new ReparadorForm() : new ReparadorForm(reparador);
		// The options are set on every request, GET and POST alike, so the selector holds the full
		// asistencia list when "selectorAsistencias.seleccionados" binds.
		form.getSelectorAsistencias().setValores(edicionReparadoresService.listarAsistencias());
		return form;
	}

	@RequestMapping(method = RequestMethod.GET, value = "/maestras/reparador/editar.htm")
	public String editar() {
		return "maestras/reparador/editar";
	}

	@RequestMapping(method = RequestMethod.POST, value = "/maestras/reparador/editar.htm")
	public String gardar(@ModelAttribute("reparadorForm") ReparadorForm form) {
		// The chosen asistencias are read from the selector and passed with the model. The id read
		// after saving drives the redirect.
		edicionReparadoresService.gardarReparador(form.getModel(), form.getSelectorAsistencias().getValoresSeleccionados());
		return "redirect:/maestras/reparador/editar.htm?reparadorId=" + form.getModel().getId();
	}
}
