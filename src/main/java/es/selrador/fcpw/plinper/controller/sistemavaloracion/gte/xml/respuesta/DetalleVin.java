package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wraps repeated equipamiento_fabricante elements. This is the only content of detalle_vin, so
 * propOrder has a single entry.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "equipamientoFabricante"
})
@XmlRootElement(name = "detalle_vin")
public class DetalleVin {

    // The explicit name binds the underscored XML element. Each occurrence becomes one list entry,
    // in document order.
    @XmlElement(name = "equipamiento_fabricante")
    protected List<EquipamientoFabricante> equipamientoFabricante;

    /**
     * Gets the value of the equipamientoFabricante property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the equipamientoFabricante property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getEquipamientoFabricante().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link EquipamientoFabricante }
     * 
     * 
     */
    public List<EquipamientoFabricante> getEquipamientoFabricante() {
        // Created lazily so callers never get null. Input without equipamiento_fabricante children
        // leaves the field null until this first call, and changes to the returned list are what
        // gets marshalled.
        if (equipamientoFabricante == null) {
            equipamientoFabricante = new ArrayList<EquipamientoFabricante>();
        }
        return this.equipamientoFabricante;
    }

}
