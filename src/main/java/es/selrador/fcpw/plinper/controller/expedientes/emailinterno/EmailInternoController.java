/*
 * Builds and sends an internal email for one intervención. Each handler loads the Personal of the
 * session. nuevo, textos and enviar also check through intervencionAccesible that this person may
 * reach the intervención, and answer 404 otherwise. nuevo and textos fill the person's predefined
 * texts with the intervención's placeholders through EmailInternoHelper, then render a page or
 * write JSON. guardarTexto stores the form as a new predefined text and redirects back to nuevo.
 * enviar splits the address fields, builds an EmailInterno with attachment stubs, reads the files
 * of the documents that pass the filter and hands everything to EmailService.
 */
package es.selrador.fcpw.plinper.controller.expedientes.emailinterno;

import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.nucleo.util.model.EmailService;
import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenado;
import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenadoUtils;
import es.selrador.fcpw.plinper.model.comun.plantillas.PlaceholderDinamico;
import es.selrador.fcpw.plinper.model.control.configuracionemail.PersonalTextoEmailPredefinido;
import es.selrador.fcpw.plinper.model.control.configuracionemail.service.ConfiguracionEnvioService;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.control.personal.service.PersonalService;
import es.selrador.fcpw.plinper.model.expedientes.emailinterno.AdjuntoEmail;
import es.selrador.fcpw.plinper.controller.peritaje.helpers.JsonHelper;
import es.selrador.fcpw.plinper.model.expedientes.emailinterno.EmailInterno;
import es.selrador.fcpw.plinper.model.expedientes.emailinterno.IntervinienteEmail;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DocumentoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.ExpedienteService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.IntervencionService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom.ResumenIntervencion;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Correo interno de una intervención: un texto predefinido del personal con sus placeholders
 * rellenos para la intervención, los documentos de ésta como adjuntos, enviado con EmailService.
 */
@Controller
public class EmailInternoController {

	@Autowired
	private EmailInternoHelper emailInternoHelper;

	@Autowired
	private ConfiguracionEnvioService configuracionEnvioService;

	@Autowired
	private PersonalService personalService;

	@Autowired
	private ExpedienteService expedienteService;

	@Autowired
	private IntervencionService intervencionService;

	@Autowired
	private EmailService emailService;

	/**
	 * Shows the compose page. textoId is optional: when it is null or matches none of the listed
	 * texts, elegido stays a new empty PersonalTextoEmailPredefinido, so the view gets a blank
	 * text to start from.
	 */
	@RequestMapping(method = RequestMethod.GET, value = "/expedientes/emailinterno/nuevo.htm")
	public String nuevo(@RequestParam("intervencionId") Long intervencionId, @RequestParam(value = "textoId", required = false) Long textoId,
			ModelMap modelMap, HttpSession session, HttpServletResponse response, Locale locale) throws Exception {
		Personal personal = personalSesion(session);
		Intervencion intervencion = intervencionAccesible(intervencionId, personal);
		if (intervencion == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return null;
		}
		// The texts are processed before the choice is made, so elegido already has its
		// placeholders replaced for this intervención.
		List<PersonalTextoEmailPredefinido> textos = emailInternoHelper.procesarPlaceholders(
				configuracionEnvioService.listarTextosPredefinidos(personal.getId()), new ResumenIntervencion(personal, intervencion, false), session,
				locale);
		PersonalTextoEmailPredefinido elegido = new PersonalTextoEmailPredefinido();
		for (PersonalTextoEmailPredefinido texto : textos) {
			if (texto.getId().equals(textoId)) {
				elegido = texto;
			}
		}
		modelMap.addAttribute("intervencion", intervencion);
		modelMap.addAttribute("textos", textos);
		modelMap.addAttribute("elegido", elegido);
		// The view receives every PlaceholderDinamico constant, not only the ones used in the
		// listed texts.
		modelMap.addAttribute("placeholders", PlaceholderDinamico.values());
		return "expedientes/emailinterno/nuevo";
	}

