/*
 * Maps document-type text in the XML to enum constants; three constants carry a spaced or
 * mixed-case XML form through XmlEnumValue. value() gives that text back, and fromValue reverses
 * it by scanning every constant.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.documentacion.fromcaser.adjuntos;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "TipoDoc")
@XmlEnum
public enum TipoDoc {

    PRESUPUESTO("PRESUPUESTO"),
    @XmlEnumValue("INFORME PERICIAL")
    INFORME_PERICIAL("INFORME PERICIAL"),
    @XmlEnumValue("AVISO SINIESTRO")
    AVISO_SINIESTRO("AVISO SINIESTRO"),
    GENERICA("GENERICA"),
    @XmlEnumValue("Fotografia")
    FOTOGRAFIA("Fotografia");

    private final String value;

    TipoDoc(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matching is exact and case-sensitive, so "fotografia" or null matches nothing and raises
     * IllegalArgumentException.
     */
    public static TipoDoc fromValue(String v) {
        for (TipoDoc c: TipoDoc.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
