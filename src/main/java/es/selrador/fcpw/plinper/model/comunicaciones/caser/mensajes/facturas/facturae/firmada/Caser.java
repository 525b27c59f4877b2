package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Caser extension of an invoice: the Caser case number and the policy number. The element
 * itself is in the Caser namespace (see ExtensionsType).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"caseNumber", "policyNumber"})
public class Caser {

    @XmlElement(name = "CaseNumber")
    protected String caseNumber;
    @XmlElement(name = "PolicyNumber")
    protected String policyNumber;

    public void setCaseNumber(String value) {
        this.caseNumber = value;
    }

    public void setPolicyNumber(String value) {
        this.policyNumber = value;
    }

}
