package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.espera.tocaser;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.proxy.GeneralObjectFactory;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory for the types of the es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.espera.tocaser
 * package; the common TypeValue comes from GeneralObjectFactory.
 */
@XmlRegistry
public class ObjectFactory extends GeneralObjectFactory {

    public ObjectFactory() {
    }

    public ServiceEnvioEspera.InputMap createServiceEnvioEsperaInputMap() {
        return new ServiceEnvioEspera.InputMap();
    }

    public ServiceEnvioEspera createServiceEnvioEspera() {
        return new ServiceEnvioEspera();
    }

}
