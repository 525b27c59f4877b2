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
 *         &lt;element ref="{}cabecera_vin"/>
 *         &lt;element ref="{}detalle_vin"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"cabeceraVin", "detalleVin"})
@XmlRootElement(name = "consulta_vin")
public class ConsultaVin {

    // Maps consulta_vin, with cabecera_vin then detalle_vin in propOrder sequence when
    // marshalling. propOrder names the Java fields, so renaming one without updating it makes JAXB
    // reject the class when the context is created.
    @XmlElement(name = "cabecera_vin", required = true)
    protected CabeceraVin cabeceraVin;
    // Both children are required in the schema, yet without validation either can be null after
    // unmarshalling, so readers should check before dereferencing.
    @XmlElement(name = "detalle_vin", required = true)
    protected DetalleVin detalleVin;

    /**
     * Obtiene el valor de la propiedad cabeceraVin.
     *
     * @return possible object is
     * {@link CabeceraVin }
     */
    public CabeceraVin getCabeceraVin() {
        return cabeceraVin;
    }

    /**
     * Define el valor de la propiedad cabeceraVin.
     *
     * @param value allowed object is
     *              {@link CabeceraVin }
     */
    public void setCabeceraVin(CabeceraVin value) {
        this.cabeceraVin = value;
    }

    /**
     * Obtiene el valor de la propiedad detalleVin.
     *
     * @return possible object is
     * {@link DetalleVin }
     */
    public DetalleVin getDetalleVin() {
        return detalleVin;
    }

    /**
     * Define el valor de la propiedad detalleVin.
     *
     * @param value allowed object is
     *              {@link DetalleVin }
     */
    public void setDetalleVin(DetalleVin value) {
        this.detalleVin = value;
    }

}
