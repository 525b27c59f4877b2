/*
 * Each handler follows the same order: resolve the intervention the session Personal may access,
 * ask EdicionIntervencionService to delete the item, notify the company through
 * ComunicacionSolissHelper only when the delete succeeded and the intervention uses the SOLISS
 * protocol, and redirect back to the intervention page. Because the notice follows the service
 * call, a failed delete never reaches the company. Implicados differ: the service returns the
 * expediente code, and both a null code and EliminarImplicadoException count as not deleted.
 */
package es.selrador.fcpw.plinper.controller.expedientes.intervencion;

import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.model.comunicaciones.ProtocoloComunicacion;
import es.selrador.fcpw.plinper.model.comunicaciones.soliss.ComunicacionSolissHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.EdicionIntervencionService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.IntervencionService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.exception.EliminarImplicadoException;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Borrado a man, desde a ficha da intervención, das súas visitas, avances, solicitudes,
 * fotografías e documentos, e dos implicados do expediente. O borrado de visitas e avances queda na auditoría; nas intervencións
 * SOLISS a compañía recibe o borrado despois de confirmar a transacción. Volve á ficha (con
 * noBorrado se non se puido borrar).
 */
@Controller
public class BorradoIntervencionController {

	/**
	 * intervencionService only checks access; edicionIntervencionService loads the intervention
	 * and performs the deletes.
	 */
	@Autowired private IntervencionService intervencionService;
	@Autowired private EdicionIntervencionService edicionIntervencionService;
	@Autowired private ComunicacionSolissHelper comunicacionSolissHelper;

	@RequestMapping(method = RequestMethod.POST, value = "/expedientes/expediente/visita/borrar.htm")
	public String borrarVisita(@RequestParam("intervencionId") Long intervencionId, @RequestParam("visitaId") Long visitaId, HttpSession session) {
		Intervencion intervencion = intervencion(session, intervencionId);
		if (intervencion == null) {
			return "redirect:/no-autorizado.htm";
		}
		// Visits and avances also take the session Personal id, unlike notificaciones, fotos and
		// documentos.
		boolean borrado = edicionIntervencionService.borrarVisita(visitaId, intervencionId, PlinperSessionHelper.getPersonalId(session));
		// Success is checked first, so a delete the service refused sends nothing to the company.
		if (borrado && soliss(intervencion)) {
			comunicacionSolissHelper.eliminarVisita(visitaId, intervencionId, intervencion.getCodigoIntervencion());
		}
		return volver(intervencionId, borrado);
	}

	@RequestMapping(method = RequestMethod.POST, value = "/expedientes/expediente/avance/borrar.htm")
	public String borrarAvance(@RequestParam("intervencionId") Long intervencionId, @RequestParam("avanceId") Long avanceId, HttpSession session) {
		Intervencion intervencion = intervencion(session, intervencionId);
		if (intervencion == null) {
			return "redirect:/no-autorizado.htm";
		}
		boolean borrado = edicionIntervencionService.borrarAvance(avanceId, intervencionId, PlinperSessionHelper.getPersonalId(session));
		if (borrado && soliss(intervencion)) {
			comunicacionSolissHelper.eliminarAvance(avanceId, intervencionId, intervencion.getCodigoIntervencion());
		}
		return volver(intervencionId, borrado);
	}

	@RequestMapping(method = RequestMethod.POST, value = "/expedientes/expediente/notificacion/borrar.htm")
	public String borrarNotificacion(@RequestParam("intervencionId") Long intervencionId, @RequestParam("notificacionId") Long notificacionId,
			HttpSession session) {
		Intervencion intervencion = intervencion(session, intervencionId);
		if (intervencion == null) {
			return "redirect:/no-autorizado.htm";
		}
		boolean borrado = edicionIntervencionService.borrarNotificacion(notificacionId, intervencionId);
		if (borrado && soliss(intervencion)) {
			// The deleted notificacion is sent to the company as the removal of a solicitud.
			comunicacionSolissHelper.eliminarSolicitud(notificacionId, intervencionId, intervencion.getCodigoIntervencion());
		}
		return volver(intervencionId, borrado);
	}

