/*
 * Binds branch codes to enum constants for JAXB, with value() and fromValue() converting between a
 * constant and its two-digit code. The motor branch is spread over five constants with distinct
 * codes, so a comparison against AUTOS alone matches only code "14".
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.proxy;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlEnum
@XmlType(name = "IdRamo", namespace = "common")
public enum IdRamo {

    @XmlEnumValue("08")
    HOGAR_LEMANS("08"),
    @XmlEnumValue("11")
    ACCIDENTES("11"),
    @XmlEnumValue("16")
    TODO_RIESGO_CONSTRUCCION("16"),
    @XmlEnumValue("25")
    RESPONSABILIDAD_CIVIL("25"),
    @XmlEnumValue("29")
    VIDA_RIESGO_RENTAS_RESCATES("29"),
    @XmlEnumValue("30")
    HOGAR_CASER_PYMES("30"),
    @XmlEnumValue("24")
    PERDIDAS_PECUNIARIAS("24"),
    //Varios códigos corresponden al ramo de autos
    @XmlEnumValue("14")
    AUTOS("14"),
    @XmlEnumValue("01")
    AUTOS_ALT("01"),
    @XmlEnumValue("28")
    AUTOS_ALT_2("28"),
    @XmlEnumValue("55")
    AUTOS_ALT_3("55"),
    @XmlEnumValue("04")
    AUTOS_ALT_4("04");

    private final String value;

    IdRamo(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans values() in declaration order and returns the first equal code. All twelve codes are
     * distinct, so the order never changes the result; null or unknown codes throw
     * IllegalArgumentException.
     */
    static public IdRamo fromValue(String v) {
        for (IdRamo c: IdRamo.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
