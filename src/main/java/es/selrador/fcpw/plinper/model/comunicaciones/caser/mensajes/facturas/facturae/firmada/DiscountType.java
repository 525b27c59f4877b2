package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A discount on an amount; no caller fills it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiscountType")
public class DiscountType {

}
