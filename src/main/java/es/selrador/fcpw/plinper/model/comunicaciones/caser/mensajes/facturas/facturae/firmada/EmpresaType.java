/*
 * Describes a party by its tax identification plus legal-entity or individual details, marshalled
 * as up to three children in propOrder sequence. The parts are joined only by plain getters and
 * setters, so no call order is needed.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EmpresaType", propOrder = {
    "taxIdentification",
    "legalEntity",
    "individual"
})
public class EmpresaType {

    // This is the only element marked as required. A new instance holds null here until
    // setTaxIdentification is called.
    @XmlElement(name = "TaxIdentification", required = true)
    protected TaxIdentificationType taxIdentification;
    // LegalEntity and Individual are both optional and independent here. Nothing stops both from
    // being set, or both from being null, and each non-null one is written, with the legal entity
    // first.
    @XmlElement(name = "LegalEntity")
    protected LegalEntityType legalEntity;
    @XmlElement(name = "Individual")
    protected IndividualType individual;

    public TaxIdentificationType getTaxIdentification() {
        return taxIdentification;
    }

    public void setTaxIdentification(TaxIdentificationType taxIdentification) {
        this.taxIdentification = taxIdentification;
    }

    public LegalEntityType getLegalEntity() {
        return legalEntity;
    }

    public void setLegalEntity(LegalEntityType legalEntity) {
        this.legalEntity = legalEntity;
    }

    public IndividualType getIndividual() {
        return individual;
    }

    public void setIndividual(IndividualType individual) {
        this.individual = individual;
    }

}
