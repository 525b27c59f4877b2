/*
 * Serves the experts' tablet through request parameters and JSON answers. Every handler except
 * autenticar and version checks the gabineteId, personalId and token triple through
 * PeritajeService.comprobarCredenciales, hands the work to PeritajeService and writes the result
 * into the servlet response. Most handlers use the private personal method, which writes the
 * NO_AUTENTICADO answer itself, so they only return when it gives null. After a save or delete
 * succeeds, the attachment handlers notify ComunicacionSolissHelper when the intervention's
 * protocol is SOLISS, and visita/modificar lets each visit result send its own messages.
 * descargarAjunto and verFoto answer failures with 403 or 404 instead of JSON, because their body
 * is the file itself.
 */
package es.selrador.fcpw.plinper.controller.peritaje;

import es.selrador.fcpw.plinper.controller.peritaje.helpers.JsonHelper;
import es.selrador.fcpw.plinper.controller.peritaje.helpers.custom.RespuestaTablet;
import es.selrador.fcpw.plinper.controller.peritaje.helpers.custom.bloqueo.PeticionBloqueo;
import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenado;
import es.selrador.fcpw.plinper.model.comunicaciones.ProtocoloComunicacion;
import es.selrador.fcpw.plinper.model.comunicaciones.soliss.ComunicacionSolissHelper;
import es.selrador.fcpw.plinper.model.control.personal.CredencialesTablet;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DocumentoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Fotografia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.expedientes.peritaje.service.PeritajeService;
import es.selrador.fcpw.plinper.model.expedientes.peritaje.service.custom.ResultadoProcesadoVisita;
import es.selrador.fcpw.plinper.model.expedientes.peritaje.service.custom.ResultadoProcesadoVisitas;
import es.selrador.fcpw.plinper.util.controller.ResponseUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Servicio de la tablet de los peritos (peritaje/*.htm). Salvo autenticar y version, cada llamada
 * lleva gabineteId, personalId y token; si no casan con unas credenciales de tablet se responde
 * RespuestaTablet con ErrorTablet.NO_AUTENTICADO.
 */
@Controller
@RequestMapping("/peritaje")
public class PeritajeController {

	private static final Logger LOG = LoggerFactory.getLogger(PeritajeController.class);

	/**
	 * Description sent with every NO_AUTENTICADO answer; noAutenticado is its only user.
	 */
	private static final String ERROR_CREDENCIALES = "Credenciales de la tablet no válidas";

	/**
	 * Does every credential check, lookup, save and delete the handlers need.
	 */
	@Autowired
	private PeritajeService peritajeService;

	/**
	 * Called only after the matching service call, so notifications follow changes that are
	 * already stored.
	 */
	@Autowired
	private ComunicacionSolissHelper comunicacionSolissHelper;

	@RequestMapping("/autenticar.htm")
	public void autenticar(@RequestParam(value = "usuario", required = false) String usuario,
			@RequestParam(value = "password", required = false) String password, HttpServletRequest request,
			HttpServletResponse response) {
		// No credential check here. The client address goes to the service along with the user and
		// password, and the service's answer is written as JSON unchanged.
		JsonHelper.escribirObjetoJSON(response, peritajeService.autenticar(usuario, password, request.getRemoteAddr()));
	}

	@RequestMapping("/logout.htm")
	public void logout(@RequestParam(value = "gabineteId", required = false) Long gabineteId,
			@RequestParam(value = "personalId", required = false) Long personalId,
			@RequestParam(value = "token", required = false) String token, HttpServletResponse response) {
		// Checked directly instead of through personal because cerrarSesion needs the
		// CredencialesTablet itself, not just its Personal.
		CredencialesTablet credenciales = peritajeService.comprobarCredenciales(gabineteId, personalId, token);
		if (credenciales == null) {
			noAutenticado(response);
			return;
		}
		peritajeService.cerrarSesion(credenciales);
		// Success answer: completado true with no error.
		JsonHelper.escribirObjetoJSON(response, new RespuestaTablet(true));
	}

	@RequestMapping("/reautenticar.htm")
	public void reautenticar(@RequestParam(value = "gabineteId", required = false) Long gabineteId,
			@RequestParam(value = "personalId", required = false) Long personalId,
			@RequestParam(value = "token", required = false) String token, HttpServletResponse response) {
		// Answers a bare JSON true or false, not a RespuestaTablet, so bad credentials give false
		// rather than a NO_AUTENTICADO error.
		JsonHelper.escribirObjetoJSON(response, peritajeService.comprobarCredenciales(gabineteId, personalId, token) != null);
	}

	@RequestMapping("/version.htm")
	public void version(HttpServletResponse response) {
		// Needs no credentials; the service's version value is written as JSON.
		JsonHelper.escribirObjetoJSON(response, peritajeService.getVersionTablet());
	}

	@RequestMapping("/entorno.htm")
	public void entorno(@RequestParam(value = "gabineteId", required = false) Long gabineteId,
			@RequestParam(value = "personalId", required = false) Long personalId,
			@RequestParam(value = "token", required = false) String token, HttpServletResponse response) throws IOException {
		Personal personal = personal(gabineteId, personalId, token, response);
		if (personal != null) {
			// Written with escribir and the entorno-specific mapper from JsonHelper, so that
			// mapper decides which fields reach the tablet.
			escribir(response, JsonHelper.getJSONMapperDescargarEntorno(), peritajeService.obtenerEntorno(personal));
		}
	}

	@RequestMapping("/visita/listar.htm")
	public void listar(@RequestParam(value = "gabineteId", required = false) Long gabineteId,
			@RequestParam(value = "personalId", required = false) Long personalId,
			@RequestParam(value = "token", required = false) String token,
			@RequestParam(value = "idsVisitas", required = false) String idsVisitas, HttpServletResponse response)
			throws IOException {
		Personal personal = personal(gabineteId, personalId, token, response);
		if (personal == null) {
			return;
		}
		// idsVisitas is JSON in PeticionBloqueo form, and only its expedienteIds are used. A blank
		// or missing parameter passes null, not an empty list, to listarVisitasDia. Malformed JSON
		// makes readValue throw, and the handler then exits with an IOException without writing
		// anything.
		List<Long> pendientes = StringUtils.isBlank(idsVisitas) ? null
				: JsonHelper.getJSONMapper().readValue(idsVisitas, PeticionBloqueo.class).getExpedienteIds();
		// Uses the agenda mapper, the same one comunicaciones uses.
		escribir(response, JsonHelper.getJSONMapperDescargarAgenda(), peritajeService.listarVisitasDia(personal, pendientes));
	}

	@RequestMapping("/visita/proximas.htm")
	public void proximas(@RequestParam(value = "gabineteId", required = false) Long gabineteId,
			@RequestParam(value = "personalId", required = false) Long personalId,
			@RequestParam(value = "token", required = false) String token, HttpServletResponse response) throws IOException {
		Personal personal = personal(gabineteId, personalId, token, response);
		if (personal != null) {
			escribir(response, JsonHelper.getJSONMapperDescargarAgendaProxima(), peritajeService.listarVisitasProximas(personal));
		}
	}

	/**
	 * intervencionesIds llega como "id;id;...;".
	 */
	@RequestMapping("/comunicaciones.htm")
	public void comunicaciones(@RequestParam(value = "gabineteId", required = false) Long gabineteId,
			@RequestParam(value = "personalId", required = false) Long personalId,
			@RequestParam(value = "token", required = false) String token,
			@RequestParam(value = "intervencionesIds", required = false) String intervencionesIds,
			HttpServletResponse response) throws IOException {
		Personal personal = personal(gabineteId, personalId, token, response);
		if (personal == null) {
			return;
		}
		List<Long> ids = new ArrayList<Long>();
		// StringUtils.split treats runs of ';' as one separator and drops empty tokens.
		// defaultString turns a missing parameter into "", which gives an empty list. Example:
		// "12; 7;;x;" splits into "12", " 7" and "x"; after trimming, isNumeric keeps 12 and 7 and
		// drops "x", and it would drop "-3" too.
		for (String id : StringUtils.split(StringUtils.defaultString(intervencionesIds), ';')) {
			if (StringUtils.isNumeric(id.trim())) {
				ids.add(Long.valueOf(id.trim()));
			}
		}
		// Same agenda mapper as listar.
		escribir(response, JsonHelper.getJSONMapperDescargarAgenda(), peritajeService.listarComunicaciones(personal, ids));
	}

	@RequestMapping("/bloquear.htm")
	public void bloquear(@RequestParam(value = "gabineteId", required = false) Long gabineteId,
			@RequestParam(value = "personalId", required = false) Long personalId,
			@RequestParam(value = "token", required = false) String token,
			@RequestParam(value = "idsBloqueos", required = false) String idsBloqueos, HttpServletResponse response)
			throws IOException {
		Personal personal = personal(gabineteId, personalId, token, response);
		if (personal == null) {
			return;
		}
		// A blank parameter skips parsing and uses a default-constructed PeticionBloqueo, so
		// bloquear still runs with whatever expedienteIds that object starts with. Otherwise the
		// JSON has the same shape as idsVisitas in listar.
		PeticionBloqueo peticion = StringUtils.isBlank(idsBloqueos) ? new PeticionBloqueo()
				: JsonHelper.getJSONMapper().readValue(idsBloqueos, PeticionBloqueo.class);
		// The service's result is written as it comes, not wrapped in RespuestaTablet.
		JsonHelper.escribirObjetoJSON(response, peritajeService.bloquear(personal, peticion.getExpedienteIds()));
	}

	@RequestMapping("/solicitarDesbloquear.htm")
	public void solicitarDesbloquear(@RequestParam(value = "gabineteId", required = false) Long gabineteId,
			@RequestParam(value = "personalId", required = false) Long personalId,
			@RequestParam(value = "token", required = false) String token,
			@RequestParam(value = "expedienteId", required = false) Long expedienteId, HttpServletResponse response) {
		Personal personal = personal(gabineteId, personalId, token, response);
		if (personal != null) {
			// The service's boolean becomes completado; a false answer carries neither an
			// ErrorTablet nor a description.
			JsonHelper.escribirObjetoJSON(response, new RespuestaTablet(peritajeService.solicitarDesbloqueo(personal, expedienteId)));
		}
	}

	@RequestMapping("/liberarDesbloquear.htm")
	public void liberarDesbloquear(@RequestParam(value = "gabineteId", required = false) Long gabineteId,
			@RequestParam(value = "personalId", required = false) Long personalId,
			@RequestParam(value = "token", required = false) String token,
			@RequestParam(value = "expedienteId", required = false) Long expedienteId, HttpServletResponse response) {
		Personal personal = personal(gabineteId, personalId, token, response);
		if (personal != null) {
			// Same shape as solicitarDesbloquear: only completado tells the outcome.
			JsonHelper.escribirObjetoJSON(response, new RespuestaTablet(peritajeService.liberarDesbloqueo(personal, expedienteId)));
		}
	}

	/**
	 * visitas llega como la lista de Visita en JSON.
	 */
	@RequestMapping("/visita/modificar.htm")
	public void modificar(@RequestParam(value = "gabineteId", required = false) Long gabineteId,
			@RequestParam(value = "personalId", required = false) Long personalId,
			@RequestParam(value = "token", required = false) String token,
			@RequestParam(value = "visitas", required = false) String visitas, HttpServletResponse response)
			throws IOException {
		Personal personal = personal(gabineteId, personalId, token, response);
		if (personal == null) {
			return;
		}
		// A blank parameter gives an empty list, which still goes through modificarVisitas. The
		// TypeReference keeps the element type that erasure would otherwise lose; without it
		// Jackson would build maps instead of Visita objects.
		List<Visita> recibidas = StringUtils.isBlank(visitas) ? new ArrayList<Visita>()
				: JsonHelper.getJSONMapperSubirAgenda().<List<Visita>>readValue(visitas, new TypeReference<List<Visita>>() {
				});
		// Every received visit is processed in this one call before any notification is sent.
		ResultadoProcesadoVisitas resultado = peritajeService.modificarVisitas(personal, recibidas);
		// Con los cambios ya guardados, las intervenciones SOLISS avisan a la compañía
		for (ResultadoProcesadoVisita procesado : resultado.getResultadosProcesadoVisita()) {
			procesado.enviarComunicaciones(comunicacionSolissHelper);
		}
		// The whole ResultadoProcesadoVisitas is written, so the tablet sees the outcome of each
		// visit rather than a single flag.
		JsonHelper.escribirObjetoJSON(response, resultado);
	}

	/**
	 * Una fotografía o un documento de la visita: json con sus datos y, si se sube el fichero, la
	 * parte archivo.
	 */
	@RequestMapping("/visita/enviarAdjuntos.htm")
	public void enviarAdjuntos(@RequestParam(value = "gabineteId", required = false) Long gabineteId,
			@RequestParam(value = "personalId", required = false) Long personalId,
			@RequestParam(value = "token", required = false) String token,
			@RequestParam(value = "visitaId", required = false) Long visitaId,
			@RequestParam(value = "json", required = false) String json,
			@RequestParam(value = "esDocumento", defaultValue = "false") boolean esDocumento,
			@RequestParam(value = "esCroquis", defaultValue = "false") boolean esCroquis,
			@RequestParam(value = "esDestacada", defaultValue = "false") boolean esDestacada,
			HttpServletRequest request, HttpServletResponse response) {
		// Un documento sen cambios chega só cos seus datos, sen o ficheiro (petición non multipart)
		MultipartFile archivo = request instanceof MultipartHttpServletRequest ? ((MultipartHttpServletRequest) request).getFile("archivo") : null;
		// Credentials are checked after the file part is read but before any lookup; with bad
		// credentials nothing is saved.
		Personal personal = personal(gabineteId, personalId, token, response);
		if (personal == null) {
			return;
		}
		// The visit is looked up with the authenticated Personal; a null visit stops the upload
		// below.
		Visita visita = peritajeService.recuperarVisitaPerito(personal, visitaId);
		// A missing visit and blank json share one answer: completado false, no ErrorTablet, and a
		// description. No HTTP error status is set.
		if (visita == null || StringUtils.isBlank(json)) {
			JsonHelper.escribirObjetoJSON(response, new RespuestaTablet(null, "Visita o datos del adjunto no válidos"));
			return;
		}
		// Attachments are read with the same upload mapper as visita/modificar.
		ObjectMapper mapper = JsonHelper.getJSONMapperSubirAgenda();
		// A missing or empty file part leaves fichero null. Try-with-resources accepts a null
		// resource and skips closing it, and the service receives null.
		try (InputStream fichero = archivo == null || archivo.isEmpty() ? null : archivo.getInputStream()) {
			Object guardado;
			Intervencion intervencion = visita.getIntervencion();
			// Worked out once before the save, so both branches decide the notification from the
			// same intervention.
			boolean soliss = ProtocoloComunicacion.SOLISS.equals(intervencion.getProtocoloComunicacion());
			if (esDocumento) {
				DocumentoIntervencion recibido = mapper.readValue(json, DocumentoIntervencion.class);
				// Decided from the received JSON before saving: no id means a new document and
				// later triggers crearDocumento, while an existing id triggers modificarDocumento.
				// A null from guardarDocumento triggers neither.
				boolean novo = recibido.getId() == null;
				DocumentoIntervencion documento = peritajeService.guardarDocumento(personal, visita, recibido, fichero);
				guardado = documento;
				// Co adxunto xa gardado, as intervencións SOLISS avisan á compañía
				if (documento != null && soliss && novo) {
					comunicacionSolissHelper.crearDocumento(documento.getId(), intervencion.getId(), intervencion.getCodigoIntervencion());
				} else if (documento != null && soliss) {
					comunicacionSolissHelper.modificarDocumento(documento.getId(), intervencion.getId(), intervencion.getCodigoIntervencion());
				}
			} else {
				Fotografia recibida = mapper.readValue(json, Fotografia.class);
				// Same rule as for documents: no id in the JSON means crearFoto, an id means
				// modificarFoto, and a null result means no notification.
				boolean nova = recibida.getId() == null;
				// esDestacada reaches the service only for photographs.
				Fotografia fotografia = peritajeService.guardarFotografia(personal, visita, recibida, esDestacada, fichero);
				guardado = fotografia;
				if (fotografia != null && soliss && nova) {
					comunicacionSolissHelper.crearFoto(fotografia.getId(), intervencion.getId(), intervencion.getCodigoIntervencion());
				} else if (fotografia != null && soliss) {
					comunicacionSolissHelper.modificarFoto(fotografia.getId(), intervencion.getId(), intervencion.getCodigoIntervencion());
				}
			}
			LOG.debug("Adjunto de la visita {} (croquis: {}): {}", visitaId, esCroquis, guardado != null);
			// A null result means the service refused the attachment. The answer is then
			// completado false with a description and no ErrorTablet.
			JsonHelper.escribirObjetoJSON(response, guardado != null ? new RespuestaTablet(true)
					: new RespuestaTablet(null, "Adjunto no válido para la visita"));
		} catch (IOException e) {
			// Malformed json and a failing upload stream or close end up here; the exception
			// message goes back as the description.
			LOG.error("Error guardando el adjunto de la visita {}", visitaId, e);
			JsonHelper.escribirObjetoJSON(response, new RespuestaTablet(null, e.getMessage()));
		}
	}

	/**
	 * Solo responde con el estado HTTP: 200 si se borró, 404 si no.
	 */
	@RequestMapping("/visita/borrarFotos.htm")
	public void borrarFotos(@RequestParam(value = "gabineteId", required = false) Long gabineteId,
			@RequestParam(value = "personalId", required = false) Long personalId,
			@RequestParam(value = "token", required = false) String token,
			@RequestParam(value = "fotoId", required = false) String fotoId, HttpServletResponse response) {
		Personal personal = personal(gabineteId, personalId, token, response);
		if (personal == null) {
			return;
		}
		// isNumeric is false for null, "" and anything with a sign or letters, such as "12a" or
		// "-3". Those values skip the lookup and end in 404.
		Fotografia fotografia = StringUtils.isNumeric(fotoId) ? peritajeService.recuperarFotografia(personal, Long.valueOf(fotoId)) : null;
		// Short-circuit order matters: deletion is only tried on a photo found for this Personal,
		// and the notification only runs when borrarFotografia returns true.
		if (fotografia != null && peritajeService.borrarFotografia(personal, fotografia.getId())) {
			// The intervention is reached through the photo's visit, read from the object loaded
			// before deletion.
			Intervencion intervencion = fotografia.getVisita().getIntervencion();
			if (ProtocoloComunicacion.SOLISS.equals(intervencion.getProtocoloComunicacion())) {
				comunicacionSolissHelper.eliminarFoto(fotografia.getId(), intervencion.getId(), intervencion.getCodigoIntervencion());
			}
			JsonHelper.escribirObjetoJSON(response, new RespuestaTablet(true));
		} else {
			// Only the status is set; no JSON body is written in this case.
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
		}
	}

	@RequestMapping("/visita/borrarDocumento.htm")
	public void borrarDocumento(@RequestParam(value = "gabineteId", required = false) Long gabineteId,
			@RequestParam(value = "personalId", required = false) Long personalId,
			@RequestParam(value = "token", required = false) String token,
			@RequestParam(value = "documentoId", required = false) String documentoId, HttpServletResponse response) {
		Personal personal = personal(gabineteId, personalId, token, response);
		if (personal != null) {
			DocumentoIntervencion documento = StringUtils.isNumeric(documentoId)
					? peritajeService.recuperarDocumento(personal, Long.valueOf(documentoId)) : null;
			// A missing document or a failed deletion gives RespuestaTablet(false), not the 404
			// that borrarFotos uses.
			boolean borrado = documento != null && peritajeService.borrarDocumento(personal, documento.getId());
			// A document points to its intervention directly, not through a visit.
			Intervencion intervencion = documento == null ? null : documento.getIntervencion();
			if (borrado && ProtocoloComunicacion.SOLISS.equals(intervencion.getProtocoloComunicacion())) {
				comunicacionSolissHelper.eliminarDocumento(documento.getId(), intervencion.getId(), intervencion.getCodigoIntervencion());
			}
			JsonHelper.escribirObjetoJSON(response, new RespuestaTablet(borrado));
		}
	}

	/**
	 * El contenido del documento; 403 sin credenciales, 404 si no existe o no es accesible.
	 */
	@RequestMapping("/visita/descargarAjunto.htm")
	public void descargarAjunto(@RequestParam(value = "gabineteId", required = false) Long gabineteId,
			@RequestParam(value = "personalId", required = false) Long personalId,
			@RequestParam(value = "token", required = false) String token,
			@RequestParam(value = "documentoId", required = false) Long documentoId, HttpServletResponse response)
			throws IOException {
		// Checked inline instead of through personal, because a failure here must be an HTTP 403
		// rather than a JSON body.
		CredencialesTablet credenciales = peritajeService.comprobarCredenciales(gabineteId, personalId, token);
		if (credenciales == null) {
			response.sendError(HttpServletResponse.SC_FORBIDDEN);
			return;
		}
		// documentoId may be null; any lookup miss becomes 404.
		DocumentoIntervencion documento = peritajeService.recuperarDocumento(credenciales.getPersonal(), documentoId);
		if (documento == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		// Always sent as application/octet-stream, with documento.getFichero() as the last
		// argument where verFoto passes null.
		ResponseUtils.writeFicheroToResponse(new FicheroAlmacenado(documento.getRepositorio(), documento.getPathFichero()), response,
				"application/octet-stream", documento.getFichero());
	}

	/**
	 * La imagen de la fotografía; 403 sin credenciales, 404 si no existe o es de otro gabinete.
	 */
	@RequestMapping("/visita/verFoto.htm")
	public void verFoto(@RequestParam(value = "gabineteId", required = false) Long gabineteId,
			@RequestParam(value = "personalId", required = false) Long personalId,
			@RequestParam(value = "token", required = false) String token,
			@RequestParam(value = "fotoId", required = false) Long fotoId, HttpServletResponse response) throws IOException {
		CredencialesTablet credenciales = peritajeService.comprobarCredenciales(gabineteId, personalId, token);
		if (credenciales == null) {
			response.sendError(HttpServletResponse.SC_FORBIDDEN);
			return;
		}
		Fotografia fotografia = peritajeService.recuperarFotografia(credenciales.getPersonal(), fotoId);
		// A photo with no repository is also 404, since there is nowhere to read its file from.
		if (fotografia == null || fotografia.getRepositorio() == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		// The content type depends only on the lower-cased extension. "a.PNG" gives "png" and
		// image/png, while "gif", "jpg" or no extension at all give image/jpeg.
		String extension = FilenameUtils.getExtension(fotografia.getPathFichero()).toLowerCase();
		ResponseUtils.writeFicheroToResponse(new FicheroAlmacenado(fotografia.getRepositorio(), fotografia.getPathFichero()), response,
				"png".equals(extension) ? "image/png" : "image/jpeg", null);
	}


	/**
	 * El personal de las credenciales; si no valen, responde NO_AUTENTICADO y devuelve null.
	 */
	private Personal personal(Long gabineteId, Long personalId, String token, HttpServletResponse response) {
		// When this returns null the NO_AUTENTICADO answer is already written, so callers must
		// return without writing anything else.
		CredencialesTablet credenciales = peritajeService.comprobarCredenciales(gabineteId, personalId, token);
		if (credenciales == null) {
			noAutenticado(response);
			return null;
		}
		return credenciales.getPersonal();
	}

	private static void noAutenticado(HttpServletResponse response) {
		// Uses the error constructor, so completado stays false alongside NO_AUTENTICADO.
		JsonHelper.escribirObjetoJSON(response, new RespuestaTablet(RespuestaTablet.ErrorTablet.NO_AUTENTICADO, ERROR_CREDENCIALES));
	}

	private static void escribir(HttpServletResponse response, ObjectMapper mapper, Object objeto) throws IOException {
		// Content type and charset are set before the stream is taken and written, because headers
		// can no longer change once the body starts. This method takes the caller's mapper, and
		// write failures reach the handler as IOException.
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
		mapper.writeValue(response.getOutputStream(), objeto);
	}
}
