/*
 * Spring MVC controller for creating or editing a notification (a request) belonging to an
 * intervention. notificacion() loads the notification named by notificacionId, or supplies a new
 * one. The binder converts tipoSolicitud through TipoSolicitudPropertyEditor and accepts only five
 * fields. intervencion() checks access and that an existing notification belongs to the given
 * intervention. After a save on a SOLISS intervention, the company is sent a create for a new
 * notification or a modify for an existing one.
 */
package es.selrador.fcpw.plinper.controller.expedientes.intervencion;

import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.model.comunicaciones.ProtocoloComunicacion;
import es.selrador.fcpw.plinper.model.comunicaciones.soliss.ComunicacionSolissHelper;
import es.selrador.fcpw.plinper.model.entorno.tiposolicitud.TipoSolicitud;
import es.selrador.fcpw.plinper.model.entorno.tiposolicitud.service.TipoSolicitudService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Notificacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.EdicionIntervencionService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.IntervencionService;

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
 * Alta e cambio a man dunha solicitude (notificación) da intervención, co seu tipo enlazado por
 * TipoSolicitudPropertyEditor; SOLISS recibe a solicitude nova ou cambiada.
 */
@Controller
public class SolicitudEdicionController {

	@Autowired private IntervencionService intervencionService;
	@Autowired private EdicionIntervencionService edicionIntervencionService;
	@Autowired private TipoSolicitudService tipoSolicitudService;
	@Autowired private ComunicacionSolissHelper comunicacionSolissHelper;

	@InitBinder("notificacion")
	public void initBinder(WebDataBinder binder) {
		binder.registerCustomEditor(TipoSolicitud.class, new TipoSolicitudPropertyEditor(tipoSolicitudService));
		// Only these fields are bound, so the id and the owning intervention of the notification
		// cannot be set from the request.
		binder.setAllowedFields("tipoSolicitud", "motivo", "observaciones", "tramites", "resuelta");
	}

	@ModelAttribute("notificacion")
	public Notificacion notificacion(@RequestParam(value = "notificacionId", required = false) Long notificacionId) {
		Notificacion notificacion = notificacionId == null ? null : edicionIntervencionService.getNotificacion(notificacionId);
		return notificacion == null ? new Notificacion() : notificacion;
	}

	/**
	 * Access needs a session personal, access to the intervention, and, for a stored notification,
	 * the same owning intervention. For example, notification 7 of intervention 3 requested with
	 * intervencionId=5 returns null even if intervention 5 is accessible.
	 */
	private Intervencion intervencion(HttpSession session, Long intervencionId, Notificacion notificacion) {
		Long personalId = PlinperSessionHelper.getPersonalId(session);
		boolean acceso = personalId != null && intervencionService.accesoIntervencion(personalId, intervencionId)
				&& (notificacion.getId() == null || intervencionId.equals(notificacion.getIntervencion().getId()));
		return acceso ? edicionIntervencionService.getIntervencion(intervencionId) : null;
	}

	@RequestMapping(method = RequestMethod.GET, value = "/expedientes/expediente/notificacion/editar.htm")
	public String editar(@RequestParam("intervencionId") Long intervencionId, HttpSession session, ModelMap model,
			@ModelAttribute("notificacion") Notificacion notificacion) {
		Intervencion intervencion = intervencion(session, intervencionId, notificacion);
		if (intervencion == null) {
			return "redirect:/no-autorizado.htm";
		}
		model.addAttribute("intervencion", intervencion);
		// The types offered are the session gabinete's catalogue.
		model.addAttribute("tiposSolicitud", edicionIntervencionService.listarDoGabinete(TipoSolicitud.class, PlinperSessionHelper.getGabinete(session)));
		return "expedientes/expediente/notificacion/editar";
	}

	@RequestMapping(method = RequestMethod.POST, value = "/expedientes/expediente/notificacion/editar.htm")
	public String gardar(@RequestParam("intervencionId") Long intervencionId, HttpSession session,
			@ModelAttribute("notificacion") Notificacion notificacion) {
		Intervencion intervencion = intervencion(session, intervencionId, notificacion);
		if (intervencion == null) {
			return "redirect:/no-autorizado.htm";
		}
		// Checked before saving, because the id is used afterwards for the SOLISS call and the
		// redirect, and so can no longer show whether the notification was new.
		boolean nova = notificacion.getId() == null;
		edicionIntervencionService.gardarNotificacion(notificacion, intervencion, PlinperSessionHelper.getPersonalId(session));
		if (ProtocoloComunicacion.SOLISS.equals(intervencion.getProtocoloComunicacion())) {
			if (nova) {
				comunicacionSolissHelper.crearSolicitud(notificacion.getId(), intervencionId, intervencion.getCodigoIntervencion());
			} else {
				comunicacionSolissHelper.modificarSolicitud(notificacion.getId(), intervencionId, intervencion.getCodigoIntervencion());
			}
		}
		// Redirects to the notification's own edit page with its id, so the reloaded form edits
		// the stored notification, not a new one.
		return "redirect:/expedientes/expediente/notificacion/editar.htm?intervencionId=" + intervencionId + "&notificacionId=" + notificacion.getId();
	}
}
