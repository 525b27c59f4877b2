package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Modality of the file: I for a single invoice.
 */
@XmlType(name = "ModalityType")
@XmlEnum
public enum ModalityType {

    I;

    public String value() {
        return name();
    }

    public static ModalityType fromValue(String v) {
        return valueOf(v);
    }

}
