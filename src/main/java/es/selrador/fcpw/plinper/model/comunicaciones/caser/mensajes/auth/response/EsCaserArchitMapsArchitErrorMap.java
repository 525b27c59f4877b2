package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.auth.response;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Error map of a Caser service response; only its ObjectFactory names it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "es.caser.archit.maps.ArchitErrorMap")
public class EsCaserArchitMapsArchitErrorMap {

}
