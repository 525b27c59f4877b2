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
@XmlRootElement(name = "centro_zaragoza")
public class CentroZaragoza {

    // This has the same content model as Cesvimap and differs only in the root element name. Both
    // share the Chapa and Plastico types, so changing either type changes both. Children are
    // written in propOrder sequence, chapa then plastico.
    @XmlElement(required = true)
    protected Chapa chapa;
    // Element names come from the field names here. A missing child stays null after unmarshalling
    // unless a schema is enforced.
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
