/*
 * Handles creating and editing a visit of an intervention. visitaForm loads the VisitaForm from
 * the optional visitaId before binding. initBinder converts prices, toponyms and date-times, and
 * blocks identity and relation fields. Both handlers check access to the intervention and that an
 * existing visit belongs to it. gardar resolves the workshop and checks the date, then saves
 * through EdicionIntervencionService. When the intervention uses the SOLISS protocol, gardar also
 * reports the new or changed visit, then redirects back to the edit page.
 */
package es.selrador.fcpw.plinper.controller.expedientes.intervencion;

import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.controller.expedientes.intervencion.form.VisitaForm;
import es.selrador.fcpw.plinper.model.comun.toponimos.service.ToponimosService;
import es.selrador.fcpw.plinper.model.comun.toponimos.Localidad;
import es.selrador.fcpw.plinper.model.comun.toponimos.Municipio;
import es.selrador.fcpw.plinper.model.comun.toponimos.Provincia;
import es.selrador.fcpw.plinper.model.comunicaciones.ProtocoloComunicacion;
import es.selrador.fcpw.plinper.model.comunicaciones.soliss.ComunicacionSolissHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.EdicionIntervencionService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.IntervencionService;
import es.selrador.fcpw.plinper.model.maestras.taller.service.TallerService;
import es.selrador.fcpw.plinper.util.CalendarHelper;
import es.selrador.fcpw.plinper.util.controller.BigDecimalPropertyEditor;
import es.selrador.fcpw.plinper.util.controller.LocalidadPropertyEditor;
import es.selrador.fcpw.plinper.util.controller.MunicipioPropertyEditor;
import es.selrador.fcpw.plinper.util.controller.ProvinciaPropertyEditor;

import java.beans.PropertyEditorSupport;
import java.math.BigDecimal;
import java.util.Calendar;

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
 * Alta e cambio a man dunha visita da intervención (VisitaForm). A dirección enlázase cos
 * editores de provincia, municipio e localidade; a auditoría recólleas e SOLISS recibe a visita
 * nova ou cambiada.
 */
@Controller
public class VisitaEdicionController {

	/**
	 * Day/month/four-digit year with 24-hour hours and minutes. Package-private, and used here
	 * only to parse form text.
	 */
	static final String FORMATO_FECHA_HORA = "dd/MM/yyyy HH:mm";

	@Autowired private IntervencionService intervencionService;
	@Autowired private EdicionIntervencionService edicionIntervencionService;
	@Autowired private ToponimosService toponimosService;
	@Autowired private ComunicacionSolissHelper comunicacionSolissHelper;
	@Autowired private TallerService tallerService;

	@InitBinder
	public void initBinder(WebDataBinder binder) {
		binder.registerCustomEditor(BigDecimal.class, new BigDecimalPropertyEditor());
		binder.registerCustomEditor(Provincia.class, new ProvinciaPropertyEditor(toponimosService));
		binder.registerCustomEditor(Municipio.class, new MunicipioPropertyEditor(toponimosService));
		binder.registerCustomEditor(Localidad.class, new LocalidadPropertyEditor(toponimosService));
		// Blank text binds null. Text that CalendarHelper cannot parse throws
		// IllegalArgumentException, which Spring's binder records as a field error rather than a
		// failed request.
		binder.registerCustomEditor(Calendar.class, new PropertyEditorSupport() {
			@Override
			public void setAsText(String text) {
				if (StringUtils.isBlank(text)) {
					setValue(null);
				} else {
					Calendar fecha = CalendarHelper.parseFecha(text, FORMATO_FECHA_HORA);
					if (fecha == null) {
						throw new IllegalArgumentException(text);
					}
					setValue(fecha);
				}
			}

			@Override
			public String getAsText() {
				return getValue() == null ? "" : CalendarHelper.getFechaHora((Calendar) getValue());
			}
		});
		// The trailing * also blocks nested paths, so the visit's id, intervention, perito,
		// workshop, video session, photos and notifications cannot be set from request fields. The
		// id comes only from visitaId through visitaForm. Perito and workshop come from peritoId
		// and tallerId.
		binder.setDisallowedFields("model.id", "model.intervencion*", "model.peritoAsignado*", "model.avance*", "model.taller*",
				"model.sesionVideoperitacion*", "model.fotografias*", "model.notificaciones*");
	}

