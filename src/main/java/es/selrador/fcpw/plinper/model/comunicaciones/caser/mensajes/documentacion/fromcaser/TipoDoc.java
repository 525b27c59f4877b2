package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.documentacion.fromcaser;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for TipoDoc.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="TipoDoc">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="PRESUPUESTO"/>
 *     &lt;enumeration value="INFORME PERICIAL"/>
 *     &lt;enumeration value="AVISO SINIESTRO"/>
 *     &lt;enumeration value="GENERICA"/>
 *     &lt;enumeration value="Fotografia"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "TipoDoc")
@XmlEnum
public enum TipoDoc {

    /**
     * PRESUPUESTO and GENERICA need no XmlEnumValue because their names equal the schema text. The
     * other three differ by a space or by case.
     */
    PRESUPUESTO("PRESUPUESTO"), @XmlEnumValue("INFORME PERICIAL") INFORME_PERICIAL("INFORME PERICIAL"),
    @XmlEnumValue("AVISO SINIESTRO") AVISO_SINIESTRO("AVISO SINIESTRO"), GENERICA("GENERICA"),
    @XmlEnumValue("Fotografia") FOTOGRAFIA("Fotografia");
    private final String value;

    TipoDoc(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches on the schema text, not the constant name: INFORME PERICIAL is found, while
     * INFORME_PERICIAL or null throws IllegalArgumentException.
     */
    public static TipoDoc fromValue(String v) {
        for (TipoDoc c : TipoDoc.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
