package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.auth.response;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Output map of the Caser login service; only its ObjectFactory names it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "es.caser.archit.security.maps.LoginOutputMap")
public class EsCaserArchitSecurityMapsLoginOutputMap {


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Token {

    }

}
