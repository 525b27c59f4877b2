/*
 * Registers with JAXB the factory methods for the invoice-sending request, its nested InputMap and
 * Documentos, and each call returns a new empty instance.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.tocaser;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ServiceEnvioFactura createServiceEnvioFactura() {
        return new ServiceEnvioFactura();
    }

    public ServiceEnvioFactura.InputMap createServiceEnvioFacturaInputMap() {
        return new ServiceEnvioFactura.InputMap();
    }

    public Documentos createDocumentos() {
        return new Documentos();
    }

}
