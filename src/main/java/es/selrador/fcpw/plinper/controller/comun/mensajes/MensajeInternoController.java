/*
 * Serves the internal-message pages for the person whose Personal id is in the session: the inbox,
 * a JSON pending counter, composing and sending, reading and archiving. Every handler first
 * resolves the current Personal through personalSesion and passes it to MensajeInternoService
 * along with the request data. The inbox and the JSON counter both go through contar, which
 * compares fresh counts with those stored under CONTADORES_SESION by the previous call and then
 * replaces them, so each call to either endpoint moves the baseline for hayNuevos. The compose
 * form is rebuilt the same way on GET and POST, limited to the sender's own gabinete.
 */
package es.selrador.fcpw.plinper.controller.comun.mensajes;

import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.plinper.controller.comun.mensajes.form.MensajeInternoForm;
import es.selrador.fcpw.plinper.controller.comun.mensajes.form.TipoMensaje;
import es.selrador.fcpw.plinper.controller.peritaje.helpers.JsonHelper;
import es.selrador.fcpw.plinper.model.comun.mensajes.ContadorMensajes;
import es.selrador.fcpw.plinper.model.comun.mensajes.MensajeInterno;
import es.selrador.fcpw.plinper.model.comun.mensajes.service.MensajeInternoService;
import es.selrador.fcpw.plinper.model.comun.mensajes.service.custom.ContadoresMensajesSesion;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.control.personal.service.PersonalService;

import java.util.Collections;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Mensajes internos del personal: bandeja de entrada, contador de pendientes, escribir, leer y
 * archivar.
 */
@Controller
public class MensajeInternoController {

	/** Últimos contadores dados a la sesión (para saber si hay mensajes nuevos). */
	private static final String CONTADORES_SESION = "PLINPER_SESSION_CONTADORES_MENSAJES";

	@Autowired
	private MensajeInternoService mensajeInternoService;

	@Autowired
	private PersonalService personalService;

	@RequestMapping(method = RequestMethod.GET, value = "/mensajes/bandeja.htm")
	public String bandeja(ModelMap modelMap, HttpSession session) {
		Personal personal = personalSesion(session);
		modelMap.addAttribute("bandeja", mensajeInternoService.bandejaEntrada(personal));
		// contar both reads and rewrites the session counters, so showing the inbox also resets
		// the baseline the JSON counter compares against.
		modelMap.addAttribute("contador", contar(personal, session));
		return "mensajes/bandeja";
	}

	/**
	 * Contador de mensajes pendientes en JSON; hayNuevos si hay más sin leer que en la cuenta
	 * anterior de la sesión.
	 */
	@RequestMapping(value = "/mensajes/contarPendientes.htm")
	public void contarPendientes(HttpSession session, HttpServletResponse response) {
		// The counter is serialized straight into the response by JsonHelper, so there is no view
		// name.
		JsonHelper.escribirObjetoJSON(response, contar(personalSesion(session), session));
	}

	@RequestMapping(method = RequestMethod.GET, value = "/mensajes/nuevo.htm")
	public String nuevo(ModelMap modelMap, HttpSession session) {
		modelMap.addAttribute("mensajeInternoForm", formulario(personalSesion(session)));
		return "mensajes/nuevo";
	}

