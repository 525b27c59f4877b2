package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder lists only the two child elements, which are written in this order. The four
 * attributes are not part of the element sequence.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "automatismos",
        "matices"
})
@XmlRootElement(name = "hd_operacion")
public class HdOperacion {

    // automatismos and matices have no XmlElement, so their XML names are the field names and they
    // are not marked required. Either may be null after unmarshalling and should be checked before
    // use.
    protected Automatismos automatismos;

    protected Matices matices;

    // An explicit name is needed for numero_breve. Descripcion, estado and tipo match their field
    // names, so renaming those fields would change the XML they bind to.
    @XmlAttribute(name = "numero_breve", required = true)
    protected String numeroBreve;

    @XmlAttribute(required = true)
    protected String descripcion;

    // estado and tipo are raw strings. This class performs no check against a fixed set of values.
    @XmlAttribute(required = true)
    protected String estado;

    @XmlAttribute(required = true)
    protected String tipo;

    /**
     * Gets the value of the automatismos property.
     * 
     * @return
     *     possible object is
     *     {@link Automatismos }
     *     
     */
    public Automatismos getAutomatismos() {
        return automatismos;
    }

    /**
     * Sets the value of the automatismos property.
     * 
     * @param value
     *     allowed object is
     *     {@link Automatismos }
     *     
     */
    public void setAutomatismos(Automatismos value) {
        this.automatismos = value;
    }

    /**
     * Gets the value of the matices property.
     * 
     * @return
     *     possible object is
     *     {@link Matices }
     *     
     */
    public Matices getMatices() {
        return matices;
    }

    /**
     * Sets the value of the matices property.
     * 
     * @param value
     *     allowed object is
     *     {@link Matices }
     *     
     */
    public void setMatices(Matices value) {
        this.matices = value;
    }

    /**
     * Gets the value of the numeroBreve property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumeroBreve() {
        return numeroBreve;
    }

    /**
     * Sets the value of the numeroBreve property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumeroBreve(String value) {
        this.numeroBreve = value;
    }

    /**
     * Gets the value of the descripcion property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescripcion() {
        return descripcion;
    }

    /**
     * Sets the value of the descripcion property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescripcion(String value) {
        this.descripcion = value;
    }

    /**
     * Gets the value of the estado property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEstado() {
        return estado;
    }

    /**
     * Sets the value of the estado property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEstado(String value) {
        this.estado = value;
    }

    /**
     * Gets the value of the tipo property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTipo() {
        return tipo;
    }

    /**
     * Sets the value of the tipo property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTipo(String value) {
        this.tipo = value;
    }

}
