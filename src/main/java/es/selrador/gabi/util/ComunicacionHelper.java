/*
 * Builds three Jackson ObjectMappers on first use. They share one configuration and differ in the
 * module each registers, and the main mapper also accepts single values where arrays are expected.
 * Each getter creates its mapper once and returns the same instance afterwards. As a result, any
 * setting a caller changes on a returned mapper affects every later user.
 */
package es.selrador.gabi.util;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.util.ISO8601DateFormat;

import es.selrador.fcpw.plinper.controller.peritaje.helpers.json.ModuloDescargarAgenda;
import es.selrador.fcpw.plinper.controller.peritaje.helpers.json.ModuloDescargarAgendaProxima;
import es.selrador.fcpw.plinper.controller.peritaje.helpers.json.ModuloDescargarEntorno;

import java.util.Calendar;

/**
 * Clase de utilidades que proporciona los ObjectMapper JSON configurados.
 */
public final class ComunicacionHelper {

        /**
         * Cached instances, null until their getter first runs.
         */
        private static ObjectMapper mapper;
        private static ObjectMapper mapperEntorno;
        private static ObjectMapper mapperProximaAgenda;

    /**
     * Prevents instantiation; the class is used only through its static methods.
     */
    private ComunicacionHelper() {
    }

    public static ObjectMapper getJSONMapper() {
        if (mapper == null) {
            mapper = new ObjectMapper();
            // Empty beans are written as {} instead of failing, and dates are written as ISO-8601
            // text rather than epoch numbers.
            mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
            mapper.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
            // Unknown JSON properties are skipped, and a single value where a list is expected
            // becomes a one-element list: {"a":1} read as a List gives one element.
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
            ISO8601DateFormat df = new ISO8601DateFormat();
            mapper.setDateFormat(df);
            // The device's default time zone is captured once here; later changes to it do not
            // reach this mapper.
            mapper.setTimeZone(Calendar.getInstance().getTimeZone());
            // Order matters. All accessors are turned off first, then fields of any visibility are
            // turned on, so only fields are read and written and auto-detected getters, setters
            // and creators are ignored. In the reverse order, the NONE call would turn fields off
            // again.
            mapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
            mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
            mapper.registerModule(new ModuloDescargarAgenda());
        }
        return mapper;
    }

    public static ObjectMapper getJSONMapperEntorno() {
        if (mapperEntorno == null) {
            mapperEntorno = new ObjectMapper();
            mapperEntorno.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
            mapperEntorno.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
            // Same settings as the main mapper, except that single values are not turned into
            // arrays.
            mapperEntorno.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            ISO8601DateFormat df = new ISO8601DateFormat();
            mapperEntorno.setDateFormat(df);
            mapperEntorno.setTimeZone(Calendar.getInstance().getTimeZone());
            mapperEntorno.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
            mapperEntorno.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
            mapperEntorno.registerModule(new ModuloDescargarEntorno());
        }
        return mapperEntorno;
    }

    public static ObjectMapper getJSONMapperAgendaProxima() {
        if (mapperProximaAgenda == null) {
            mapperProximaAgenda = new ObjectMapper();
            mapperProximaAgenda.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
            mapperProximaAgenda.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
            // Same base settings as getJSONMapperEntorno; only the registered module differs.
            mapperProximaAgenda.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            ISO8601DateFormat df = new ISO8601DateFormat();
            mapperProximaAgenda.setDateFormat(df);
            mapperProximaAgenda.setTimeZone(Calendar.getInstance().getTimeZone());
            mapperProximaAgenda.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
            mapperProximaAgenda.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
            mapperProximaAgenda.registerModule(new ModuloDescargarAgendaProxima());
        }
        return mapperProximaAgenda;
    }

}