	/**
	 * Runs before every handler in this controller. A missing or unknown visitaId yields a new
	 * Visita with a null id, which gardar treats as a new visit.
	 */
	@ModelAttribute("visitaForm")
	public VisitaForm visitaForm(@RequestParam(value = "visitaId", required = false) Long visitaId) {
		Visita visita = visitaId == null ? null : edicionIntervencionService.getVisita(visitaId);
		return visita == null ? new VisitaForm() : new VisitaForm(visita);
	}

	/**
	 * Returns null when the session has no personal id or accesoIntervencion refuses the
	 * intervention. Callers treat null as unauthorized.
	 */
	private Intervencion intervencion(HttpSession session, Long intervencionId) {
		Long personalId = PlinperSessionHelper.getPersonalId(session);
		return personalId != null && intervencionService.accesoIntervencion(personalId, intervencionId)
				? edicionIntervencionService.getIntervencion(intervencionId) : null;
	}

	@RequestMapping(method = RequestMethod.GET, value = "/expedientes/expediente/visita/editar.htm")
	public String editar(@RequestParam("intervencionId") Long intervencionId, HttpSession session, ModelMap model,
			@ModelAttribute("visitaForm") VisitaForm visitaForm) {
		Intervencion intervencion = intervencion(session, intervencionId);
		// An existing visit must belong to the requested intervention. Otherwise a visitaId could
		// be opened under a different intervention the user is allowed to see.
		if (intervencion == null || (visitaForm.getModel().getId() != null && !intervencion.getId().equals(visitaForm.getModel().getIntervencion().getId()))) {
			return "redirect:/no-autorizado.htm";
		}
		model.addAttribute("intervencion", intervencion);
		model.addAttribute("peritos", edicionIntervencionService.listarPeritos(PlinperSessionHelper.getGabinete(session)));
		model.addAttribute("talleres", tallerService.listarTalleres());
		return "expedientes/expediente/visita/editar";
	}

	@RequestMapping(method = RequestMethod.POST, value = "/expedientes/expediente/visita/editar.htm")
	public String gardar(@RequestParam("intervencionId") Long intervencionId, @RequestParam(value = "peritoId", required = false) Long peritoId,
			@RequestParam(value = "tallerId", required = false) Long tallerId, HttpSession session, ModelMap model,
			@ModelAttribute("visitaForm") VisitaForm visitaForm, BindingResult errores) {
		Intervencion intervencion = intervencion(session, intervencionId);
		Visita visita = visitaForm.getModel();
		if (intervencion == null || (visita.getId() != null && !intervencion.getId().equals(visita.getIntervencion().getId()))) {
			return "redirect:/no-autorizado.htm";
		}
		// The workshop is set before validation so a redisplayed form keeps it.
		visita.setTaller(tallerId == null ? null : tallerService.getTaller(tallerId));
		if (visita.getFecha() == null) {
			errores.rejectValue("model.fecha", "required", "Fecha obligatoria");
		}
		if (errores.hasErrors()) {
			// The perito is attached only for redisplay. On success peritoId is passed to
			// gardarVisita instead.
			visita.setPeritoAsignado(peritoId == null ? null : edicionIntervencionService.getPersonal(peritoId));
			model.addAttribute("intervencion", intervencion);
			model.addAttribute("peritos", edicionIntervencionService.listarPeritos(PlinperSessionHelper.getGabinete(session)));
			model.addAttribute("talleres", tallerService.listarTalleres());
			return "expedientes/expediente/visita/editar";
		}
		// Taken before saving, so the choice between crearVisita and modificarVisita reflects
		// whether the visit existed before this request.
		boolean nova = visita.getId() == null;
		edicionIntervencionService.gardarVisita(visita, intervencion, peritoId, PlinperSessionHelper.getPersonalId(session));
		// Comparing from the constant side keeps a null protocol false.
		if (ProtocoloComunicacion.SOLISS.equals(intervencion.getProtocoloComunicacion())) {
			Long gabineteId = PlinperSessionHelper.getGabinete(session);
			if (nova) {
				comunicacionSolissHelper.crearVisita(visita.getId(), intervencion.getId(), intervencion.getCodigoIntervencion(), gabineteId);
			} else {
				comunicacionSolissHelper.modificarVisita(visita.getId(), intervencion.getId(), intervencion.getCodigoIntervencion(), gabineteId);
			}
		}
		// Redirecting with both ids reloads the saved visit through visitaForm. A refresh then
		// does not repost the form.
		return "redirect:/expedientes/expediente/visita/editar.htm?intervencionId=" + intervencionId + "&visitaId=" + visita.getId();
	}
}
