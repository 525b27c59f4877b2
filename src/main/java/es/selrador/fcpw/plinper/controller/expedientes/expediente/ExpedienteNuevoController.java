/*
 * Creates an expediente with its first intervención from a form filled in by hand. The GET handler
 * shows the form with the companies and the gabinete's peritos. The POST handler receives an
 * ExpedienteNuevoForm bound with initBinder's editors and checked by the shared validator. It then
 * sets the object type from the intervention type, applies the chosen perito, drops an empty
 * company and blank implicado rows, and calls crearExpediente before redirecting to the new
 * intervention's editor. When validation fails, the same view is shown again with its lists
 * reloaded.
 */
package es.selrador.fcpw.plinper.controller.expedientes.expediente;

import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.controller.expedientes.expediente.form.ExpedienteNuevoForm;
import es.selrador.fcpw.plinper.controller.expedientes.expediente.form.validator.ValidadorExpedienteNuevoForm;
import es.selrador.fcpw.plinper.controller.expedientes.intervencion.form.TipoObjetoPerita;
import es.selrador.fcpw.plinper.model.comun.toponimos.Localidad;
import es.selrador.fcpw.plinper.model.comun.toponimos.Municipio;
import es.selrador.fcpw.plinper.model.comun.toponimos.Provincia;
import es.selrador.fcpw.plinper.model.comun.toponimos.service.ToponimosService;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.EdicionIntervencionService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.ExpedienteService;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;
import es.selrador.fcpw.plinper.model.maestras.compania.service.CompaniaService;
import es.selrador.fcpw.plinper.util.CalendarHelper;
import es.selrador.fcpw.plinper.util.controller.BigDecimalPropertyEditor;
import es.selrador.fcpw.plinper.util.controller.LocalidadPropertyEditor;
import es.selrador.fcpw.plinper.util.controller.MunicipioPropertyEditor;
import es.selrador.fcpw.plinper.util.controller.ProvinciaPropertyEditor;

import java.beans.PropertyEditorSupport;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Iterator;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Alta a man dun expediente coa súa intervención (ExpedienteNuevoForm, ValidadorExpedienteNuevoForm),
 * polo mesmo camiño que o servizo web XML: ExpedienteService.crearExpediente.
 */
@Controller
public class ExpedienteNuevoController {

	/**
	 * Pattern that CalendarHelper.parseFecha uses when a date field is bound from text.
	 */
	private static final String FORMATO_FECHA = "dd/MM/yyyy";

	@Autowired private ExpedienteService expedienteService;
	@Autowired private EdicionIntervencionService edicionIntervencionService;
	@Autowired private CompaniaService companiaService;
	@Autowired private ToponimosService toponimosService;
	/**
	 * A single instance is both the binder's validator and, in crear, the judge of blank implicado
	 * rows, so both steps apply the same rule.
	 */
	private final ValidadorExpedienteNuevoForm validador = new ValidadorExpedienteNuevoForm();

	@InitBinder("expedienteNuevoForm")
	public void initBinder(WebDataBinder binder) {
		// Os implicados son os da lista do formulario (ExpedienteNuevoForm.ImplicadoFormFactory), que os rexistra no expediente
		binder.setAutoGrowNestedPaths(false);
		// Setting the validator here is what makes @Validated in crear run
		// ValidadorExpedienteNuevoForm.
		binder.setValidator(validador);
		binder.registerCustomEditor(BigDecimal.class, new BigDecimalPropertyEditor());
		binder.registerCustomEditor(Provincia.class, new ProvinciaPropertyEditor(toponimosService));
		binder.registerCustomEditor(Municipio.class, new MunicipioPropertyEditor(toponimosService));
		binder.registerCustomEditor(Localidad.class, new LocalidadPropertyEditor(toponimosService));
		// Blank text binds as null. Non-blank text for which parseFecha returns null throws
		// IllegalArgumentException, which the binder records as a field error, so an unreadable
		// date is reported instead of being stored as empty.
		binder.registerCustomEditor(Calendar.class, new PropertyEditorSupport() {
			@Override
			public void setAsText(String text) {
				Calendar fecha = StringUtils.isBlank(text) ? null : CalendarHelper.parseFecha(text, FORMATO_FECHA);
				if (StringUtils.isNotBlank(text) && fecha == null) {
					throw new IllegalArgumentException(text);
				}
				setValue(fecha);
			}

			@Override
			public String getAsText() {
				// An unset date is shown as an empty string.
				return getValue() == null ? "" : CalendarHelper.getFecha((Calendar) getValue());
			}
		});
		// These paths are never bound from the request. A trailing '*' matches any path with that
		// prefix, so nested properties such as model.peritoPrincipal.id are blocked too. The
		// principal perito can therefore only be set by crear, from peritoId.
		binder.setDisallowedFields("model.id", "model.gabinete*", "model.codigo", "model.peritoPrincipal*", "model.cliente.id",
				"model.intervenciones[*].id", "model.intervenciones[*].expediente*");
	}

