/*
 * Binds the otros element as a list of aplicabilidad children, with the field name supplying the
 * element name. Each child maps to Aplicabilidad and is kept in document order.
 */
package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "aplicabilidad"
})
@XmlRootElement(name = "otros")
public class Otros {

    protected List<Aplicabilidad> aplicabilidad;

    // Returns the live list, creating it empty on first use. This is the only way to add entries,
    // since there is no setter.
    public List<Aplicabilidad> getAplicabilidad() {
        if (this.aplicabilidad == null) {
            this.aplicabilidad = new ArrayList<Aplicabilidad>();
        }
        return this.aplicabilidad;
    }
}
