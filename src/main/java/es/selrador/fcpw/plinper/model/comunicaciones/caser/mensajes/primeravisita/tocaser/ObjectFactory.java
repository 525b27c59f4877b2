package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.primeravisita.tocaser;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.proxy.GeneralObjectFactory;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface in the package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.primeravisita.tocaser;
 *
 */
@XmlRegistry
public class ObjectFactory extends GeneralObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package: es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.primeravisita.tocaser
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ServiceEnvioPrimeraVisita.InputMap }
     *
     */
    public ServiceEnvioPrimeraVisita.InputMap createServiceEnvioPrimeraVisitaInputMap() {
        // The nested InputMap is a separate JAXB type, so it gets its own factory method.
        return new ServiceEnvioPrimeraVisita.InputMap();
    }

    /**
     * Create an instance of {@link ServiceEnvioPrimeraVisita }
     *
     */
    public ServiceEnvioPrimeraVisita createServiceEnvioPrimeraVisita() {
        return new ServiceEnvioPrimeraVisita();
    }

}
