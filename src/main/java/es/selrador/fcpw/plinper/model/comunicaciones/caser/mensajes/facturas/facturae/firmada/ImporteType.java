/*
 * Holds a single total amount as a primitive double, written as the TotalAmount element.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ImporteType", propOrder = {
    "totalAmount"
})
public class ImporteType {

    // Being primitive, it can never be null. An unset value is 0.0 and is still written, and a
    // document missing the element reads back as 0.0.
    @XmlElement(name = "TotalAmount")
    protected double totalAmount;

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

}
