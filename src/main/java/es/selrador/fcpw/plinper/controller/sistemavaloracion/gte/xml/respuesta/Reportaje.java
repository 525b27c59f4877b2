/*
 * Binds reportaje, which has a required ruta attribute and a list of fotografia children mapped to
 * Fotografia.
 */
package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "fotografia"
})
@XmlRootElement(name = "reportaje")
public class Reportaje {

    // The list is marked required, but the getter still returns an empty list rather than null
    // when nothing was read. It is returned live, so additions go through the getter.
    @XmlElement(required = true)
    protected List<Fotografia> fotografia;
    @XmlAttribute(required = true)
    protected String ruta;

    public List<Fotografia> getFotografia() {
        if (this.fotografia == null) {
            this.fotografia = new ArrayList<Fotografia>();
        }
        return this.fotografia;
    }

    public String getRuta() {
        return this.ruta;
    }

    public void setRuta(String ruta) {
        this.ruta = ruta;
    }
}
