/*
 * Wraps the lines of one invoice in a list that JAXB writes as one InvoiceLine element per entry,
 * keeping list order.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The lines of an invoice.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ItemsType", propOrder = {"invoiceLine"})
public class ItemsType {

    @XmlElement(name = "InvoiceLine", required = true)
    protected List<InvoiceLineType> invoiceLine;

    // There is no setter: the list is made on the first call and returned itself, so adding to the
    // result changes this object. JAXB fills the field directly when unmarshalling.
    public List<InvoiceLineType> getInvoiceLine() {
        if (invoiceLine == null) {
            invoiceLine = new ArrayList<InvoiceLineType>();
        }
        return invoiceLine;
    }

}
