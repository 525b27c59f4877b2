/*
 * Binds the operaciones element as a list of hd_operacion children, each mapped to HdOperacion and
 * kept in document order.
 */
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
    "hdOperacion"
})
@XmlRootElement(name = "operaciones")
public class Operaciones {

    @XmlElement(name = "hd_operacion")
    protected List<HdOperacion> hdOperacion;

    // Creates the list on first use and returns the live list. An absent element therefore yields
    // an empty list, and callers add entries through it.
    public List<HdOperacion> getHdOperacion() {
        if (this.hdOperacion == null) {
            this.hdOperacion = new ArrayList<HdOperacion>();
        }
        return this.hdOperacion;
    }
}
