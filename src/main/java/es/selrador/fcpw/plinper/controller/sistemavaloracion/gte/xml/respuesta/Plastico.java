/*
 * Binds plastico as a list of pintura children, each a Pintura, kept in document order.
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
    "pintura"
})
@XmlRootElement(name = "plastico")
public class Plastico {

    protected List<Pintura> pintura;

    // Creates the list empty on first call and returns it live. Entries are added through it,
    // since there is no setter.
    public List<Pintura> getPintura() {
        if (this.pintura == null) {
            this.pintura = new ArrayList<Pintura>();
        }
        return this.pintura;
    }
}
