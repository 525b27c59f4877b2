/*
 * Two-valued SI/NO enum bound by JAXB; each constant's name is its XML text, and value/fromValue
 * convert through that name.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informes.informepericial;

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
