package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.espera.fromcaser;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Tratamiento.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;simpleType name="Tratamiento">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="ESTRELLA"/>
 *     &lt;enumeration value="ORO"/>
 *     &lt;enumeration value="PLATA"/>
 *     &lt;enumeration value="NORMAL"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
@XmlType(name = "Tratamiento")
@XmlEnum
public enum Tratamiento {

    /**
     * The constant names must match the schema enumeration values exactly, because value() and
     * fromValue() rely on name() and valueOf().
     */
    ESTRELLA, ORO, PLATA, NORMAL;

    public String value() {
        return name();
    }

    /**
     * Enum.valueOf is case-sensitive. It throws IllegalArgumentException for any unlisted value
     * and NullPointerException for null.
     */
    public static Tratamiento fromValue(String v) {
        return valueOf(v);
    }
}
