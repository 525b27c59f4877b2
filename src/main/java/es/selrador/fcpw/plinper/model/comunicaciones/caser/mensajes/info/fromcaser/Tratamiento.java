package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.info.fromcaser;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Esta clase corresponde al valor de tratamiento en el expediente.
 * 
 */
@XmlType(name = "Tratamiento", namespace = "common")
@XmlEnum
public enum Tratamiento {

    ESTRELLA, ORO, PLATA, NORMAL;

    public String value() {
        return name();
    }

    /**
     * valueOf is case-sensitive. An unknown name or null throws an exception instead of returning
     * null.
     */
    public static Tratamiento fromValue(String v) {
        return valueOf(v);
    }

}
