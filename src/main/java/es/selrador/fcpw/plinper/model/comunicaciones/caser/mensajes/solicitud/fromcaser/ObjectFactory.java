package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.solicitud.fromcaser;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface in the es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.solicitud.fromcaser
 * package.
 *
 */
@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    /**
     * This factory has no superclass, unlike the outgoing ones, and creates only the root MENSAJE.
     */
    public MENSAJE createMENSAJE() {
        return new MENSAJE();
    }

}
