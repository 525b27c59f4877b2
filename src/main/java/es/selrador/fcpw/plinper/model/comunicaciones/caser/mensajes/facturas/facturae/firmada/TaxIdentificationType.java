/*
 * Identifies a party for tax purposes with three elements written in order: the person kind, the
 * residence kind and the identification number.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.nofirmada.ResidenceTypeCodeType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Tax identification of a party. The residence codes are those of the unsigned format, which has the
 * same values.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TaxIdentificationType", propOrder = {"personTypeCode", "residenceTypeCode", "taxIdentificationNumber"})
public class TaxIdentificationType {

    // PersonTypeCodeType only has J, so the only kind that can be sent is a legal entity.
    @XmlElement(name = "PersonTypeCode", required = true)
    protected PersonTypeCodeType personTypeCode;
    // This field names a type from the nofirmada package, so a JAXB context for the signed model
    // pulls that enum in as well.
    @XmlElement(name = "ResidenceTypeCode", required = true)
    protected ResidenceTypeCodeType residenceTypeCode;
    // Kept as text, so the letters and leading zeros of the number are written exactly as set.
    @XmlElement(name = "TaxIdentificationNumber", required = true)
    protected String taxIdentificationNumber;

    public void setPersonTypeCode(PersonTypeCodeType value) {
        this.personTypeCode = value;
    }

    public void setResidenceTypeCode(ResidenceTypeCodeType value) {
        this.residenceTypeCode = value;
    }

    public void setTaxIdentificationNumber(String value) {
        this.taxIdentificationNumber = value;
    }

}
