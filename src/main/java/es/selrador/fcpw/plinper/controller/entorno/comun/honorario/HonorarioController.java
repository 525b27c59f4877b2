/*
 * Edits the gabinete's fee schedules and shows its milestones, letting only owned records through.
 * Before each request, honorarioForm builds the form from the requested schedule when it belongs
 * to the session's gabinete, and otherwise from a new one. Spring binds only the whitelisted
 * fields onto that form. On save, an optional JSON body is merged on top, and the result is saved
 * for the gabinete.
 */
package es.selrador.fcpw.plinper.controller.entorno.comun.honorario;

import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.controller.entorno.comun.honorario.form.HonorarioForm;
import es.selrador.fcpw.plinper.controller.maestras.compania.HonorariosJsonHelper;
import es.selrador.fcpw.plinper.model.entorno.hito.Hito;
import es.selrador.fcpw.plinper.model.entorno.honorarios.Honorario;
import es.selrador.fcpw.plinper.model.entorno.honorarios.service.EdicionHonorariosService;
import es.selrador.fcpw.plinper.util.controller.BigDecimalPropertyEditor;

import java.math.BigDecimal;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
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
 * Baremos de honorarios do gabinete (HonorarioForm): nome, ramo e os conceptos coa súa fórmula.
 * A páxina le o baremo como JSON (HonorariosJsonHelper) e pode envialo así en "json".
 */
@Controller
public class HonorarioController {

	@Autowired private EdicionHonorariosService edicionHonorariosService;

	@InitBinder("honorarioForm")
	public void initBinder(WebDataBinder binder) {
		binder.registerCustomEditor(BigDecimal.class, new BigDecimalPropertyEditor());
		// Only these paths are bound. The indexed concepto and formula paths depend on
		// HonorarioForm's auto-populating list, which creates the entries for indexes that do not
		// exist yet.
		binder.setAllowedFields("model.nombre", "model.ramo", "model.conceptos[*].tipo", "model.conceptos[*].tipoFormula",
				"model.conceptos[*].formulas[*].importe", "model.conceptos[*].formulas[*].porcentaje",
				"model.conceptos[*].formulas[*].minimo", "model.conceptos[*].formulas[*].maximo");
	}

	/** O baremo pedido, se é do gabinete; se non, un novo. */
	@ModelAttribute("honorarioForm")
	public HonorarioForm honorarioForm(@RequestParam(value = "honorarioId", required = false) Long honorarioId, HttpSession session) {
		// This runs before every handler in this controller, including hito.htm, where honorarioId
		// is absent and a new form is built.
		Honorario honorario = honorarioId == null ? null : edicionHonorariosService.getHonorarioParaEditar(honorarioId);
		boolean doGabinete = honorario != null && honorario.getGabinete() != null
				&& honorario.getGabinete().getId().equals(PlinperSessionHelper.getGabinete(session));
		// An unknown or foreign honorarioId quietly gives an empty schedule rather than an error.
		return doGabinete ? new HonorarioForm(honorario) : new HonorarioForm();
	}

	@RequestMapping(method = RequestMethod.GET, value = "/entorno/honorario/editar.htm")
	public String editar(@ModelAttribute("honorarioForm") HonorarioForm form, ModelMap model) {
		// Adds the schedule's JSON that the page reads.
		HonorariosJsonHelper.addJsonToMap(model, form.getModel());
		return "entorno/honorario/editar";
	}

	/** Un hito do gabinete, como o le a súa páxina (JSON de HonorariosJsonHelper). */
	@RequestMapping(method = RequestMethod.GET, value = "/entorno/honorario/hito.htm")
	public String hito(@RequestParam("hitoId") Long hitoId, HttpSession session, ModelMap model) {
		Hito hito = edicionHonorariosService.getHito(hitoId);
		// A missing hito, one with no gabinete, or one from another gabinete redirects to the
		// not-authorised page.
		if (hito == null || hito.getGabinete() == null || !hito.getGabinete().getId().equals(PlinperSessionHelper.getGabinete(session))) {
			return "redirect:/no-autorizado.htm";
		}
		model.addAttribute("hito", hito);
		HonorariosJsonHelper.addJsonToMap(model, hito);
		return "entorno/honorario/hito";
	}

	@RequestMapping(method = RequestMethod.POST, value = "/entorno/honorario/editar.htm")
	public String gardar(@ModelAttribute("honorarioForm") HonorarioForm form, BindingResult errores,
			@RequestParam(value = "json", required = false) String json, HttpSession session, ModelMap model) {
		if (errores.hasErrors()) {
			// Binding errors re-render through editar, so the JSON is added again for the page.
			return editar(form, model);
		}
		if (StringUtils.isNotBlank(json)) {
			// The JSON is merged after field binding, so it is applied on top of the values bound
			// from the form fields.
			HonorariosJsonHelper.fusionar(form.getModel(), json);
		}
		Honorario honorario = edicionHonorariosService.gardarHonorario(form.getModel(), PlinperSessionHelper.getGabinete(session));
		// Redirects with the id returned by the save, so a newly created schedule reopens by its
		// own id.
		return "redirect:/entorno/honorario/editar.htm?honorarioId=" + honorario.getId();
	}
}
