/*
 * Maps the only correction-method description this enum allows to a Java constant, so that JAXB
 * writes and reads that exact text through @XmlEnumValue.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "CorrectionMethodDescriptionType")
@XmlEnum
public enum CorrectionMethodDescriptionType {

    @XmlEnumValue("Rectificación por diferencias")
    RECTIFICACIÓN_POR_DIFERENCIAS("Rectificación por diferencias");

    private final String value;

    CorrectionMethodDescriptionType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans every constant and compares text exactly, including case and accents. "Rectificación
     * por diferencias" returns the constant. "Rectificacion por diferencias" or null throws
     * IllegalArgumentException, which carries the input.
     */
    public static CorrectionMethodDescriptionType fromValue(String v) {
        for (CorrectionMethodDescriptionType c : CorrectionMethodDescriptionType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
