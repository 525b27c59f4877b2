/*
 * Turns Double values into decimal text with a fixed pattern for the XML, using two decimals by
 * default. Subclasses pass a different pattern through the protected constructor, and marshal is
 * final, so the pattern is the only thing they can change.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.xmladapter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class DecimalAdapter extends XmlAdapter<String, Double> {

    private static final char SEPARADOR_DECIMAL = '.';

    private final String patron;

    public DecimalAdapter() {
        this("0.00");
    }

    protected DecimalAdapter(String patron) {
        this.patron = patron;
    }

    @Override
    public final String marshal(Double d) throws Exception {
        // Null and zero, including -0.0, return the pattern text itself, e.g. "0.00" or
        // "0.000000".
        if (d == null || d.doubleValue() == 0.0) {
            return patron;
        } else {
            DecimalFormat formatter = new DecimalFormat(patron);
            DecimalFormatSymbols simbolos = formatter.getDecimalFormatSymbols();
            // Forcing '.' keeps the output independent of the default locale, which could
            // otherwise supply ',' as the separator. For example, 1234.5 becomes "1234.50".
            simbolos.setDecimalSeparator(SEPARADOR_DECIMAL);
            formatter.setDecimalFormatSymbols(simbolos);
            return formatter.format(d);
        }
    }

    /**
     * Metodo no utilizado / no implementado
     */
    @Override
    public Double unmarshal(String s) throws Exception {
        return null;
    }
}
