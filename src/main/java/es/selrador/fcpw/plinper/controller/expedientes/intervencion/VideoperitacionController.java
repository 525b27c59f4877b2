/*
 * Runs a visit's video appraisal for the gabinete in the HTTP session, backed by
 * SesionVideoperitacionService and VisitaService. Every action handler ends by calling visita, so
 * each request renders the same view, with any "error" or "mensaje" attribute the handler added.
 * visita sends a 404 when the visit does not belong to the session's gabinete, so a failed
 * ownership check in any handler ends the same way. An error already in the model also stops
 * visita from asking the service about billable multimedia.
 */
package es.selrador.fcpw.plinper.controller.expedientes.intervencion;

import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.controller.expedientes.intervencion.form.ModoVideoperitacion;
import es.selrador.fcpw.plinper.model.control.gabinete.service.exceptions.SuperadoLimiteIntervencionesException;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.VisitaService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.SesionVideoperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.exception.VideoperitacionException;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.service.SesionVideoperitacionService;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Videoperitación de una visita: abrir la sesión con el sistema de teleperitación del gabinete, ver
 * la URL del agente, cambiar el agente y cerrar la visita (la realizada se cobra en créditos).
 */
@Controller
@RequestMapping("/expedientes/intervencion/videoperitacion")
public class VideoperitacionController {

	/**
	 * Used only by visita, to log a failed multimedia query without failing the page.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(VideoperitacionController.class);

	/**
	 * The single view name shared by all five handlers.
	 */
	private static final String VISTA = "expedientes/intervencion/videoperitacion";

	@Autowired
	private SesionVideoperitacionService sesionVideoperitacionService;

	@Autowired
	private VisitaService visitaService;

	/**
	 * Loads the visit only through getVisitaGabinete with the session's gabinete. A null result
	 * means the visit is missing or belongs to another gabinete; both cases get a 404 and no view
	 * name.
	 */
	@RequestMapping("/visita.htm")
	public String visita(@RequestParam("visitaId") Long visitaId, HttpSession session, Model model, HttpServletResponse response)
			throws IOException {
		Visita visita = sesionVideoperitacionService.getVisitaGabinete(visitaId, PlinperSessionHelper.getGabinete(session));
		if (visita == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return null;
		}
		model.addAttribute("visita", visita);
		model.addAttribute("modos", ModoVideoperitacion.values());
		SesionVideoperitacion sesionVideoperitacion = sesionVideoperitacionService.getByVisitaId(visitaId);
		model.addAttribute("sesionVideoperitacion", sesionVideoperitacion);
		// The multimedia query needs an existing session. It is skipped when an earlier handler in
		// the same request stored an error. A VideoperitacionException here is logged and
		// "multimediasParaFacturar" is left out of the model, so the page still renders.
		if (sesionVideoperitacion != null && !model.containsAttribute("error")) {
			try {
				model.addAttribute("multimediasParaFacturar", sesionVideoperitacionService.existenMultimediasParaFacturar(visitaId));
			} catch (VideoperitacionException e) {
				LOG.warn("Non se puido consultar as multimedias da sesion {}", sesionVideoperitacion.getId(), e);
			}
		}
		return VISTA;
	}

	/**
	 * Passes the gabinete and personal id from the HTTP session, the optional phone and the mode
	 * to crearSesion. A VideoperitacionException becomes an "error" attribute, which also stops
	 * visita's multimedia query. visita then re-checks the visit against the gabinete and may
	 * answer 404.
	 */
	@RequestMapping(value = "/crear.htm", method = RequestMethod.POST)
	public String crear(@RequestParam("visitaId") Long visitaId, @RequestParam(value = "telefono", required = false) String telefono,
			@RequestParam("modo") ModoVideoperitacion modo, HttpSession session, Model model, HttpServletResponse response) throws IOException {
		try {
			sesionVideoperitacionService.crearSesion(visitaId, PlinperSessionHelper.getGabinete(session), PlinperSessionHelper.getPersonalId(session),
					telefono, modo);
		} catch (VideoperitacionException e) {
			model.addAttribute("error", "No se pudo abrir la videoperitación: " + e.getMessage());
		}
		return visita(visitaId, session, model, response);
	}

	@RequestMapping(value = "/urlAxente.htm", method = RequestMethod.POST)
	public String urlAxente(@RequestParam("visitaId") Long visitaId, HttpSession session, Model model, HttpServletResponse response)
			throws IOException {
		// The agent URL is requested only for a visit of this gabinete. Otherwise the call falls
		// through to visita, which sends the 404.
		if (sesionVideoperitacionService.getVisitaGabinete(visitaId, PlinperSessionHelper.getGabinete(session)) != null) {
			try {
				model.addAttribute("urlAxente", sesionVideoperitacionService.getUrlAxente(visitaId, PlinperSessionHelper.getPersonalId(session)));
			} catch (VideoperitacionException e) {
				model.addAttribute("error", "No se pudo obtener la URL del agente: " + e.getMessage());
			}
		}
		return visita(visitaId, session, model, response);
	}

	/**
	 * personalId names the new agent and comes from the request, not the session. The change runs
	 * only after the same gabinete check.
	 */
	@RequestMapping(value = "/cambiarAxente.htm", method = RequestMethod.POST)
	public String cambiarAxente(@RequestParam("visitaId") Long visitaId, @RequestParam("personalId") Long personalId, HttpSession session,
			Model model, HttpServletResponse response) throws IOException {
		if (sesionVideoperitacionService.getVisitaGabinete(visitaId, PlinperSessionHelper.getGabinete(session)) != null) {
			try {
				sesionVideoperitacionService.cambiarAxente(visitaId, personalId);
				model.addAttribute("mensaje", "Agente cambiado");
			} catch (VideoperitacionException e) {
				model.addAttribute("error", "No se pudo cambiar el agente: " + e.getMessage());
			}
		}
		return visita(visitaId, session, model, response);
	}

	/** Cierra la visita en el estado dado: la sesión realizada se cobra y, sin créditos, nada cambia. */
	@RequestMapping(value = "/finalizar.htm", method = RequestMethod.POST)
	public String finalizar(@RequestParam("visitaId") Long visitaId, @RequestParam("estado") Visita.Estado estado, HttpSession session,
			Model model, HttpServletResponse response) throws IOException {
		if (sesionVideoperitacionService.getVisitaGabinete(visitaId, PlinperSessionHelper.getGabinete(session)) != null) {
			// Builds a Visita that carries only the id and the new state. actualizarVisita
			// receives it with the acting personal id from the session and a null third argument.
			Visita cambio = new Visita();
			cambio.setId(visitaId);
			cambio.setEstado(estado);
			try {
				visitaService.actualizarVisita(PlinperSessionHelper.getPersonalId(session), cambio, null);
			} catch (SuperadoLimiteIntervencionesException e) {
				model.addAttribute("error", "El gabinete no tiene créditos suficientes para cobrar la videoperitación: compre créditos");
			} catch (VideoperitacionException e) {
				model.addAttribute("error", "No se pudo cerrar la videoperitación: " + e.getMessage());
			}
		}
		return visita(visitaId, session, model, response);
	}
}
