package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.nofirmada;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wraps the repeating PaymentOnAccount element. The list order is the order in which the elements
 * are written and read.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaymentsOnAccountType", propOrder = { "paymentOnAccount" })
public class PaymentsOnAccountType {

    /**
     * Elemento para indicar los anticipos realizados de la factura.
     * 
     */
    @XmlElement(name = "PaymentOnAccount", required = true)
    protected List<PaymentOnAccountType> paymentOnAccount;

    /**
     * Gets the value of the paymentOnAccount property.
     * 
     * 
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the paymentOnAccount property.
     * 
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getPaymentOnAccount().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PaymentOnAccountType }
     * 
     */
    public List<PaymentOnAccountType> getPaymentOnAccount() {
	// Never returns null and has no setter, so entries are added to and removed from this live
	// list. An empty list writes no PaymentOnAccount element, despite the required flag.
	if (paymentOnAccount == null) {
	    paymentOnAccount = new ArrayList<PaymentOnAccountType>();
	}
	return this.paymentOnAccount;
    }

}
