/*
 * JAXB wrapper for the valuation lines of one report, marshalled with field access as repeated
 * lineaValoracion elements.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informepericialautos.fromcaser;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "lineasDetallePeritaje")
@XmlType(name = "", propOrder = {
    "lineaValoracion"
})
public class LineasDetallePeritaje {

    @XmlElement(required = true)
    protected List<LineaValoracion> lineaValoracion;


    // Creates the list on first access and returns the live list. There is no setter, so callers
    // such as the helper add lines through this getter.
    public List<LineaValoracion> getLineaValoracion() {
        if (lineaValoracion == null) {
            lineaValoracion = new ArrayList<LineaValoracion>();
        }
        return this.lineaValoracion;
    }

}
