package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Maps the hoja_datos element. propOrder fixes the children as cabecera, hd_opciones_valoracion,
 * operaciones and resumen, and marshalling writes them in that order. Every mapped field must be
 * listed.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "cabecera",
        "hdOpcionesValoracion",
        "operaciones",
        "resumen"
})
@XmlRootElement(name = "hoja_datos")
public class HojaDatos {

    // required only affects a generated schema. After unmarshalling input without one of these
    // children, the field is null, so check it before navigating further.
    @XmlElement(required = true)
    protected Cabecera cabecera;

    // An explicit name binds the underscored XML element, while the propOrder entry uses the field
    // name, hdOpcionesValoracion.
    @XmlElement(name = "hd_opciones_valoracion", required = true)
    protected HdOpcionesValoracion hdOpcionesValoracion;

    @XmlElement(required = true)
    protected Operaciones operaciones;

    @XmlElement(required = true)
    protected Resumen resumen;

    /**
     * Gets the value of the cabecera property.
     * 
     * @return
     *     possible object is
     *     {@link Cabecera }
     *     
     */
    public Cabecera getCabecera() {
        return cabecera;
    }

    /**
     * Sets the value of the cabecera property.
     * 
     * @param value
     *     allowed object is
     *     {@link Cabecera }
     *     
     */
    public void setCabecera(Cabecera value) {
        this.cabecera = value;
    }

    /**
     * Gets the value of the hdOpcionesValoracion property.
     * 
     * @return
     *     possible object is
     *     {@link HdOpcionesValoracion }
     *     
     */
    public HdOpcionesValoracion getHdOpcionesValoracion() {
        return hdOpcionesValoracion;
    }

    /**
     * Sets the value of the hdOpcionesValoracion property.
     * 
     * @param value
     *     allowed object is
     *     {@link HdOpcionesValoracion }
     *     
     */
    public void setHdOpcionesValoracion(HdOpcionesValoracion value) {
        this.hdOpcionesValoracion = value;
    }

    /**
     * Gets the value of the operaciones property.
     * 
     * @return
     *     possible object is
     *     {@link Operaciones }
     *     
     */
    public Operaciones getOperaciones() {
        return operaciones;
    }

    /**
     * Sets the value of the operaciones property.
     * 
     * @param value
     *     allowed object is
     *     {@link Operaciones }
     *     
     */
    public void setOperaciones(Operaciones value) {
        this.operaciones = value;
    }

    /**
     * Gets the value of the resumen property.
     * 
     * @return
     *     possible object is
     *     {@link Resumen }
     *     
     */
    public Resumen getResumen() {
        return resumen;
    }

    /**
     * Sets the value of the resumen property.
     * 
     * @param value
     *     allowed object is
     *     {@link Resumen }
     *     
     */
    public void setResumen(Resumen value) {
        this.resumen = value;
    }

}
