package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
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
 *       &lt;attribute name="numero_breve_padre" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="provocado_por" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "automatismo")
public class Automatismo {

    /**
     * Both attributes are bound as raw strings by explicit XML name. The Java field order and the
     * getter order carry no meaning, since attribute order is not significant in XML.
     */
    @XmlAttribute(name = "numero_breve_padre", required = true)
    protected String numeroBrevePadre;
    /**
     * If this attribute is absent from the input, the field stays null rather than empty, because
     * required=true is only enforced when the unmarshaller validates against a schema. A null
     * value is left out when marshalling.
     */
    @XmlAttribute(name = "provocado_por", required = true)
    protected String provocadoPor;

    /**
     * Obtiene el valor de la propiedad provocadoPor.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProvocadoPor() {
        return provocadoPor;
    }

    /**
     * Define el valor de la propiedad provocadoPor.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProvocadoPor(String value) {
        this.provocadoPor = value;
    }

    /**
     * Obtiene el valor de la propiedad numeroBrevePadre.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumeroBrevePadre() {
        return numeroBrevePadre;
    }

    /**
     * Define el valor de la propiedad numeroBrevePadre.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumeroBrevePadre(String value) {
        this.numeroBrevePadre = value;
    }

}
