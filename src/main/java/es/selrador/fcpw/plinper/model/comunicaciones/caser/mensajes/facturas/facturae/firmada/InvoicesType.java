/*
 * Wraps the file's invoices in a list that JAXB writes as one Invoice element per entry, in list
 * order.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The invoices of the file.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvoicesType", propOrder = {"invoice"})
public class InvoicesType {

    @XmlElement(name = "Invoice", required = true)
    protected List<InvoiceType> invoice;

    // Creates the list on the first call and returns the live list, so callers add invoices with
    // getInvoice().add(...). An empty list writes no Invoice element.
    public List<InvoiceType> getInvoice() {
        if (invoice == null) {
            invoice = new ArrayList<InvoiceType>();
        }
        return invoice;
    }

}
