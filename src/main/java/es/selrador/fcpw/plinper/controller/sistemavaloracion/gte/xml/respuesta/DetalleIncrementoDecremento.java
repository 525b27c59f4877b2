package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "incrementoDecremento"
})
@XmlRootElement(name = "detalle_incremento_decremento")
public class DetalleIncrementoDecremento {

    // The explicit name binds the underscored element incremento_decremento. Each occurrence
    // becomes one list entry, in document order.
    @XmlElement(name = "incremento_decremento")
    protected List<IncrementoDecremento> incrementoDecremento;

    /**
     * Gets the value of the incrementoDecremento property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the incrementoDecremento property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getIncrementoDecremento().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link IncrementoDecremento }
     * 
     * 
     */
    public List<IncrementoDecremento> getIncrementoDecremento() {
        // Created lazily so callers never get null. Input without any incremento_decremento
        // children leaves the field null until this first call, and adding to the returned list
        // changes what is marshalled.
        if (incrementoDecremento == null) {
            incrementoDecremento = new ArrayList<IncrementoDecremento>();
        }
        return this.incrementoDecremento;
    }

}
