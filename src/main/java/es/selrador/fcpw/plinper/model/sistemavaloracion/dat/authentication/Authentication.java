/*
 * JAX-WS endpoint interface for the remote Authentication SOAP service. doLogin sends a
 * DoLoginRequest wrapped in a DoLogin element and returns the sessionID taken from
 * DoLoginResponse. doLogout sends an empty DoLogout element and returns the Boolean result from
 * DoLogoutResponse. The action names and wrapper class names must match those classes and the
 * service namespace.
 */
package es.selrador.fcpw.plinper.model.sistemavaloracion.dat.authentication;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * The namespace must match the one declared in package-info and in the wrapper annotations, or the
 * request and response elements will not bind.
 */
@WebService(name = "Authentication", targetNamespace = "http://sphinx.dat.de/services/Authentication")
@XmlSeeAlso({
    // Adds the factory's types to the JAXB context, so classes reachable only through it can still
    // be marshalled.
    ObjectFactory.class
})
public interface Authentication {


    /**
     * 
     * @param request
     * @return
     *     returns java.lang.String
     */
    @WebMethod(action = "doLogin")
    @WebResult(name = "sessionID", targetNamespace = "")
    @RequestWrapper(localName = "doLogin", targetNamespace = "http://sphinx.dat.de/services/Authentication", className = "es.selrador.fcpw.plinper.model.sistemavaloracion.dat.authentication.DoLogin")
    @ResponseWrapper(localName = "doLoginResponse", targetNamespace = "http://sphinx.dat.de/services/Authentication", className = "es.selrador.fcpw.plinper.model.sistemavaloracion.dat.authentication.DoLoginResponse")
    public String doLogin(
        @WebParam(name = "request", targetNamespace = "")
        DoLoginRequest request);

    /**
     * 
     * @return
     *     returns java.lang.Boolean
     */
    @WebMethod(action = "doLogout")
    @WebResult(name = "result", targetNamespace = "")
    @RequestWrapper(localName = "doLogout", targetNamespace = "http://sphinx.dat.de/services/Authentication", className = "es.selrador.fcpw.plinper.model.sistemavaloracion.dat.authentication.DoLogout")
    @ResponseWrapper(localName = "doLogoutResponse", targetNamespace = "http://sphinx.dat.de/services/Authentication", className = "es.selrador.fcpw.plinper.model.sistemavaloracion.dat.authentication.DoLogoutResponse")
    public Boolean doLogout();

}
