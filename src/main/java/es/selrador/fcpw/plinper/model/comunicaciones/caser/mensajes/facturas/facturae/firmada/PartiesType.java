/*
 * Groups the two parties of the file, written as SellerParty then BuyerParty.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.firmada;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The parties of the file: seller and buyer.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PartiesType", propOrder = {"sellerParty", "buyerParty"})
public class PartiesType {

    // Both roles use EmpresaType, so one EmpresaType instance could fill either side; the field
    // alone decides the element name. A null party is left out of the XML.
    @XmlElement(name = "SellerParty", required = true)
    protected EmpresaType sellerParty;
    @XmlElement(name = "BuyerParty", required = true)
    protected EmpresaType buyerParty;

    public void setSellerParty(EmpresaType value) {
        this.sellerParty = value;
    }

    public void setBuyerParty(EmpresaType value) {
        this.buyerParty = value;
    }

}
