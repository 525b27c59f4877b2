/*
 * Declares the SOAP service contract with a single operation, protocolo, which takes two string
 * parts, mensaje and adjuntos, and returns a string.
 */
package es.selrador.fcpw.plinper.controller.comunicaciones.caser;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

/**
 * The BARE parameter style maps each argument straight to its own message part without a wrapper
 * element, and the empty targetNamespace leaves those parts unqualified.
 */
@WebService(name = "IWSCanalIntegrado", targetNamespace = "http://webcolaboradores.caser.es/")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface IWSCanalIntegrado {


    /**
     * @return
     *     returns java.lang.String
     */
    @WebMethod
    @WebResult(name = "return", partName = "return", targetNamespace = "")
    public String protocolo(
        @WebParam(name = "mensaje", partName = "mensaje", targetNamespace = "")
        String mensaje,
        @WebParam(name = "adjuntos", partName = "adjuntos", targetNamespace = "")
        String adjuntos);

}