	/**
	 * Los textos predefinidos del personal con los placeholders de la intervención ya rellenos, en el
	 * JSON del correo interno (ModuloEmailInterno), para la página que los lee.
	 */
	@RequestMapping(method = RequestMethod.GET, value = "/expedientes/emailinterno/textos.htm")
	public void textos(@RequestParam("intervencionId") Long intervencionId, HttpSession session, HttpServletResponse response, Locale locale)
			throws Exception {
		Personal personal = personalSesion(session);
		Intervencion intervencion = intervencionAccesible(intervencionId, personal);
		if (intervencion == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		// Uses the same texts as nuevo, but serializes them with the mapper from
		// getJSONMapperIntervinienteEmail and writes them straight to the response. The method
		// returns void, so no view is rendered.
		JsonHelper.escribirRespuestaJSON(response, JsonHelper.getJSONMapperIntervinienteEmail().writeValueAsString(emailInternoHelper
				.procesarPlaceholders(configuracionEnvioService.listarTextosPredefinidos(personal.getId()),
						new ResumenIntervencion(personal, intervencion, false), session, locale)));
	}

	/**
	 * Guarda los datos del formulario (con sus placeholders) como un texto predefinido del
	 * personal.
	 */
	@RequestMapping(method = RequestMethod.POST, value = "/expedientes/emailinterno/guardarTexto.htm")
	public String guardarTexto(@RequestParam("intervencionId") Long intervencionId, @RequestParam("destinatario") String destinatario,
			@RequestParam(value = "cc", required = false) String cc, @RequestParam(value = "cco", required = false) String cco,
			@RequestParam("asunto") String asunto, @RequestParam("contido") String contido, HttpSession session) {
		// intervencionId plays no part in building the text; it only travels in the redirect back
		// to nuevo, which does run the access check.
		PersonalTextoEmailPredefinido texto = new PersonalTextoEmailPredefinido();
		texto.setPersonal(personalSesion(session));
		texto.setDestinatario(destinatario);
		// trimToNull stores a blank cc or cco as null rather than as an empty or whitespace
		// string. destinatario and asunto are stored as received.
		texto.setCc(StringUtils.trimToNull(cc));
		texto.setCco(StringUtils.trimToNull(cco));
		texto.setAsunto(asunto);
		texto.setEmail(contido);
		configuracionEnvioService.guardar(texto);
		// The redirect carries texto.getId() as read after guardar. nuevo then marks the saved
		// text as elegido when that id is among the listed texts.
		return "redirect:/expedientes/emailinterno/nuevo.htm?intervencionId=" + intervencionId + "&textoId=" + texto.getId();
	}

	/**
	 * Envía el correo; los destinatarios van separados por ";" o ",", y de los documentos pedidos
	 * se adjuntan los que xerarAdxuntos admite.
	 */
	@RequestMapping(method = RequestMethod.POST, value = "/expedientes/emailinterno/enviar.htm")
	public String enviar(@RequestParam("intervencionId") Long intervencionId, @RequestParam("destinatario") String destinatario,
			@RequestParam(value = "cc", required = false) String cc, @RequestParam(value = "cco", required = false) String cco,
			@RequestParam("asunto") String asunto, @RequestParam("contido") String contido,
			@RequestParam(value = "documentoId", required = false) List<Long> documentoIds, ModelMap modelMap, HttpSession session,
			HttpServletResponse response, Locale locale) throws Exception {
		Personal personal = personalSesion(session);
		Intervencion intervencion = intervencionAccesible(intervencionId, personal);
		if (intervencion == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return null;
		}
		// Each requested id becomes a stub attachment whose DocumentoIntervencion holds only that
		// id. When no documentoId parameter is sent, the list stays empty and the email goes out
		// without files.
		List<AdjuntoEmail> adjuntos = new ArrayList<AdjuntoEmail>();
		if (documentoIds != null) {
			for (Long documentoId : documentoIds) {
				AdjuntoEmail adjunto = new AdjuntoEmail(AdjuntoEmail.TipoAdjuntoEmail.DOCUMENTO_INTERVENCION);
				adjunto.setDocumentoIntervencion(new DocumentoIntervencion());
				adjunto.getDocumentoIntervencion().setId(documentoId);
				adjuntos.add(adjunto);
			}
		}
		// Each address field is split into IntervinienteEmail entries. A null cc or cco gives an
		// empty list, which direcciones later joins into an empty string.
		EmailInterno email = new EmailInterno(interviniente(destinatario, IntervinienteEmail.TipoDestinatario.TO),
				interviniente(cc, IntervinienteEmail.TipoDestinatario.CC), interviniente(cco, IntervinienteEmail.TipoDestinatario.CCO), asunto,
				contido, adjuntos, false);
		// The loop below walks email.getAdjuntos() as it stands after xerarAdxuntos, not the stub
		// list built above.
		emailInternoHelper.xerarAdxuntos(email.getAdjuntos(), intervencion, personal, intervencionId, locale);

		// A LinkedHashMap keeps the files in the order of the email's attachment list. The key is
		// the file name, so when two documents share a name only the later one's content is sent.
		Map<String, byte[]> ficheros = new LinkedHashMap<String, byte[]>();
		for (AdjuntoEmail adjunto : email.getAdjuntos()) {
			DocumentoIntervencion documento = adjunto.getDocumentoIntervencion();
			// Sólo los documentos de esta intervención
			if (documento != null && documento.getIntervencion() != null && intervencionId.equals(documento.getIntervencion().getId())) {
				// A document is skipped without any error in three cases: its intervencion is
				// null, it belongs to another intervención, or its stored file reads as null.
				byte[] contenido = FicheroAlmacenadoUtils.leerFichero(new FicheroAlmacenado(documento.getRepositorio(), documento.getPathFichero()));
				if (contenido != null) {
					ficheros.put(documento.getFichero(), contenido);
				}
			}
		}
		// EmailService receives the addresses as comma-joined strings and the session person's
		// email as sender. The result page then lists only the file names that were actually
		// attached.
		emailService.enviarCorreoAdxuntos(direcciones(email.getDestinatarios()), direcciones(email.getDestinatariosEnCopia()),
				direcciones(email.getDestinatariosEnCopiaOculta()), email.getAsunto(), email.getContido(), personal.getEmail(), ficheros);
		modelMap.addAttribute("intervencion", intervencion);
		modelMap.addAttribute("adjuntos", ficheros.keySet());
		return "expedientes/emailinterno/enviado";
	}

	private static List<IntervinienteEmail> interviniente(String direcciones, IntervinienteEmail.TipoDestinatario tipo) {
		List<IntervinienteEmail> lista = new ArrayList<IntervinienteEmail>();
		for (String direccion : StringUtils.split(StringUtils.defaultString(direcciones), ";,")) {
			if (StringUtils.isNotBlank(direccion)) {
				lista.add(new IntervinienteEmail(IntervinienteEmail.TipoInterviniente.LIBRE, tipo, null, direccion.trim(), null, null));
			}
		}
		return lista;
	}

	/**
	 * Joins the emails with ',' in list order; an empty list gives an empty string.
	 */
	private static String direcciones(List<IntervinienteEmail> intervinientes) {
		List<String> direcciones = new ArrayList<String>();
		for (IntervinienteEmail interviniente : intervinientes) {
			direcciones.add(interviniente.getEmail());
		}
		return StringUtils.join(direcciones, ",");
	}

	/**
	 * Returns null when accesoIntervencion denies access, without loading the intervención.
	 * Callers turn any null result into 404, so a null from recuperarIntervencion ends the same
	 * way.
	 */
	private Intervencion intervencionAccesible(Long intervencionId, Personal personal) {
		return intervencionService.accesoIntervencion(personal.getId(), intervencionId) ? expedienteService.recuperarIntervencion(intervencionId)
				: null;
	}

	/**
	 * Loads the Personal again on each call, using the id kept in the session.
	 */
	private Personal personalSesion(HttpSession session) {
		return personalService.findByPersonalId(PlinperSessionHelper.getPersonalId(session));
	}

}
