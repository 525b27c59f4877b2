/*
 * JAXB registry that JAXB uses to create the MENSAJE header objects.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informes.cabecera;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public MENSAJE createMENSAJE() {
        return new MENSAJE();
    }

}
