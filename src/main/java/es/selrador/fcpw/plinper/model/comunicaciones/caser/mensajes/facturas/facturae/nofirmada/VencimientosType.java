/*
 * Wraps an invoice's installments as repeated Installment elements, and the list is created on
 * first access.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.nofirmada;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VencimientosType", propOrder = {
    "installment"
})
public class VencimientosType {

    @XmlElement(name = "Installment", required = true)
    protected List<InstallmentType> installment;

    // Returns the live list, so callers add entries through it. An empty list writes no
    // Installment elements.
    public List<InstallmentType> getInstallment() {
        if (installment == null) {
            installment = new ArrayList<InstallmentType>();
        }
        return this.installment;
    }

}
