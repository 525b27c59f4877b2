/*
 * SI/NO enum for this package; JAXB writes each constant's name, and fromValue rejects any other
 * text through valueOf.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informes.informepericialdefensajuridica;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "sino")
@XmlEnum
public enum Sino {


    SI,

    NO;

    public String value() {
        return name();
    }

    public static Sino fromValue(String v) {
        return valueOf(v);
    }

}
