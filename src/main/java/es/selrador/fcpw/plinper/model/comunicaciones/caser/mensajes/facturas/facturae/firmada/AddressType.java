/*
 * Carries a Spanish postal address whose five parts JAXB writes from the fields in the fixed
 * propOrder sequence, each marked as a required element.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An address in Spain.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AddressType", propOrder = {
    "address",
    "postCode",
    "town",
    "province",
    "countryCode"
})
public class AddressType {

    // required marks the element in the schema, but JAXB does not check it when marshalling, and a
    // null field is simply omitted.
    @XmlElement(name = "Address", required = true)
    protected String address;
    // A String keeps a code such as "08001" exactly as given, leading zero included.
    @XmlElement(name = "PostCode", required = true)
    protected String postCode;
    @XmlElement(name = "Town", required = true)
    protected String town;
    @XmlElement(name = "Province", required = true)
    protected String province;
    // PaisType has the single constant ESP, so this element can only hold ESP, or is left out when
    // null.
    @XmlElement(name = "CountryCode", required = true)
    protected PaisType countryCode;

    public void setAddress(String value) {
        this.address = value;
    }

    public void setPostCode(String value) {
        this.postCode = value;
    }

    public void setTown(String value) {
        this.town = value;
    }

    public void setProvince(String value) {
        this.province = value;
    }

    public void setCountryCode(PaisType value) {
        this.countryCode = value;
    }

}
