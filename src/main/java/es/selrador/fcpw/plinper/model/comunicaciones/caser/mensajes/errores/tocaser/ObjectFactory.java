package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.errores.tocaser;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.proxy.GeneralObjectFactory;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the caser.mensajes.errores.tocaser package.
 * <p/>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 */
@XmlRegistry
public class ObjectFactory extends GeneralObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package: caser.mensajes.errores.tocaser
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ServiceEnvioError.InputMap }
     */
    public ServiceEnvioError.InputMap createServiceEnvioErrorInputMap() {
        // Returns a new InputMap that is not attached to any ServiceEnvioError. The caller has to
        // set it on the service object.
        return new ServiceEnvioError.InputMap();
    }

    /**
     * Create an instance of {@link ServiceEnvioError }
     */
    public ServiceEnvioError createServiceEnvioError() {
        // Every call builds a fresh ServiceEnvioError, and nothing is cached or shared between
        // calls.
        return new ServiceEnvioError();
    }
}
