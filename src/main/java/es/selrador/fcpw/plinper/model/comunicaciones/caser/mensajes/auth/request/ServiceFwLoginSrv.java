/*
 * JAXB root element service.FwLoginSrv for the login request, marshalled from its single field,
 * the input map with user name and password.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.auth.request;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request of the Caser login service, "service.FwLoginSrv".
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"inputMap"})
@XmlRootElement(name = "service.FwLoginSrv")
public class ServiceFwLoginSrv {

    // When null, JAXB writes no inputMap element.
    protected EsCaserArchitSecurityMapsLoginInputMap inputMap;

    public void setInputMap(EsCaserArchitSecurityMapsLoginInputMap value) {
        this.inputMap = value;
    }

}
