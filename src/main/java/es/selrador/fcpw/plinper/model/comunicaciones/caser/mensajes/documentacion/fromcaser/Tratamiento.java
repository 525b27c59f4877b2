package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.documentacion.fromcaser;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Tratamiento.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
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
 * 
 */
@XmlType(name = "Tratamiento")
@XmlEnum
public enum Tratamiento {

    /**
     * The schema text equals the constant names, so value() and fromValue() rely on name() and
     * valueOf().
     */
    ESTRELLA, ORO, PLATA, NORMAL;

    public String value() {
        return name();
    }

    /**
     * Unknown text throws IllegalArgumentException; null throws NullPointerException.
     */
    public static Tratamiento fromValue(String v) {
        return valueOf(v);
    }

}
