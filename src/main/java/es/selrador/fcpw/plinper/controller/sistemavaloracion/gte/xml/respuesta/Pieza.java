/*
 * Read-only JAXB binding for a pieza element: unmarshalling fills the five attribute fields and
 * the getters expose them. Every value is kept as unparsed text, so numeric conversion of
 * unidades, precio and total falls to the caller. An absent attribute yields null.
 */
package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A spare part line of the valuation. Amounts and quantities are the raw attribute text.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "pieza")
public class Pieza {

    @XmlAttribute
    protected String referencia;
    @XmlAttribute
    protected String descripcion;
    @XmlAttribute
    protected String unidades;
    @XmlAttribute
    protected String precio;
    /**
     * Kept apart from precio; nothing here checks that it equals unidades times precio.
     */
    @XmlAttribute
    protected String total;

    public String getReferencia() {
        return referencia;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getUnidades() {
        return unidades;
    }

    public String getPrecio() {
        return precio;
    }

    public String getTotal() {
        return total;
    }

}
