/*
 * A JAXB registry for the login response types: the service bean, the output map with its nested
 * Token, and an error map. Each method returns a new, empty object that JAXB can use when it
 * builds a reply while unmarshalling.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.auth.response;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public EsCaserArchitMapsArchitErrorMap createEsCaserArchitMapsArchitErrorMap() {
        return new EsCaserArchitMapsArchitErrorMap();
    }

    /**
     * Token is nested in the output map type, so it needs a factory method of its own.
     */
    public EsCaserArchitSecurityMapsLoginOutputMap.Token createEsCaserArchitSecurityMapsLoginOutputMapToken() {
        return new EsCaserArchitSecurityMapsLoginOutputMap.Token();
    }

    public EsCaserArchitSecurityMapsLoginOutputMap createEsCaserArchitSecurityMapsLoginOutputMap()  {
        return new EsCaserArchitSecurityMapsLoginOutputMap();
    }

    public ServiceFwLoginSrv createServiceFwLoginSrv() {
        return new ServiceFwLoginSrv();
    }

}
