package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java de anonymous complex type.
 * 
 * <p>El siguiente fragmento de esquema especifica el contenido que se espera que haya en esta clase.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}automatismo" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"automatismo"})
@XmlRootElement(name = "automatismos")
public class Automatismos {

    // Each repeated automatismo element maps to one list entry. The element name comes from this
    // field's name, so the field must stay singular to match the XML. JAXB writes the field
    // directly, which is why there is no setter.
    protected List<Automatismo> automatismo;

    /**
     * Gets the value of the automatismo property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the automatismo property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAutomatismo().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Automatismo }
     * 
     * 
     */
    public List<Automatismo> getAutomatismo() {
        // Created lazily so callers always get a list, empty when no elements were present, that
        // they can add to directly.
        if (automatismo == null) {
            automatismo = new ArrayList<>();
        }
        return this.automatismo;
    }

}
