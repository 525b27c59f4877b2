package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wraps repeated matiz elements under matices. The child element name is the field name, "matiz".
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "matiz"
})
@XmlRootElement(name = "matices")
public class Matices {

    protected List<Matiz> matiz;

    /**
     * Gets the value of the matiz property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the matiz property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMatiz().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Matiz }
     * 
     * 
     */
    public List<Matiz> getMatiz() {
        // Created lazily so callers never get null. Input without matiz children leaves the field
        // null until this first call. An empty list marshals to no children.
        if (matiz == null) {
            matiz = new ArrayList<Matiz>();
        }
        return this.matiz;
    }

}
