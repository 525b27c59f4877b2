package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.xmladapter;

import java.text.SimpleDateFormat;

import javax.xml.bind.annotation.adapters.XmlAdapter;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Permite serializar las fechas al formato requerido por el XML de la factura.
 * No lleva caché.
 */
public class XmlCalendarAdapter extends XmlAdapter<String, XMLGregorianCalendar> {

        private final String PATRON = "yyyy-MM-dd";

        /**
         * Convierte un calendar a String. No se hace caché.
         *
         * @return Get the Date. Format YYYY-MM-DD.
         * @throws Exception
         */
        @Override
        public String marshal(XMLGregorianCalendar calendar) throws Exception {
            // A null calendar gives null, so JAXB omits the element.
            if (calendar == null) {
                return null;
            }
            // Uses a new formatter per call because SimpleDateFormat is not thread-safe. The day
            // is taken in the JVM default time zone, not the calendar's own offset.
            SimpleDateFormat formato = new SimpleDateFormat(PATRON);
            return formato.format(calendar.toGregorianCalendar().getTime());
        }

        /**
         * Método no implementado
         */
        @Override
        public XMLGregorianCalendar unmarshal(String v) throws Exception {
            return null;
        }

}
