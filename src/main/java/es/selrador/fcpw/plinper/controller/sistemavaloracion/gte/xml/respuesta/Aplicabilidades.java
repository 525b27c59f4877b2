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
 *         &lt;element ref="{}identificacion_modelo"/>
 *         &lt;element ref="{}otros"/>
 *         &lt;element ref="{}tipo_pintura"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"identificacionModelo", "otros", "tipoPintura"})
@XmlRootElement(name = "aplicabilidades")
public class Aplicabilidades {

    // The three children are written in propOrder sequence when marshalling. propOrder lists Java
    // field names, so renaming a field without updating it makes JAXB reject the class when the
    // context is built.
    @XmlElement(name = "identificacion_modelo", required = true)
    protected IdentificacionModelo identificacionModelo;
    // No name is given, so the element name is taken from the field, and renaming this field
    // changes the XML tag it binds to.
    @XmlElement(required = true)
    protected Otros otros;
    // A missing child leaves its field null after unmarshalling unless a schema is enforced, so
    // readers must null-check all three despite required=true.
    @XmlElement(name = "tipo_pintura", required = true)
    protected TipoPintura tipoPintura;

    /**
     * Obtiene el valor de la propiedad identificacionModelo.
     * 
     * @return
     *     possible object is
     *     {@link IdentificacionModelo }
     *     
     */
    public IdentificacionModelo getIdentificacionModelo() {
        return identificacionModelo;
    }

    /**
     * Define el valor de la propiedad identificacionModelo.
     * 
     * @param value
     *     allowed object is
     *     {@link IdentificacionModelo }
     *     
     */
    public void setIdentificacionModelo(IdentificacionModelo value) {
        this.identificacionModelo = value;
    }

    /**
     * Obtiene el valor de la propiedad otros.
     * 
     * @return
     *     possible object is
     *     {@link Otros }
     *     
     */
    public Otros getOtros() {
        return otros;
    }

    /**
     * Define el valor de la propiedad otros.
     * 
     * @param value
     *     allowed object is
     *     {@link Otros }
     *     
     */
    public void setOtros(Otros value) {
        this.otros = value;
    }

    /**
     * Obtiene el valor de la propiedad tipoPintura.
     * 
     * @return
     *     possible object is
     *     {@link TipoPintura }
     *     
     */
    public TipoPintura getTipoPintura() {
        return tipoPintura;
    }

    /**
     * Define el valor de la propiedad tipoPintura.
     * 
     * @param value
     *     allowed object is
     *     {@link TipoPintura }
     *     
     */
    public void setTipoPintura(TipoPintura value) {
        this.tipoPintura = value;
    }

}
