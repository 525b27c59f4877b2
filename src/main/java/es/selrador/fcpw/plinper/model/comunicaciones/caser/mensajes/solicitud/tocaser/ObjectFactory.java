package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.solicitud.tocaser;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factoría JAXB para los objetos del mensaje de solicitud enviado a Caser.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for this package.
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ServiceEnvioSolicita.InputMap }
     *
     */
    public ServiceEnvioSolicita.InputMap createServiceEnvioSolicitaInputMap() {
        // Builds the nested InputMap of the request message. JAXB uses the methods of this
        // @XmlRegistry class to create instances of the types in this package.
        return new ServiceEnvioSolicita.InputMap();
    }

    /**
     * Create an instance of {@link ServiceEnvioSolicita }
     *
     */
    public ServiceEnvioSolicita createServiceEnvioSolicita() {
        return new ServiceEnvioSolicita();
    }

}
