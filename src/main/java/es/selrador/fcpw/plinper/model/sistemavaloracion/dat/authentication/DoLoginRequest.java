package es.selrador.fcpw.plinper.model.sistemavaloracion.dat.authentication;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The credentials sent in the request element of doLogin: the customer's login, number and
 * signature plus the interface partner's number and signature. The elements are unqualified, as
 * in the doLogin envelope SDHelper writes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "doLoginRequest", propOrder = {
    "customerLogin",
    "customerNumber",
    "customerSignature",
    "interfacePartnerNumber",
    "interfacePartnerSignature"
})
public class DoLoginRequest {

    protected String customerLogin;
    protected String customerNumber;
    protected String customerSignature;
    protected String interfacePartnerNumber;
    protected String interfacePartnerSignature;


    public void setCustomerLogin(String value) {
        this.customerLogin = value;
    }

    public void setCustomerNumber(String value) {
        this.customerNumber = value;
    }

    public void setCustomerSignature(String value) {
        this.customerSignature = value;
    }

    public void setInterfacePartnerNumber(String value) {
        this.interfacePartnerNumber = value;
    }

    public void setInterfacePartnerSignature(String value) {
        this.interfacePartnerSignature = value;
    }
}
