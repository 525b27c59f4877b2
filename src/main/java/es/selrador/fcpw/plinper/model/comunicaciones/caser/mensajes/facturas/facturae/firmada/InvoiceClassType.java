/*
 * Single-constant enum whose XML text is the constant's own name in both directions.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "InvoiceClassType")
@XmlEnum
public enum InvoiceClassType {

    OO;

    public String value() {
        return name();
    }

    /**
     * Unknown text throws IllegalArgumentException, and null throws NullPointerException.
     */
    public static InvoiceClassType fromValue(String v) {
        return valueOf(v);
    }

}
