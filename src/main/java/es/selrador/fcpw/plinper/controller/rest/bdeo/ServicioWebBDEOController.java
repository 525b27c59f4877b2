/*
 * Receives a JSON notification about a video inspection, updates the matching expediente through
 * ServicioWebBDEOHelper and answers with the case reference and that expediente's code. Errors
 * leave the handler as exceptions. The two ExceptionHandler methods turn them into an HTTP status
 * and a body, built by resposta, that holds the CodigoErrorWS number and the message.
 */
package es.selrador.fcpw.plinper.controller.rest.bdeo;

import es.selrador.fcpw.plinper.controller.rest.bdeo.dto.InterventionDTO;
import es.selrador.fcpw.plinper.controller.rest.error.CodigoErrorWS;
import es.selrador.fcpw.plinper.controller.rest.error.ServicioRestException;
import es.selrador.fcpw.plinper.model.control.gabinete.service.exceptions.SuperadoLimiteIntervencionesException;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.exception.VideoperitacionException;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Servicio REST al que BDEO notifica los cambios de una videoperitación (/rest/bdeo/...): la
 * visita se actualiza con ServicioWebBDEOHelper. Los errores vuelven como JSON con su código
 * (CodigoErrorWS).
 */
@Controller
@RequestMapping("/bdeo")
public class ServicioWebBDEOController {

	private static final Logger LOG = LoggerFactory.getLogger(ServicioWebBDEOController.class);

	@Autowired
	private ServicioWebBDEOHelper servicioWebBDEOHelper;

	@RequestMapping(value = "/intervention", method = RequestMethod.POST, consumes = "application/json", produces = "application/json")
	@ResponseBody
	public Map<String, Object> actualizarIntervencion(@RequestBody InterventionDTO dto)
			throws ServicioRestException, SuperadoLimiteIntervencionesException, VideoperitacionException {
		// A blank or missing case is rejected before the helper runs. It becomes CAMPO_OBLIGATORIO
		// with dato "case", which gives the message "CAMPO_OBLIGATORIO: case" and HTTP 400.
		if (StringUtils.isBlank(dto.getCaseReference())) {
			throw new ServicioRestException(CodigoErrorWS.CAMPO_OBLIGATORIO, "case");
		}
		Expediente expediente = servicioWebBDEOHelper.actualizarExpediente(dto);
		// LinkedHashMap keeps "case" before "expediente" in the JSON.
		Map<String, Object> resposta = new LinkedHashMap<String, Object>();
		resposta.put("case", dto.getCaseReference());
		// A null expediente from the helper still produces a 200 answer, with expediente null.
		resposta.put("expediente", expediente == null ? null : expediente.getCodigo());
		return resposta;
	}

	@ExceptionHandler(ServicioRestException.class)
	public ResponseEntity<Map<String, Object>> erro(ServicioRestException e) {
		HttpStatus estado;
		// Only four codes get their own status; every other CodigoErrorWS value falls through to
		// 500.
		switch (e.getCodigoError()) {
		case USUARIO_INCORRECTO:
			estado = HttpStatus.UNAUTHORIZED;
			break;
		case INTERVENCION_NO_ENCONTRADA:
		case VISITA_NO_ENCONTRADA:
			estado = HttpStatus.NOT_FOUND;
			break;
		case CAMPO_OBLIGATORIO:
			estado = HttpStatus.BAD_REQUEST;
			break;
		default:
			estado = HttpStatus.INTERNAL_SERVER_ERROR;
		}
		return resposta(estado, e.getCodigoError(), e.getMessage());
	}

	@ExceptionHandler({ SuperadoLimiteIntervencionesException.class, VideoperitacionException.class })
	public ResponseEntity<Map<String, Object>> erroInterno(Exception e) {
		// Only these internal failures are logged; ServicioRestException answers are not.
		LOG.error("Error actualizando la videoperitación desde BDEO", e);
		return resposta(HttpStatus.INTERNAL_SERVER_ERROR, CodigoErrorWS.ERRO_INTERNO, e.getMessage());
	}

	private static ResponseEntity<Map<String, Object>> resposta(HttpStatus estado, CodigoErrorWS codigo, String mensaxe) {
		// Ordered map, so "codigo" comes before "error" in the body.
		Map<String, Object> corpo = new LinkedHashMap<String, Object>();
		corpo.put("codigo", codigo.getCodigo());
		corpo.put("error", mensaxe);
		return new ResponseEntity<Map<String, Object>>(corpo, estado);
	}
}
