/*
 * Writes JSON bodies to servlet responses and builds Jackson ObjectMapper instances. getJSONMapper
 * creates a new base mapper that ignores unknown properties, allows empty beans and writes dates
 * through ISO8601DateFormat. Each getJSONMapperXxx method starts from that base and registers one
 * module. Some of them also limit detection to fields and add a Hibernate3Module. Every call
 * returns a new mapper, so a caller may change it without affecting other callers. The writing
 * methods set the JSON content type and UTF-8, and log an IOException instead of throwing it.
 */
package es.selrador.fcpw.plinper.controller.peritaje.helpers;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.util.ISO8601DateFormat;
import com.fasterxml.jackson.datatype.hibernate3.Hibernate3Module;

import es.selrador.fcpw.plinper.controller.expedientes.intervencion.json.ModuloAccesosDirectos;
import es.selrador.fcpw.plinper.controller.expedientes.intervencion.json.ModuloEmailInterno;
import es.selrador.fcpw.plinper.controller.expedientes.intervencion.json.ModuloHitos;
import es.selrador.fcpw.plinper.controller.expedientes.intervencion.json.ModuloHonorarios;
import es.selrador.fcpw.plinper.controller.expedientes.intervencion.json.ModuloLiquidacionFacturable;
import es.selrador.fcpw.plinper.controller.expedientes.intervencion.json.ModuloMetadatosTiposIntervencion;
import es.selrador.fcpw.plinper.controller.expedientes.intervencion.json.ModuloResumenEconomicoIntervencion;
import es.selrador.fcpw.plinper.controller.expedientes.intervencion.json.ModuloValoracionAutos;
import es.selrador.fcpw.plinper.controller.expedientes.intervencion.json.ModuloValoracionDiversos;
import es.selrador.fcpw.plinper.controller.peritaje.helpers.json.ModuloDescargarAgenda;
import es.selrador.fcpw.plinper.controller.peritaje.helpers.json.ModuloDescargarAgendaProxima;
import es.selrador.fcpw.plinper.controller.peritaje.helpers.json.ModuloDescargarEntorno;
import es.selrador.fcpw.plinper.controller.peritaje.helpers.json.ModuloSubirAgenda;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsonHelper {

    private static Logger log = LoggerFactory.getLogger(JsonHelper.class);

    /**
     * Sends an already serialized string unchanged, with no mapper involved. The writer is closed
     * after printing, and an IOException from getWriter is only logged.
     */
    public static void escribirRespuestaJSON(HttpServletResponse response, String respuesta) {
        response.setContentType("application/json");
        response.setCharacterEncoding("UTF-8");

        try {
            PrintWriter writer = response.getWriter();
            writer.print(respuesta);
            writer.close();
        } catch (IOException e) {
            log.error("Error escribiendo la respuesta.", e);
        }
    }

    /**
     * Map keys become JSON property names through the base mapper.
     */
    public static void escribirMapJSON(HttpServletResponse response, Map<String, Object> respuesta) {
        escribirObjetoJSON(response, respuesta);
    }

    /**
     * Wraps one value in a single-entry map so the body is always an object; for example, nombre
     * "ok" with valor true is written as {"ok":true}.
     */
    public static void escribirRespuestaJSONUnSoloValor(HttpServletResponse response, String nombre, Object valor) {
        escribirObjetoJSON(response, Collections.singletonMap(nombre, valor));
    }

    /**
     * Serializes with a new base mapper straight to the output stream, so no module-specific
     * serializers apply here. The content type is set before the stream is obtained.
     */
    public static void escribirObjetoJSON(HttpServletResponse response, Object objetoJSON) {
        response.setContentType("application/json");
        response.setCharacterEncoding("UTF-8");

        try {
            getJSONMapper().writeValue(response.getOutputStream(), objetoJSON);
        } catch (IOException e) {
            log.error("Error escribiendo la respuesta.", e);
        }
    }

    /**
     * Breaks every "</" sequence: a value containing "</script>" becomes "<\/script>". A JSON
     * parser reads this back as the same string, but HTML does not see it as a closing tag. Null
     * or blank input is returned as is.
     */
    public static String escapeForJSP(String target) {
        if (StringUtils.isBlank(target))
            return target;

        return target.replace("</", "<\\/");
    }

    /**
     * Each call builds a separate mapper. The time zone is read from Calendar's default when the
     * mapper is built, not when it is used.
     */
    public static ObjectMapper getJSONMapper() {
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);//no fallar al encontrar un bean vacio (empty)
        mapper.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);//no escribir las fechas como timestamps
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);//tolerancia de campos desconocidos al mapear el objeto
        mapper.setDateFormat(new ISO8601DateFormat());
        mapper.setTimeZone(Calendar.getInstance().getTimeZone());

        return mapper;
    }

    public static ObjectMapper getJSONMapperSubirAgenda() {
        ObjectMapper jsonMapper = getJSONMapper();
        jsonMapper.registerModule(new ModuloSubirAgenda());
        // Order matters: ALL is closed first and FIELD is reopened after it. If the calls were
        // reversed, the ALL call would hide fields too.
        jsonMapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
        jsonMapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
        jsonMapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);

        Hibernate3Module hibernateModule = new Hibernate3Module();
        hibernateModule.configure(Hibernate3Module.Feature.FORCE_LAZY_LOADING, true);
        hibernateModule.configure(Hibernate3Module.Feature.USE_TRANSIENT_ANNOTATION, false);
        jsonMapper.registerModule(hibernateModule);

        return jsonMapper;
    }

    /**
     * Same field-only visibility and Hibernate options as the upload mapper, but a single value is
     * not accepted in place of an array.
     */
    public static ObjectMapper getJSONMapperDescargarAgenda() {
        ObjectMapper jsonMapper = getJSONMapper();
        jsonMapper.registerModule(new ModuloDescargarAgenda());
        jsonMapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
        jsonMapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

        Hibernate3Module hibernateModule = new Hibernate3Module();
        hibernateModule.configure(Hibernate3Module.Feature.FORCE_LAZY_LOADING, true);
        hibernateModule.configure(Hibernate3Module.Feature.USE_TRANSIENT_ANNOTATION, false);
        jsonMapper.registerModule(hibernateModule);

        return jsonMapper;
    }

    /**
     * Matches getJSONMapperDescargarAgenda except for its module and transient handling.
     */
    public static ObjectMapper getJSONMapperDescargarAgendaProxima() {
        ObjectMapper jsonMapper = getJSONMapper();
        jsonMapper.registerModule(new ModuloDescargarAgendaProxima());
        jsonMapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
        jsonMapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

        Hibernate3Module hibernateModule = new Hibernate3Module();
        hibernateModule.configure(Hibernate3Module.Feature.FORCE_LAZY_LOADING, true);
        // Enabled here, so members marked @Transient are left out of this mapper's output, unlike
        // the other Hibernate-aware mappers.
        hibernateModule.configure(Hibernate3Module.Feature.USE_TRANSIENT_ANNOTATION, true);
        jsonMapper.registerModule(hibernateModule);

        return jsonMapper;
    }

    /**
     * This mapper and the similar ones below keep default getter and setter detection and the base
     * settings, and add only their module.
     */
    public static ObjectMapper getJSONMapperMetadatosTiposIntervencion() {
        ObjectMapper jsonMapper = getJSONMapper();
        jsonMapper.registerModule(new ModuloMetadatosTiposIntervencion());

        return jsonMapper;
    }

    public static ObjectMapper getJSONMapperValoracionDiversos() {
        ObjectMapper jsonMapper = getJSONMapper();
        jsonMapper.registerModule(new ModuloValoracionDiversos());

        return jsonMapper;
    }
    
    public static ObjectMapper getJSONMapperValoracionAutos() {
        ObjectMapper jsonMapper = getJSONMapper();
        jsonMapper.registerModule(new ModuloValoracionAutos());

        return jsonMapper;
    }    
    
	/**
	 * Shared by HonorariosJsonHelper for both writing the page JSON and parsing it back in
	 * fusionar, so the module must handle both directions.
	 */
	public static ObjectMapper getJSONMapperHonorarios() {
		ObjectMapper jsonMapper = getJSONMapper();
		jsonMapper.registerModule(new ModuloHonorarios());

		return jsonMapper;
	}
	
	public static ObjectMapper getJSONMapperHitos() {
		ObjectMapper jsonMapper = getJSONMapper();
		jsonMapper.registerModule(new ModuloHitos());

		return jsonMapper;
	}
	
	public static ObjectMapper getJSONMapperAccesosDirectos() {
		ObjectMapper jsonMapper = getJSONMapper();
		jsonMapper.registerModule(new ModuloAccesosDirectos());

		return jsonMapper;
	}
	
	/**
	 * Replaces the ISO-8601 format with a two-digit day, two-digit month and four-digit year
	 * separated by slashes. Dates therefore lose their time of day when written, and incoming
	 * dates must use this pattern.
	 */
	public static ObjectMapper getJSONMapperLiquidacionFacturable() {
		ObjectMapper jsonMapper = getJSONMapper();
		jsonMapper.registerModule(new ModuloLiquidacionFacturable());
		jsonMapper.setDateFormat(new SimpleDateFormat("dd/MM/yyyy"));

		return jsonMapper;
	}	
	
	public static ObjectMapper getJSONMapperResumenEconomicoIntervencion() {
		ObjectMapper jsonMapper = getJSONMapper();
		jsonMapper.registerModule(new ModuloResumenEconomicoIntervencion());

		return jsonMapper;
	}
	
    /**
     * Field-only, Hibernate-aware setup identical to getJSONMapperDescargarAgenda apart from the
     * registered module.
     */
    public static ObjectMapper getJSONMapperDescargarEntorno() {
        ObjectMapper jsonMapper = getJSONMapper();
        jsonMapper.registerModule(new ModuloDescargarEntorno());
        jsonMapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
        jsonMapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

        Hibernate3Module hibernateModule = new Hibernate3Module();
        hibernateModule.configure(Hibernate3Module.Feature.FORCE_LAZY_LOADING, true);
        hibernateModule.configure(Hibernate3Module.Feature.USE_TRANSIENT_ANNOTATION, false);
        jsonMapper.registerModule(hibernateModule);

        return jsonMapper;
    }	
    
	/**
	 * Base settings plus ModuloEmailInterno only, with default property detection.
	 */
	public static ObjectMapper getJSONMapperIntervinienteEmail() {
		ObjectMapper jsonMapper = getJSONMapper();
		jsonMapper.registerModule(new ModuloEmailInterno());

		return jsonMapper;
	}    
}
