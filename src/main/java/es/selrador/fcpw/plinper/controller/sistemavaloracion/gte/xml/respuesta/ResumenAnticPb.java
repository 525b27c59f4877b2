/*
 * Binds resumen_antic_pb, an element with only two optional attributes, pintura_bajos and
 * tratamiento_anticorrosivo. Each is stored as an unparsed string and is null when absent.
 */
package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "resumen_antic_pb")
public class ResumenAnticPb {

    /**
     * The explicit names map underscore attribute names to camel-case fields. Editing a name
     * string changes the XML that is read and written.
     */
    @XmlAttribute(name = "pintura_bajos")
    protected String pinturaBajos;
    @XmlAttribute(name = "tratamiento_anticorrosivo")
    protected String tratamientoAnticorrosivo;

    public String getPinturaBajos() {
        return this.pinturaBajos;
    }

    public void setPinturaBajos(String pinturaBajos) {
        this.pinturaBajos = pinturaBajos;
    }

    public String getTratamientoAnticorrosivo() {
        return this.tratamientoAnticorrosivo;
    }

    public void setTratamientoAnticorrosivo(String tratamientoAnticorrosivo) {
        this.tratamientoAnticorrosivo = tratamientoAnticorrosivo;
    }
}
