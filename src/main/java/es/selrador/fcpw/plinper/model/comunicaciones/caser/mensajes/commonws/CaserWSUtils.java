/*
 * Wraps a single value in a TypeValue that pairs a type label with the value as a string. It takes
 * Integer, Long, String, byte[] or Calendar values. A null input still yields a TypeValue, with an
 * empty value and the type label kept. Byte arrays are Base64 encoded. Calendars are labelled
 * "String" and formatted with a day-first pattern.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.commonws;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.xml.bind.DatatypeConverter;

public class CaserWSUtils {

    private static TypeValue getTypeValue() {
        return new TypeValue();
    }

    public static TypeValue createTypeValue(Integer v) {
        TypeValue res = getTypeValue();
        res.type = "Integer";
        // A null Integer becomes "" rather than "null", so the element is still emitted with the
        // "Integer" label.
        res.value = v == null ? "" : v.toString();
        return res;
    }

    public static TypeValue createTypeValue(Long v) {
        TypeValue res = getTypeValue();
        res.type = "Long";
        res.value = v == null ? "" : v.toString();
        return res;
    }

    public static TypeValue createTypeValue(String v) {
        TypeValue res = getTypeValue();
        res.type = "String";        
        res.value = v == null ? "" : v.toString();
        return res;
    }

    public static TypeValue createTypeValue(byte[] v) {
        TypeValue res = getTypeValue();
        res.type = "byte[]";
        // Codificamos en Base64 el contenido binario.
        res.value = v == null ? "" : DatatypeConverter.printBase64Binary(v);
        return res;
    }

    /**
     * soloFecha picks between the date-only pattern and the pattern with hours and minutes.
     */
    public static TypeValue createTypeValue(Calendar c, boolean soloFecha) {
        TypeValue res = getTypeValue();
        res.type = "String";
        res.value = c == null ? "" : getFormatoFechas(soloFecha).format(c.getTime());
        return res;
    }

    public static DateFormat getFormatoFechas(boolean soloFecha) {
        // A new SimpleDateFormat is built on every call, so callers never share one (the class is
        // not thread-safe); it uses the JVM default time zone.
        return soloFecha ? new SimpleDateFormat("dd/MM/yyyy") : new SimpleDateFormat("dd/MM/yyyy HH:mm");
    }
}
