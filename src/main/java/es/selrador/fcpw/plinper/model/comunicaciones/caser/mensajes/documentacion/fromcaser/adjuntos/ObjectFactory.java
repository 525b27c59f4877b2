package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.documentacion.fromcaser.adjuntos;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB uses this registry when it builds a context for the package. Both bound types have
 * no-argument constructors, so each create method just returns a fresh instance.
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
     * Create an instance of {@link MENSAJE }
     * 
     */
    public MENSAJE createMENSAJE() {
        return new MENSAJE();
    }

    /**
     * Create an instance of {@link Documento }
     * 
     */
    public Documento createDocumento() {
        return new Documento();
    }

}