	@RequestMapping(method = RequestMethod.POST, value = "/mensajes/nuevo.htm")
	public String enviar(ModelMap modelMap, HttpSession session, HttpServletRequest request) {
		Personal personal = personalSesion(session);
		// The form is rebuilt from the session's Personal before binding, so the selector value
		// lists are filled exactly as on the GET.
		MensajeInternoForm form = formulario(personal);
		ServletRequestDataBinder binder = new ServletRequestDataBinder(form, "mensajeInternoForm");
		// Only these four properties are bound from the request; any other parameter, tipoMensaje
		// included, is ignored and keeps the value set in formulario.
		binder.setAllowedFields("model.asunto", "model.descripcion", "selectorPersonal.seleccionados", "selectorGabinetes.seleccionados");
		binder.bind(request);
		BindingResult errores = binder.getBindingResult();
		if (StringUtils.isBlank(form.getModel().getAsunto())) {
			errores.rejectValue("model.asunto", "erro.campo.obrigatorio");
		}
		// A message needs at least one recipient, taken from either the personal selector or the
		// gabinete selector.
		if (form.getSelectorPersonal().getValoresSeleccionados().isEmpty() && form.getSelectorGabinetes().getValoresSeleccionados().isEmpty()) {
			errores.reject("plinper.mensajes.anadirDestinatario");
		}
		if (errores.hasErrors()) {
			modelMap.addAttribute("mensajeInternoForm", form);
			// errores.getModel adds the BindingResult under the key the form tags look for, so the
			// view can show both field and global errors next to the bound values.
			modelMap.addAllAttributes(errores.getModel());
			return "mensajes/nuevo";
		}
		MensajeInterno mensaje = form.getModel();
		// defaultString turns a null description into an empty string, so the service never
		// receives a null text.
		mensaje.setDescripcion(StringUtils.defaultString(mensaje.getDescripcion()));
		mensajeInternoService.enviarMensaje(mensaje, personal, form.getSelectorPersonal().getValoresSeleccionados(),
				form.getSelectorGabinetes().getValoresSeleccionados());
		// Redirecting after the POST means a browser reload of the inbox does not send the message
		// again.
		return "redirect:/mensajes/bandeja.htm";
	}

	/**
	 * Lee un mensaje (queda leído); su texto pasa por xtCode en la vista.
	 */
	@RequestMapping(method = RequestMethod.GET, value = "/mensajes/ver.htm")
	public String ver(@RequestParam("id") Long id, ModelMap modelMap, HttpSession session, HttpServletResponse response) throws Exception {
		MensajeInterno mensaje = mensajeInternoService.leer(id, personalSesion(session));
		if (mensaje == null) {
			// An unknown id, or one the service does not return for this Personal, ends in 404
			// with no view.
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return null;
		}
		modelMap.addAttribute("mensaje", mensaje);
		return "mensajes/ver";
	}

	@RequestMapping(method = RequestMethod.POST, value = "/mensajes/archivar.htm")
	public String archivar(@RequestParam("id") Long id, HttpSession session) {
		// The outcome of archivar is not checked; the user is always sent back to the inbox.
		mensajeInternoService.archivar(id, personalSesion(session));
		return "redirect:/mensajes/bandeja.htm";
	}

	/**
	 * Formulario de un mensaje al personal y al gabinete propios.
	 */
	private MensajeInternoForm formulario(Personal personal) {
		// The type is fixed to PARA_USUARIOS_GABINETE and only selectorPersonal and
		// selectorGabinetes get values; the other selectors stay empty.
		MensajeInternoForm form = new MensajeInternoForm(new MensajeInterno(), TipoMensaje.PARA_USUARIOS_GABINETE);
		// Requires the Personal to have a gabinete with an id; the candidates are the staff of
		// that gabinete.
		form.getSelectorPersonal().setValores(personalService.listarPorGabinete(personal.getGabinete().getId()));
		// A one-element list: the only gabinete that can be picked is the sender's own.
		form.getSelectorGabinetes().setValores(Collections.<Gabinete> singletonList(personal.getGabinete()));
		return form;
	}

	private ContadorMensajes contar(Personal personal, HttpSession session) {
		ContadorMensajes contador = mensajeInternoService.contarPendientes(personal);
		ContadoresMensajesSesion anteriores = (ContadoresMensajesSesion) session.getAttribute(CONTADORES_SESION);
		// The old counts are used only if they were stored for this same Personal; otherwise
		// hayNuevos keeps whatever the service set. Example: 3 unread stored, 5 now gives
		// hayNuevos true; 3 or 2 now gives false.
		if (anteriores != null && personal.getId().equals(anteriores.getPersonalId())) {
			contador.setHayNuevos(contador.getSinLeer() > anteriores.getContador().getSinLeer());
		}
		// The stored counts are always replaced, with the Personal id and current time, so the
		// next call compares against this one.
		session.setAttribute(CONTADORES_SESION, new ContadoresMensajesSesion(personal.getId(), System.currentTimeMillis(), contador));
		return contador;
	}

	private Personal personalSesion(HttpSession session) {
		// The Personal is loaded again from the session id on every request rather than kept in
		// the session.
		return personalService.findByPersonalId(PlinperSessionHelper.getPersonalId(session));
	}

}
