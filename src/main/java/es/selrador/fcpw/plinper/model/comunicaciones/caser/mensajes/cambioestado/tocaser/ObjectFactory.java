package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.cambioestado.tocaser;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the package
 * es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.cambioestado.tocaser.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package:
     * es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.cambioestado.tocaser
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ServiceEnvioEstado.InputMap }
     * 
     */
    public ServiceEnvioEstado.InputMap createServiceEnvioEstadoInputMap() {
        // InputMap is nested inside ServiceEnvioEstado, so the factory name joins both names.
        // Through XmlRegistry, a JAXBContext built on this package finds both types from these
        // create methods.
        return new ServiceEnvioEstado.InputMap();
    }

    /**
     * Create an instance of {@link ServiceEnvioEstado }
     * 
     */
    public ServiceEnvioEstado createServiceEnvioEstado() {
        return new ServiceEnvioEstado();
    }

}
