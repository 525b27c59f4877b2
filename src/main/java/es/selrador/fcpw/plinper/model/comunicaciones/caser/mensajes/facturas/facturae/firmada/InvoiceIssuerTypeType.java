/*
 * Lists who issued the invoice. The XML text is the constant name in both directions.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "InvoiceIssuerTypeType")
@XmlEnum
public enum InvoiceIssuerTypeType {


    EM,

    /**
     * Receiver
     * 
     */
    RE,

    /**
     * Third party
     * 
     */
    TE;

    public String value() {
        return name();
    }

    /**
     * Enum.valueOf lookup: "RE" gives RE, while "re" throws IllegalArgumentException.
     */
    public static InvoiceIssuerTypeType fromValue(String v) {
        return valueOf(v);
    }

}
