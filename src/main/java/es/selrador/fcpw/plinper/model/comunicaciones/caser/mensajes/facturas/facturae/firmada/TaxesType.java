/*
 * Holds the taxes as a list that JAXB writes as one Tax element per entry, in list order.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The taxes of an invoice or of a line.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TaxesType", propOrder = {"tax"})
public class TaxesType {

    @XmlElement(name = "Tax", required = true)
    protected List<TaxType> tax;

    // Made on first use and returned itself, so getTax().add(tax) fills it. An empty list writes
    // no Tax element.
    public List<TaxType> getTax() {
        if (tax == null) {
            tax = new ArrayList<TaxType>();
        }
        return tax;
    }

}
