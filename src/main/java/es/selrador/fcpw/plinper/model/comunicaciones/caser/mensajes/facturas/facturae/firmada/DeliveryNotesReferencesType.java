/*
 * Wraps a repeated DeliveryNote element as a list of DeliveryNoteType. With no setter, callers
 * fill it through the live list that the getter returns.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeliveryNotesReferencesType", propOrder = {
    "deliveryNote"
})
public class DeliveryNotesReferencesType {

    @XmlElement(name = "DeliveryNote", required = true)
    protected List<DeliveryNoteType> deliveryNote;

    // Creates the list on the first call if the field is null, so the result is never null.
    // Entries added to it are marshalled in list order.
    public List<DeliveryNoteType> getDeliveryNote() {
        if (deliveryNote == null) {
            deliveryNote = new ArrayList<DeliveryNoteType>();
        }
        return this.deliveryNote;
    }

}
