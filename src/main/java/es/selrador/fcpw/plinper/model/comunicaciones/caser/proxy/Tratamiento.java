/*
 * Treatment levels bound to XML by constant name. value() returns name() and fromValue() uses
 * valueOf, so the text must match exactly, case included, or IllegalArgumentException is thrown.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.proxy;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlEnum
@XmlType(name = "Tratamiento", namespace = "common")
public enum Tratamiento {
    ESTRELLA, ORO, PLATA, NORMAL;

    public String value() {
        return name();
    }

    public static Tratamiento fromValue(String v) {
        return valueOf(v);
    }

}
