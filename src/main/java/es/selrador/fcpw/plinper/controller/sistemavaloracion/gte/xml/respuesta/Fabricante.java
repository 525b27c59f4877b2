package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Same shape as Manual: a list of pintura children, here under a fabricante element. The element
 * name comes from the field name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "pintura"
})
@XmlRootElement(name = "fabricante")
public class Fabricante {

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
        // Created lazily so callers never get null. Input without pintura children leaves the
        // field null until this first call. An empty list marshals to no children.
        if (pintura == null) {
            pintura = new ArrayList<Pintura>();
        }
        return this.pintura;
    }

}
