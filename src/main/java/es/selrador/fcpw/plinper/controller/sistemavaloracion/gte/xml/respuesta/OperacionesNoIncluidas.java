/*
 * Binds operaciones_no_incluidas as a list of operacion children, with the field name supplying
 * the element name. Each entry is a full Operacion and can nest further groups.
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
    "operacion"
})
@XmlRootElement(name = "operaciones_no_incluidas")
public class OperacionesNoIncluidas {

    protected List<Operacion> operacion;

    // Returns the live list, creating it empty on first use. This is the only way to add entries,
    // since there is no setter.
    public List<Operacion> getOperacion() {
        if (this.operacion == null) {
            this.operacion = new ArrayList<Operacion>();
        }
        return this.operacion;
    }
}
