package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.auth.response;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response of the Caser login service; only its ObjectFactory names it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "service.FwLoginSrv")
public class ServiceFwLoginSrv {

}
