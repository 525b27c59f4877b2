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
 *         &lt;element ref="{}pintura" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"pintura"})
@XmlRootElement(name = "chapa")
public class Chapa {

    // Holds every pintura element in document order. The field name doubles as the element name,
    // and with FIELD access JAXB fills the list directly, which is why no setter exists.
    protected List<Pintura> pintura;

    /**
     * Gets the value of the pintura property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the pintura property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPintura().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Pintura }
     * 
     * 
     */
    public List<Pintura> getPintura() {
        // Created on first access so callers never see null. An object with no pintura elements
        // yields an empty list.
        if (pintura == null) {
            pintura = new ArrayList<Pintura>();
        }
        return this.pintura;
    }

}
