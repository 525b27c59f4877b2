package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java de anonymous complex type.
 * 
 * <p>El siguiente fragmento de esquema especifica el contenido que se espera que haya en esta clase.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}chapa"/>
 *         &lt;element ref="{}plastico"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"chapa", "plastico"})
@XmlRootElement(name = "cesvimap")
public class Cesvimap {

    // This shares Chapa and Plastico with CentroZaragoza, so the two classes differ only in the
    // cesvimap root name, and edits to either child type affect both. propOrder puts chapa before
    // plastico when marshalling.
    @XmlElement(required = true)
    protected Chapa chapa;
    // There are no explicit element names, so renaming a field changes the tag it binds to and
    // must be matched in propOrder. Without schema validation, an absent child is left null.
    @XmlElement(required = true)
    protected Plastico plastico;

    /**
     * Obtiene el valor de la propiedad chapa.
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
     * Obtiene el valor de la propiedad plastico.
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
