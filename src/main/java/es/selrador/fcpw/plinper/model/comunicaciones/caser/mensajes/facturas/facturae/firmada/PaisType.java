/*
 * Enumerates the address country codes; each constant is written as its own name, so ESP appears
 * as "ESP".
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Country codes (ISO 3166 alpha-3) used in addresses.
 */
@XmlType(name = "PaisType")
@XmlEnum
public enum PaisType {

    ESP;

    public String value() {
        return name();
    }

    /**
     * Any text but "ESP" makes valueOf throw IllegalArgumentException, and null makes it throw
     * NullPointerException.
     */
    public static PaisType fromValue(String v) {
        return valueOf(v);
    }

}
