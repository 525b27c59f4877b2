/*
 * A JAXB registry for the login request types, found through @XmlRegistry. Each method returns a
 * new, empty object and shares no state with the others, so the caller has to set every value and
 * link the parts.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.auth.request;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    /**
     * Username and Password are nested types of the input map, so they are created here one by one
     * and attached to the map later with its setters.
     */
    public EsCaserArchitSecurityMapsLoginInputMap.Username createEsCaserArchitSecurityMapsLoginInputMapUsername() {
        return new EsCaserArchitSecurityMapsLoginInputMap.Username();
    }

    public EsCaserArchitSecurityMapsLoginInputMap createEsCaserArchitSecurityMapsLoginInputMap() {
        return new EsCaserArchitSecurityMapsLoginInputMap();
    }

    public EsCaserArchitSecurityMapsLoginInputMap.Password createEsCaserArchitSecurityMapsLoginInputMapPassword() {
        return new EsCaserArchitSecurityMapsLoginInputMap.Password();
    }

    public ServiceFwLoginSrv createServiceFwLoginSrv() {
        return new ServiceFwLoginSrv();
    }

}
