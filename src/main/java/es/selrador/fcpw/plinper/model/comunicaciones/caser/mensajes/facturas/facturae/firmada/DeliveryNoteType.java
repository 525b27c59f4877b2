/*
 * Holds one delivery note number, written as the DeliveryNoteNumber child element. It is the item
 * type of the list kept by DeliveryNotesReferencesType.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeliveryNoteType", propOrder = {
    "deliveryNoteNumber"
})
public class DeliveryNoteType {

    // The schema marks this element as required, but nothing here enforces that, so a new instance
    // holds null until the setter is called.
    @XmlElement(name = "DeliveryNoteNumber", required = true)
    protected String deliveryNoteNumber;

    public String getDeliveryNoteNumber() {
        return deliveryNoteNumber;
    }

    public void setDeliveryNoteNumber(String deliveryNoteNumber) {
        this.deliveryNoteNumber = deliveryNoteNumber;
    }

}
