package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.nofirmada;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * propOrder writes the date before the amount, whatever order the fields are declared in.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaymentOnAccountType", propOrder = { "paymentOnAccountDate",
	"paymentOnAccountAmount" })
public class PaymentOnAccountType {

    /**
     * Fecha del anticipo.
     * 
     */
    @XmlElement(name = "PaymentOnAccountDate", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar paymentOnAccountDate;

    /**
     * Importe del anticipo.
     * 
     */
    @XmlElement(name = "PaymentOnAccountAmount")
    protected double paymentOnAccountAmount;

    /**
     * Fecha del anticipo. Gets the value of the paymentOnAccountDate property.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getPaymentOnAccountDate() {
	// Returned as held, not copied, so changing the calendar changes this payment's date. A null
	// date leaves the required element out of the XML.
	return paymentOnAccountDate;
    }

    /**
     * Sets the value of the paymentOnAccountDate property. Fecha del anticipo.
     * 
     * @param value
     *            allowed object is {@link XMLGregorianCalendar }
     * 
     */
    public void setPaymentOnAccountDate(XMLGregorianCalendar value) {
	this.paymentOnAccountDate = value;
    }

    /**
     * Importe del anticipo. Gets the value of the paymentOnAccountAmount
     * property.
     * 
     */
    public double getPaymentOnAccountAmount() {
	// Primitive double: an amount that was never set is 0.0 and is still written. A written 0.0
	// cannot be told apart from a missing value.
	return paymentOnAccountAmount;
    }

    /**
     * Sets the value of the paymentOnAccountAmount property. Importe del
     * anticipo.
     * 
     */
    public void setPaymentOnAccountAmount(double value) {
	this.paymentOnAccountAmount = value;
    }

}
