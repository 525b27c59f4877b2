package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wraps repeated aplicabilidad elements under identificacion_modelo. The child element name is the
 * field name, "aplicabilidad".
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "aplicabilidad"
})
@XmlRootElement(name = "identificacion_modelo")
public class IdentificacionModelo {

    protected List<Aplicabilidad> aplicabilidad;

    /**
     * Gets the value of the aplicabilidad property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the aplicabilidad property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAplicabilidad().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Aplicabilidad }
     * 
     * 
     */
    public List<Aplicabilidad> getAplicabilidad() {
        // Created lazily so callers never get null. Input without aplicabilidad children leaves
        // the field null until this first call, and an empty list marshals to no children.
        if (aplicabilidad == null) {
            aplicabilidad = new ArrayList<Aplicabilidad>();
        }
        return this.aplicabilidad;
    }

}
