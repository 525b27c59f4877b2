/*
 * Maps the invoice unit-of-measure codes between XML text and enum constants, and each constant
 * carries the exact string JAXB writes.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.nofirmada;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "UnitOfMeasureType")
@XmlEnum
public enum UnitOfMeasureType {

    @XmlEnumValue("Unidades")
    UNIDADES("Unidades"),
    @XmlEnumValue("Horas")
    HORAS("Horas"),
    @XmlEnumValue("Kilogramos")
    KILOGRAMOS("Kilogramos"),
    @XmlEnumValue("Litros")
    LITROS("Litros"),
    @XmlEnumValue("Otros")
    OTROS("Otros"),
    @XmlEnumValue("Cajas")
    CAJAS("Cajas");
    
    private final String value;

    UnitOfMeasureType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans all constants and matches case-sensitively, so "Horas" gives HORAS but "horas" throws.
     * A null argument matches nothing and also throws IllegalArgumentException.
     */
    public static UnitOfMeasureType fromValue(String v) {
        for (UnitOfMeasureType c : UnitOfMeasureType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
