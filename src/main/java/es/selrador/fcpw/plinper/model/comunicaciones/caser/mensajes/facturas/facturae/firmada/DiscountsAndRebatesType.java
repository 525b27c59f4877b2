/*
 * Wraps a repeated Discount element as a list of DiscountType. With no setter, entries are added
 * through the getter's live list.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiscountsAndRebatesType", propOrder = {
    "discount"
})
public class DiscountsAndRebatesType {

    @XmlElement(name = "Discount", required = true)
    protected List<DiscountType> discount;

    // Replaces a null field with an empty ArrayList and returns that same instance, so repeated
    // calls share one list.
    public List<DiscountType> getDiscount() {
        if (discount == null) {
            discount = new ArrayList<DiscountType>();
        }
        return this.discount;
    }

}
