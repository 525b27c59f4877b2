package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wraps a repeated pieza element. No XmlElement name is given, so the child element name is the
 * field name, "pieza".
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "pieza"
})
@XmlRootElement(name = "detalle_piezas")
public class DetallePiezas {

    protected List<Pieza> pieza;

    /**
     * Gets the value of the pieza property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the pieza property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPieza().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Pieza }
     * 
     * 
     */
    public List<Pieza> getPieza() {
        // Created lazily so callers never get null. Input without pieza children leaves the field
        // null until this first call. An empty list marshals to no children.
        if (pieza == null) {
            pieza = new ArrayList<Pieza>();
        }
        return this.pieza;
    }

}