	/**
	 * Runs before each handler of this controller, so every request starts from a fresh form.
	 */
	@ModelAttribute("expedienteNuevoForm")
	public ExpedienteNuevoForm expedienteNuevoForm() {
		ExpedienteNuevoForm form = new ExpedienteNuevoForm();
		// A compañía escollida enlázase polo seu id (model.compania.id)
		form.getModel().setCompania(new Compania());
		return form;
	}

	/**
	 * Fills the lists the view needs. It is called on the GET and again when a POST fails
	 * validation, since the model of a failed POST would not otherwise carry them.
	 */
	private void datosFormulario(HttpSession session, ModelMap model) {
		model.addAttribute("companias", companiaService.listarOriginales());
		model.addAttribute("peritos", edicionIntervencionService.listarPeritos(PlinperSessionHelper.getGabinete(session)));
	}

	@RequestMapping(method = RequestMethod.GET, value = "/expedientes/expediente/nuevo.htm")
	public String nuevo(HttpSession session, ModelMap model) {
		datosFormulario(session, model);
		return "expedientes/expediente/nuevo";
	}

	@RequestMapping(method = RequestMethod.POST, value = "/expedientes/expediente/nuevo.htm")
	public String crear(@RequestParam(value = "peritoId", required = false) Long peritoId, HttpSession session, ModelMap model,
			@ModelAttribute("expedienteNuevoForm") @Validated ExpedienteNuevoForm form,
			BindingResult errores) {
		// The gabinete of the session person is the reference for accepting the chosen perito.
		Personal personal = edicionIntervencionService.getPersonal(PlinperSessionHelper.getPersonalId(session));
		// O obxecto que se perita é o do tipo de intervención, como no servizo web; o risco, obrigatorio, compróbao o validador
		TipoIntervencion tipo = form.getIntervencion().getTipo();
		if (tipo != null && tipo.getObjetoPerita() != null) {
			// Set before the error check, so a form shown again also carries it. valueOf works by
			// name: TipoObjetoPerita must have a constant with the same name as objetoPerita, or
			// IllegalArgumentException is thrown.
			form.setTipoObjetoPerita(TipoObjetoPerita.valueOf(tipo.getObjetoPerita().name()));
		}
		// errores holds both binding failures, such as an unreadable date, and the validator's
		// findings. peritoId is put back so the form keeps its selection.
		if (errores.hasErrors()) {
			datosFormulario(session, model);
			model.addAttribute("peritoId", peritoId);
			return "expedientes/expediente/nuevo";
		}
		// A perito from another gabinete, or a peritoId for which getPersonal returns null, is
		// ignored, and the expediente gets no principal perito from this step.
		Personal perito = peritoId == null ? null : edicionIntervencionService.getPersonal(peritoId);
		if (perito != null && perito.getGabinete().getId().equals(personal.getGabinete().getId())) {
			form.getModel().setPeritoPrincipal(perito);
		}
		// Sen compañía escollida non queda unha compañía baleira
		if (form.getModel().getCompania() != null && form.getModel().getCompania().getId() == null) {
			form.getModel().setCompania(null);
		}
		// A fila de implicado deixada en branco non queda no expediente
		for (Iterator<Implicado> i = form.getModel().getImplicados().iterator(); i.hasNext();) {
			// Rows are removed through the iterator, so the list can change while it is being
			// walked.
			if (validador.isFilaEnBlanco(i.next())) {
				i.remove();
			}
		}
		Expediente expediente = expedienteService.crearExpediente(form, personal);
		// get(0) needs the returned expediente to list at least one intervención; an empty list
		// throws IndexOutOfBoundsException.
		return "redirect:/expedientes/expediente/intervencion/editar.htm?intervencionId=" + expediente.getIntervenciones().get(0).getId();
	}
}
