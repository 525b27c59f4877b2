package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.nofirmada;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TaxesType", propOrder = { "tax" })
public class TaxesType {

    @XmlElement(name = "Tax", required = true)
    protected List<TaxType> tax;

    /**
     * Gets the value of the tax property.
     * 
     * 
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the tax property.
     * 
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getTax().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TaxType }
     * 
     */
    public List<TaxType> getTax() {
	// Never returns null and has no setter, so taxes are added to this live list. An empty list
	// writes no Tax element, even though it is marked required.
	if (tax == null) {
	    tax = new ArrayList<TaxType>();
	}
	return this.tax;
    }

}
