/*
 * Constant names are the XML text itself, so value() simply returns name().
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.nofirmada;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "PersonTypeCodeType")
@XmlEnum
public enum PersonTypeCodeType {

    A, C;

    public String value() {
	return name();
    }

    /**
     * valueOf throws IllegalArgumentException on unknown text and NullPointerException on null.
     */
    public static PersonTypeCodeType fromValue(String v) {
	return valueOf(v);
    }

}
