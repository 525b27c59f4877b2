package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * chapa is written before plastico, following propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "chapa",
    "plastico"
})
@XmlRootElement(name = "varios")
public class Varios {

    // required only shapes a generated schema. Without schema validation, a response missing this
    // element still unmarshals, leaving the field null.
    @XmlElement(required = true)
    protected Chapa chapa;
    @XmlElement(required = true)
    protected Plastico plastico;

    /**
     * Devuelve el valor de la propiedad chapa.
     * 
     * @return
     *     possible object is
     *     {@link Chapa }
     *     
     */
    public Chapa getChapa() {
        return chapa;
    }

    /**
     * Define el valor de la propiedad chapa.
     * 
     * @param value
     *     allowed object is
     *     {@link Chapa }
     *     
     */
    public void setChapa(Chapa value) {
        this.chapa = value;
    }

    /**
     * Devuelve el valor de la propiedad plastico.
     * 
     * @return
     *     possible object is
     *     {@link Plastico }
     *     
     */
    public Plastico getPlastico() {
        return plastico;
    }

    /**
     * Define el valor de la propiedad plastico.
     * 
     * @param value
     *     allowed object is
     *     {@link Plastico }
     *     
     */
    public void setPlastico(Plastico value) {
        this.plastico = value;
    }

}
