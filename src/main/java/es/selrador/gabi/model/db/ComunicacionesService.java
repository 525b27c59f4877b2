/*
 * Keeps every intervention's communications as one JSON string in the json_files table under a
 * fixed key, through DBJsonFiles. obtenerComunicaciones reads that string back and picks one
 * intervention's list. Both directions use the same environment mapper.
 */
package es.selrador.gabi.model.db;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;

import es.selrador.fcpw.plinper.model.comunicaciones.Comunicacion;
import es.selrador.fcpw.plinper.model.expedientes.agenda.service.customs.ComunicacionesIntervenciones;
import es.selrador.gabi.util.ComunicacionHelper;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ComunicacionesService {

	private static final String COMUNICACIONES_JSON_NAME = "comunicaciones_intervenciones";
	
	/**
	 * Serialization or storage errors are only logged, so the caller can't tell whether the save
	 * happened.
	 */
	public static void save(ComunicacionesIntervenciones comunicaciones, Context context) {
		ObjectMapper mapper = ComunicacionHelper.getJSONMapperEntorno();
		try {		
			DBJsonFiles.saveJSON(COMUNICACIONES_JSON_NAME, mapper.writeValueAsString(comunicaciones), context);
		} catch (IOException e) {
			Log.e("MODEL", "Error al guardar comunicaciones", e);
		}
	}
	
	/**
	 * Returns null when nothing is stored (getJSON then gives an empty string), when parsing
	 * fails, or when there is no entry for intervencionId. The whole stored object is parsed on
	 * every call.
	 */
	public static List<Comunicacion> obtenerComunicaciones(Long intervencionId, Context context) { 
		List<Comunicacion> comunicaciones = null;

		String comunicacionesJSON = DBJsonFiles.getJSON(COMUNICACIONES_JSON_NAME, context);
		
		ObjectMapper mapper = ComunicacionHelper.getJSONMapperEntorno();

		try {
			if (StringUtils.isNotBlank(comunicacionesJSON))
			{
				//deserializar tabla de comunicaciones
				ComunicacionesIntervenciones comunicacionesJSONObj = mapper.readValue(comunicacionesJSON, ComunicacionesIntervenciones.class);
				
				//Obtener la lista de comunicaciones de la Intervención que nos interesa
				comunicaciones = comunicacionesJSONObj.getComunicaciones().get(intervencionId);
			}
		} catch (IOException e) {
			Log.e("MODEL", "Error al obtener placeholders de una intervención", e);
		}
		
		return comunicaciones;

	}
	
}
