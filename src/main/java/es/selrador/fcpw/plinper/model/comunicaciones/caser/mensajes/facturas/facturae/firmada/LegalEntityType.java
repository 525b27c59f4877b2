/*
 * Describes a company party by its name and Spanish address, written as CorporateName then
 * AddressInSpain.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A party that is a legal entity: its name and its address in Spain.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LegalEntityType", propOrder = {"corporateName", "addressInSpain"})
public class LegalEntityType {

    @XmlElement(name = "CorporateName", required = true)
    protected String corporateName;
    // Uses AddressType, whose country can only be ESP, so this form fits only addresses in Spain.
    @XmlElement(name = "AddressInSpain", required = true)
    protected AddressType addressInSpain;

    // A null name is omitted from the XML, since JAXB ignores required when marshalling.
    public void setCorporateName(String value) {
        this.corporateName = value;
    }

    public void setAddressInSpain(AddressType value) {
        this.addressInSpain = value;
    }

}
