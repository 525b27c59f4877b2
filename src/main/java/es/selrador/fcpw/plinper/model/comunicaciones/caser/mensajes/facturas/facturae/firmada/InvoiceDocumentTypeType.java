/*
 * Single-constant document-type enum whose XML text is the constant name.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "InvoiceDocumentTypeType")
@XmlEnum
public enum InvoiceDocumentTypeType {

    FC;

    public String value() {
        return name();
    }

    /**
     * Enum.valueOf does an exact, case-sensitive match, so "fc" throws IllegalArgumentException.
     */
    public static InvoiceDocumentTypeType fromValue(String v) {
        return valueOf(v);
    }

}
