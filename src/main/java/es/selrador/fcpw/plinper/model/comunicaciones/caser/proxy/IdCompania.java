/*
 * Binds each company code to an enum constant for JAXB, so the XML text "0001" maps to CASER.
 * value() gives the code back, and fromValue() finds the constant by scanning values().
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.proxy;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Clase Java para IdCompania.
 */
@XmlEnum
@XmlType(name = "IdCompania", namespace = "common")
public enum IdCompania {

    @XmlEnumValue("0001")
    CASER("0001"),
    @XmlEnumValue("0002")
    LEMANS("0002"),
    @XmlEnumValue("0009")
    MANRESA("0009"),
    @XmlEnumValue("0048")
    DUERO("0048");

    private final String value;

    IdCompania(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Compares the stored code with equals, so a null v never matches. Null and unknown codes both
     * end in IllegalArgumentException, whose message is the rejected code.
     */
    static public IdCompania fromValue(String v) {
        for (IdCompania c: IdCompania.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
