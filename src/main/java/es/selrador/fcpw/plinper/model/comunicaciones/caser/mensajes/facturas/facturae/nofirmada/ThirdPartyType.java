/*
 * Holds an invoice's third-party data for JAXB. Because of field access, JAXB reads and writes the
 * three fields directly and emits them in the order TaxIdentification, LegalEntity, Individual.
 * The getters and setters only pass values through, and the element types come from the sibling
 * signed-invoice package.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.nofirmada;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.IndividualType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.LegalEntityType;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada.TaxIdentificationType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ThirdPartyType", propOrder = {
    "taxIdentification",
    "legalEntity",
    "individual"
})
public class ThirdPartyType {

    // The schema mapping marks this element required, but the setter still accepts null.
    @XmlElement(name = "TaxIdentification", required = true)
    protected TaxIdentificationType taxIdentification;
    // LegalEntity and Individual are both optional, and a null field is simply left out of the
    // XML. No code here stops both from being set at once.
    @XmlElement(name = "LegalEntity")
    protected LegalEntityType legalEntity;
    @XmlElement(name = "Individual")
    protected IndividualType individual;

    public TaxIdentificationType getTaxIdentification() {
        return taxIdentification;
    }

    public void setTaxIdentification(TaxIdentificationType value) {
        this.taxIdentification = value;
    }

    public LegalEntityType getLegalEntity() {
        return legalEntity;
    }

    public void setLegalEntity(LegalEntityType value) {
        this.legalEntity = value;
    }

    public IndividualType getIndividual() {
        return individual;
    }

    public void setIndividual(IndividualType value) {
        this.individual = value;
    }

}
