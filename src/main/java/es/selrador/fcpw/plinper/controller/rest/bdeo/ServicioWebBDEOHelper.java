/*
 * Looks up an intervention by the case reference in an incoming BDEO payload, then finds the visit
 * whose videoperitation session identifier matches the payload id. It updates that visit's state
 * and media and stores the raw payload as a JSON document on the intervention.
 * actualizarExpediente drives the flow. It throws a ServicioRestException when the intervention or
 * the visit is missing, otherwise calls actualizarVisita before guardarRespuesta and returns the
 * intervention's expediente. The visit's assigned perito is the acting user for the visit update
 * and the owner of the stored document.
 */
package es.selrador.fcpw.plinper.controller.rest.bdeo;

import com.fasterxml.jackson.databind.ObjectMapper;

import es.selrador.fcpw.plinper.controller.peritaje.helpers.JsonHelper;
import es.selrador.fcpw.plinper.controller.rest.bdeo.dto.InterventionDTO;
import es.selrador.fcpw.plinper.controller.rest.error.CodigoErrorWS;
import es.selrador.fcpw.plinper.controller.rest.error.ServicioRestException;
import es.selrador.fcpw.plinper.model.control.gabinete.service.exceptions.SuperadoLimiteIntervencionesException;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DocumentoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.DocumentoIntervencionService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.IntervencionService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.VisitaService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.SesionVideoperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.exception.VideoperitacionException;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.service.SesionVideoperitacionService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Clase con los métodos necesarios para actualizar el expediente con la información recibida desde BDEO.
 *
 */
@Component
public class ServicioWebBDEOHelper {

	private static final Logger LOG = LoggerFactory.getLogger(ServicioWebBDEOHelper.class);

	@Autowired
	private DocumentoIntervencionService documentoIntervencionService;

	@Autowired
	private IntervencionService intervencionService;

	@Autowired
	private SesionVideoperitacionService sesionVideoperitacionService;

	@Autowired
	private VisitaService visitaService;

	/**
	 * Mapper used to serialise the payload; guardarRespuesta replaces it with the one from
	 * JsonHelper on each call.
	 */
	private ObjectMapper mapper = new ObjectMapper();

	/**
	 * Método que busca la intervención y la visita a actualizar en función de parámetros recibidos.
	 * @param dto
	 * @throws SuperadoLimiteIntervencionesException
	 * @throws VideoperitacionException
	 */
	public Expediente actualizarExpediente(InterventionDTO dto) throws SuperadoLimiteIntervencionesException, VideoperitacionException, ServicioRestException {

		// No other lookup is tried; a missing intervention ends the call with
		// INTERVENCION_NO_ENCONTRADA, carrying the case reference.
		Intervencion intervencion = intervencionService.findIntervencionBDEOByCaseReference(dto.getCaseReference());
		if (intervencion == null) {
			LOG.info("No se ha encontrado ninguna intervención con el código {}", dto.getCaseReference());
			throw new ServicioRestException(CodigoErrorWS.INTERVENCION_NO_ENCONTRADA, dto.getCaseReference());
		}

		Visita visita = null;
		// The double cast goes through the raw List so the returned list can be iterated as
		// sessions. The first session whose identifier equals the payload id, ignoring case,
		// supplies the visit; StringUtils.equalsIgnoreCase also treats two nulls as equal.
		for (SesionVideoperitacion sesionVideoperitacion : (List<SesionVideoperitacion>) (List) sesionVideoperitacionService.getByIntervencionId(intervencion.getId())) {
			if (StringUtils.equalsIgnoreCase(dto.getId(), sesionVideoperitacion.getIdentificadorVideoperitacion())) {
				visita = sesionVideoperitacion.getVisita();
				break;
			}
		}

		if (visita == null) {
			LOG.info("No se ha encontrado ninguna visita con el identificador de teleperitación {} en la intervención {}", dto.getId(), intervencion.getId());
			throw new ServicioRestException(CodigoErrorWS.VISITA_NO_ENCONTRADA, dto.getId());
		}

		// The visit is updated before the payload is stored, so a storage failure cannot undo the
		// visit change, while an exception from actualizarVisita stops the call before any
		// document is created.
		actualizarVisita(dto, visita);
		guardarRespuesta(intervencion, visita.getPeritoAsignado(), dto);

		return intervencion.getExpediente();
	}

	/**
	 * Método que actualiza una visita a partir de un JSON.
	 * @param dto
	 * @param visita
	 * @throws SuperadoLimiteIntervencionesException
	 * @throws VideoperitacionException
	 */
	private void actualizarVisita(InterventionDTO dto, Visita visita) throws SuperadoLimiteIntervencionesException, VideoperitacionException {

		// Without a status nothing is changed or saved, even when images or videos are present.
		if (dto.getStatus() != null) {
			// Status 1 maps to PENDIENTE, 3 to REALIZADA and 4 to ANULADA; any other value, such
			// as 2, keeps the current state but still saves the visit with its media.
			if (dto.getStatus().equals(1)) {
				visita.setEstado(Visita.Estado.PENDIENTE);
			} else if (dto.getStatus().equals(3)) {
				visita.setEstado(Visita.Estado.REALIZADA);
			} else if (dto.getStatus().equals(4)) {
				visita.setEstado(Visita.Estado.ANULADA);
			}

			// Only non-empty media collections are added, so an empty images list sends no
			// "images" entry at all.
			Map<String, Object> parametros= new HashMap<String, Object>(3);

			if (dto.getImages() != null && !dto.getImages().isEmpty()) {
				parametros.put("images", dto.getImages());
			}

			if (dto.getVideos() != null && !dto.getVideos().isEmpty()) {
				parametros.put("videos", dto.getVideos());
			}

			// The assigned perito's id is passed as the acting user, so the visit needs an
			// assigned perito here.
			visitaService.actualizarVisita(visita.getPeritoAsignado().getId(), visita, parametros);
		}
	}

	/**
	 * Método que guarda el JSON recibido en un documento de la intervención.
	 * @param interv
	 * @param peridoAsignado
	 * @param interventionDTO
	 */
	private void guardarRespuesta(Intervencion interv, Personal peridoAsignado, InterventionDTO interventionDTO) {
		try {
			// The document records the upload time, the assigned perito and the type BDEO_JSON.
			// Its content is the whole DTO serialised back to JSON and named after the payload
			// code, so code "ABC" gives "ABC.json".
			DocumentoIntervencion doc = new DocumentoIntervencion();
			doc.setIntervencion(interv);
			doc.setFechaSubida(Calendar.getInstance());
			doc.setDescripcion("Fichero JSON recibido desde BDEO");
			doc.setPersonal(peridoAsignado);
			doc.setTipo(DocumentoIntervencion.TipoDocumento.BDEO_JSON);
			mapper = JsonHelper.getJSONMapper();

			documentoIntervencionService.crear(doc, new ByteArrayInputStream(mapper.writeValueAsBytes(interventionDTO)), interventionDTO.getCode() + ".json");
			// The intervention is given the document and saved only after crear has returned
			// without an exception.
			interv.getDocumentos().add(doc);
			intervencionService.actualizarIntervencion(interv);

		} catch (IOException e) {
			// A serialisation or storage failure is only logged; the caller still receives the
			// expediente and the visit update stays.
			LOG.error("Error al guardar respuesta", e);
		}
	}
}
