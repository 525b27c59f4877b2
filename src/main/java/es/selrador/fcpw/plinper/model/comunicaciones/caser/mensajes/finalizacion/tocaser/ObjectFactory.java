/*
 * Registers JAXB factory methods for the finalization request and its nested InputMap, adding them
 * to those inherited from GeneralObjectFactory. The finalization message class uses both to build
 * its request.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.finalizacion.tocaser;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.proxy.GeneralObjectFactory;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory extends GeneralObjectFactory {

    public ServiceEnvioEstimacionFinalizacion.InputMap createServiceEnvioEstimacionFinalizacionInputMap() {
        return new ServiceEnvioEstimacionFinalizacion.InputMap();
    }

    public ServiceEnvioEstimacionFinalizacion createServiceEnvioEstimacionFinalizacion() {
        return new ServiceEnvioEstimacionFinalizacion();
    }
}
