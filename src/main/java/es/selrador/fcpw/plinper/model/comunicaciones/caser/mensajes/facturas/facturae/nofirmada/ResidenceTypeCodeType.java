/*
 * Each constant's name is also its XML text, and value() returns name() unchanged.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.nofirmada;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ResidenceTypeCodeType")
@XmlEnum
public enum ResidenceTypeCodeType {

    E, R, U;

    public String value() {
	return name();
    }

    /**
     * Matching is exact and case-sensitive: "e" throws IllegalArgumentException, and null throws
     * NullPointerException.
     */
    public static ResidenceTypeCodeType fromValue(String v) {
	return valueOf(v);
    }

}
