/*
 * Runs the purchase of credits through a card payment gateway for the session's gabinete. compra
 * fills the purchase page and, when a number of credits is given, its prices; pagar asks the
 * service to start a purchase and renders the request the browser sends on. The gateway later
 * posts to notificacion without a session, and the service alone decides whether that post is
 * accepted, answered with OK or KO. ticket returns the PDF of a paid package only if it belongs to
 * the session's gabinete.
 */
package es.selrador.fcpw.plinper.controller.control.creditos;

import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.controller.control.gabinete.TicketTpvHelper;
import es.selrador.fcpw.plinper.model.control.gabinete.PaqueteIntervenciones;
import es.selrador.fcpw.plinper.model.control.tpv.service.CompraCreditosTpvService;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.support.ServletUriComponentsBuilder;

/**
 * Compra de créditos por TPV: la página de compra con sus importes, el formulario firmado que el
 * navegador envía al TPV, la URL de notificación que llama el TPV (sin sesión) y el ticket PDF de un
 * paquete pagado.
 */
@Controller
@RequestMapping("/control/creditos")
public class CompraCreditosController {

	@Autowired
	private CompraCreditosTpvService compraCreditosTpvService;

	@RequestMapping("/compra.htm")
	public String compra(@RequestParam(value = "numeroCreditos", required = false) Integer numeroCreditos, HttpSession session, Model model) {
		// Every list on the page is scoped to the gabinete id held in the session.
		Long gabineteId = PlinperSessionHelper.getGabinete(session);
		model.addAttribute("configuracion", compraCreditosTpvService.obtenerConfiguracion());
		model.addAttribute("creditos", compraCreditosTpvService.obtenerCreditos(gabineteId));
		model.addAttribute("operaciones", compraCreditosTpvService.listarOperaciones(gabineteId));
		model.addAttribute("paquetes", compraCreditosTpvService.listarPaquetesTpv(gabineteId));
		// Prices are computed only on request; an IllegalArgumentException from the service
		// becomes an error message on the same page instead of a failure.
		if (numeroCreditos != null) {
			try {
				model.addAttribute("importes", compraCreditosTpvService.calcularImportes(numeroCreditos));
				model.addAttribute("numeroCreditos", numeroCreditos);
			} catch (IllegalArgumentException e) {
				model.addAttribute("error", e.getMessage());
			}
		}
		return "control/creditos/compra";
	}

	@RequestMapping(value = "/pagar.htm", method = RequestMethod.POST)
	public String pagar(@RequestParam("numeroCreditos") int numeroCreditos, HttpServletRequest request, Model model) {
		// An absolute URL built from this request's context path, given to the gateway as the
		// address for its notification.
		String urlNotificacion = ServletUriComponentsBuilder.fromContextPath(request).path("/control/creditos/notificacion.htm").build().toUriString();
		try {
			// The purchase is started for the session's Personal; the returned request object is
			// what the pagar view renders.
			model.addAttribute("peticion", compraCreditosTpvService.iniciarCompraCreditos(PlinperSessionHelper.getPersonalId(request.getSession()),
					numeroCreditos, urlNotificacion));
		} catch (IllegalArgumentException e) {
			// Por debajo de la compra mínima: la página de compra muestra el motivo
			return "redirect:/control/creditos/compra.htm?numeroCreditos=" + numeroCreditos;
		}
		return "control/creditos/pagar";
	}

	/** Notificación del TPV: los créditos se suman solo con un pago aceptado y firmado. */
	@RequestMapping(value = "/notificacion.htm", method = RequestMethod.POST)
	public void notificacion(@RequestParam(value = "Ds_MerchantParameters", required = false) String parametros,
			@RequestParam(value = "Ds_Signature", required = false) String firma, HttpServletResponse response) throws IOException {
		// A null package means the notification was not accepted, and the reply is KO.
		PaqueteIntervenciones paquete = compraCreditosTpvService.procesarNotificacion(parametros, firma);
		response.setContentType("text/plain");
		// The reply is plain text OK or KO, with no view.
		response.getWriter().write(paquete != null ? "OK" : "KO");
	}

	@RequestMapping("/ticket.htm")
	public void ticket(@RequestParam("paqueteId") long paqueteId, HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The package is looked up together with the session's gabinete, so another gabinete's id
		// gives null and 404.
		PaqueteIntervenciones paquete = compraCreditosTpvService.obtenerPaqueteTpv(PlinperSessionHelper.getGabinete(request.getSession()), paqueteId);
		if (paquete == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		String ruta = request.getServletContext().getRealPath("/");
		// The webapp root path gets a trailing separator if it lacks one, since the ticket helper
		// expects a directory path ending in it.
		TicketTpvHelper.generarTicketTpv(response, ruta.endsWith(File.separator) ? ruta : ruta + File.separator, paquete);
	}
}
