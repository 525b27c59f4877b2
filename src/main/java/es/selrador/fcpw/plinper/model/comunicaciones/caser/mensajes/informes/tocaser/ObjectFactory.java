/*
 * Registers JAXB factory methods that build empty Documentos, ServiceEnvioInformePericial and its
 * nested InputMap objects for the report-sending request. Each method returns a new instance, and
 * GeneralObjectFactory supplies any inherited behaviour.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informes.tocaser;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.proxy.GeneralObjectFactory;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory extends GeneralObjectFactory {

    public ObjectFactory() {
    }

    public Documentos createDocumentos() {
        return new Documentos();
    }

    public ServiceEnvioInformePericial.InputMap createServiceEnvioInformePericialInputMap() {
        return new ServiceEnvioInformePericial.InputMap();
    }

    public ServiceEnvioInformePericial createServiceEnvioInformePericial() {
        return new ServiceEnvioInformePericial();
    }

}