	@RequestMapping(method = RequestMethod.POST, value = "/expedientes/expediente/foto/borrar.htm")
	public String borrarFoto(@RequestParam("intervencionId") Long intervencionId, @RequestParam("fotoId") Long fotoId, HttpSession session) {
		Intervencion intervencion = intervencion(session, intervencionId);
		if (intervencion == null) {
			return "redirect:/no-autorizado.htm";
		}
		boolean borrado = edicionIntervencionService.borrarFotografia(fotoId, intervencionId);
		if (borrado && soliss(intervencion)) {
			comunicacionSolissHelper.eliminarFoto(fotoId, intervencionId, intervencion.getCodigoIntervencion());
		}
		return volver(intervencionId, borrado);
	}

	@RequestMapping(method = RequestMethod.POST, value = "/expedientes/expediente/documento/borrar.htm")
	public String borrarDocumento(@RequestParam("intervencionId") Long intervencionId, @RequestParam("documentoId") Long documentoId,
			HttpSession session) {
		Intervencion intervencion = intervencion(session, intervencionId);
		if (intervencion == null) {
			return "redirect:/no-autorizado.htm";
		}
		boolean borrado = edicionIntervencionService.borrarDocumento(documentoId, intervencionId);
		if (borrado && soliss(intervencion)) {
			comunicacionSolissHelper.eliminarDocumento(documentoId, intervencionId, intervencion.getCodigoIntervencion());
		}
		return volver(intervencionId, borrado);
	}

	@RequestMapping(method = RequestMethod.POST, value = "/expedientes/expediente/implicado/borrar.htm")
	public String borrarImplicado(@RequestParam("intervencionId") Long intervencionId, @RequestParam("implicadoId") Long implicadoId,
			HttpSession session) {
		Intervencion intervencion = intervencion(session, intervencionId);
		if (intervencion == null) {
			return "redirect:/no-autorizado.htm";
		}
		// The returned expediente code doubles as the success flag: null means nothing was
		// deleted.
		String codigoExpediente;
		try {
			codigoExpediente = edicionIntervencionService.borrarImplicado(implicadoId, intervencionId);
		} catch (EliminarImplicadoException e) {
			codigoExpediente = null;
		}
		if (codigoExpediente != null && soliss(intervencion)) {
			// Uses the expediente code returned by the delete, not the intervention code, when
			// reporting an implicado.
			comunicacionSolissHelper.eliminarImplicado(implicadoId, intervencionId, codigoExpediente);
		}
		return volver(intervencionId, codigoExpediente != null);
	}

	/**
	 * Null when there is no Personal in the session or it lacks access, which each handler turns
	 * into the no-autorizado redirect.
	 */
	private Intervencion intervencion(HttpSession session, Long intervencionId) {
		Long personalId = PlinperSessionHelper.getPersonalId(session);
		return personalId != null && intervencionService.accesoIntervencion(personalId, intervencionId)
				? edicionIntervencionService.getIntervencion(intervencionId) : null;
	}

	private static boolean soliss(Intervencion intervencion) {
		// Calling equals on the constant makes a null protocol count as non-SOLISS instead of
		// throwing.
		return ProtocoloComunicacion.SOLISS.equals(intervencion.getProtocoloComunicacion());
	}

	private static String volver(Long intervencionId, boolean borrado) {
		// For example id 42 with borrado false gives ver.htm?intervencionId=42&noBorrado=true;
		// with borrado true the flag is omitted.
		return "redirect:/expedientes/expediente/intervencion/ver.htm?intervencionId=" + intervencionId + (borrado ? "" : "&noBorrado=true");
	}
}
