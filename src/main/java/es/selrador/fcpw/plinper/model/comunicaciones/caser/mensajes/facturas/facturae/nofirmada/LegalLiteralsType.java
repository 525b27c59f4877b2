package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.nofirmada;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Type LegalLiteralsType of the unsigned invoice format; only its ObjectFactory names it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LegalLiteralsType")
public class LegalLiteralsType {

}
