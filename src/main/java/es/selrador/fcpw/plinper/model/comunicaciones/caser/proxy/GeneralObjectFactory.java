package es.selrador.fcpw.plinper.model.comunicaciones.caser.proxy;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.commonws.TypeValue;

import javax.xml.bind.annotation.XmlRegistry;

//Factoría JAXB para los tipos comunes a los servicios de Caser

@XmlRegistry
public class GeneralObjectFactory {

    public GeneralObjectFactory() {
    }


    /**
     * Gives JAXB a way to create TypeValue, the type shared by the Caser services.
     */
    public TypeValue createTypeValue() {
        return new TypeValue();
    }

}
