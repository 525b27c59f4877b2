/*
 * The no-argument factory methods create empty request and response beans for the Authentication
 * service. The @XmlElementDecl methods wrap a bean in a JAXBElement named within the service
 * namespace. The QName constants and the annotations must use the same namespace and local names,
 * or marshalled elements and the unmarshalling declarations will not match.
 */
package es.selrador.fcpw.plinper.model.sistemavaloracion.dat.authentication;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * JAXB registry of the Authentication service types. The wrapper types have no root element of
 * their own, so the element declarations below bind doLogin, doLogout and their responses.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Every element declared below is qualified by this namespace.
     */
    private final static String NS = "http://sphinx.dat.de/services/Authentication";
    private final static QName _DoLogin_QNAME = new QName(NS, "doLogin");
    private final static QName _DoLoginResponse_QNAME = new QName(NS, "doLoginResponse");
    private final static QName _DoLogout_QNAME = new QName(NS, "doLogout");
    private final static QName _DoLogoutResponse_QNAME = new QName(NS, "doLogoutResponse");

    public ObjectFactory() {
    }

    /**
     * To marshal a bean, pass it to the matching createDoLogin(value) overload. The bare bean has
     * no element name, and the JAXBElement supplies it.
     */
    public DoLogin createDoLogin() {
        return new DoLogin();
    }

    public DoLoginRequest createDoLoginRequest() {
        return new DoLoginRequest();
    }

    public DoLoginResponse createDoLoginResponse() {
        return new DoLoginResponse();
    }

    public DoLogout createDoLogout() {
        return new DoLogout();
    }

    public DoLogoutResponse createDoLogoutResponse() {
        return new DoLogoutResponse();
    }

    /**
     * No scope is given, so the annotation's default makes this a global element declaration that
     * can be unmarshalled at the document root.
     */
    @XmlElementDecl(namespace = NS, name = "doLogin")
    public JAXBElement<DoLogin> createDoLogin(DoLogin value) {
        return new JAXBElement<DoLogin>(_DoLogin_QNAME, DoLogin.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "doLoginResponse")
    public JAXBElement<DoLoginResponse> createDoLoginResponse(DoLoginResponse value) {
        return new JAXBElement<DoLoginResponse>(_DoLoginResponse_QNAME, DoLoginResponse.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "doLogout")
    public JAXBElement<DoLogout> createDoLogout(DoLogout value) {
        return new JAXBElement<DoLogout>(_DoLogout_QNAME, DoLogout.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "doLogoutResponse")
    public JAXBElement<DoLogoutResponse> createDoLogoutResponse(DoLogoutResponse value) {
        return new JAXBElement<DoLogoutResponse>(_DoLogoutResponse_QNAME, DoLogoutResponse.class, null, value);
    }

}
