package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A party that is a natural person; no caller fills it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IndividualType")
public class IndividualType {

}
