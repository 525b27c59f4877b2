/*
 * Holds exactly one Discount child, unlike DiscountsAndRebatesType, which holds a list.
 * InvoiceLineType uses this single-discount form.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiscountsAndRebatesTypeInvoice", propOrder = {
    "discount"
})
public class DiscountsAndRebatesTypeInvoice {

    // Required in the schema, yet null by default, and nothing here checks it.
    @XmlElement(name = "Discount", required = true)
    protected DiscountType discount;

    public DiscountType getDiscount() {
        return discount;
    }

    public void setDiscount(DiscountType discount) {
        this.discount = discount;
    }

}
