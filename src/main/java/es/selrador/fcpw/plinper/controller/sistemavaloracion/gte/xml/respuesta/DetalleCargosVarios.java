package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wraps a repeated cargo element. No XmlElement name is given, so the child element name is the
 * field name, "cargo".
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "cargo"
})
@XmlRootElement(name = "detalle_cargos_varios")
public class DetalleCargosVarios {

    protected List<Cargo> cargo;

    /**
     * Gets the value of the cargo property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the cargo property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCargo().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Cargo }
     * 
     * 
     */
    public List<Cargo> getCargo() {
        // Created lazily so callers never get null. Input without cargo children leaves the field
        // null until this first call. An empty list marshals to no children.
        if (cargo == null) {
            cargo = new ArrayList<Cargo>();
        }
        return this.cargo;
    }

}
