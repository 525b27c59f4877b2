/*
 * Enumerates the invoice currency; the XML text of each constant is its Java name, so EUR is
 * written as "EUR".
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Currency codes (ISO 4217) used in the invoice.
 */
@XmlType(name = "CurrencyCodeType")
@XmlEnum
public enum CurrencyCodeType {

    EUR;

    public String value() {
        return name();
    }

    /**
     * valueOf throws IllegalArgumentException for any other text, such as "eur", and
     * NullPointerException for null.
     */
    public static CurrencyCodeType fromValue(String v) {
        return valueOf(v);
    }

}
