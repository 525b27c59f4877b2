package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.espera.fromcaser;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the caser.mensajes.espera.fromcaser package.
 * <p/>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package: caser.mensajes.espera.fromcaser
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link MENSAJE }
     */
    public MENSAJE createMENSAJE() {
        // Returns a new instance in which the int fields are 0 and every other field is null.
        return new MENSAJE();
    }
}
