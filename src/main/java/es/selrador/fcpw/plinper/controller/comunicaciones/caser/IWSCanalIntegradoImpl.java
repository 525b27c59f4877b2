/*
 * Implements the SOAP operation by logging the call, printing both received strings to standard
 * output and returning an empty string.
 */
package es.selrador.fcpw.plinper.controller.comunicaciones.caser;

import java.util.logging.Logger;

import javax.jws.WebService;

/**
 * endpointInterface and targetNamespace must match the interface, so the runtime publishes this
 * class under the service and port names described in caser.wsdl.
 */
@WebService(serviceName = "WSCanalIntegradoService", portName = "WSCanalIntegradoPort", endpointInterface = "es.selrador.fcpw.plinper.controller.comunicaciones.caser.IWSCanalIntegrado", targetNamespace = "http://webcolaboradores.caser.es/", wsdlLocation = "caser.wsdl")
public class IWSCanalIntegradoImpl implements IWSCanalIntegrado {

    private static final Logger LOG = Logger.getLogger(IWSCanalIntegradoImpl.class.getName());

    @Override
    public String protocolo(String mensaje, String adjuntos) {
        LOG.info("Executing operation protocolo");
        System.out.println(mensaje);
        System.out.println(adjuntos);
        // The reply is an empty string whatever arrives, null arguments included.
        return "";
    }

}
