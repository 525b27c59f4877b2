package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informepericialautos.fromcaser;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java para anonymous complex type.
 * 
 * <p>El siguiente fragmento de esquema indica el contenido que se espera que haya en esta clase.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}estadoInforme"/>
 *         &lt;element ref="{}fechaVisita"/>
 *         &lt;element ref="{}numPeritaje"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "estadoInforme",
    "fechaVisita",
    "numPeritaje"
})
@XmlRootElement(name = "datosGenerales")
public class DatosGenerales {

    // All three values are kept as plain text without parsing. fechaVisita passes through in any
    // format, and numPeritaje keeps leading zeros such as "007". A missing element leaves null
    // rather than failing the read.
    @XmlElement(required = true)
    protected String estadoInforme;
    // No date conversion happens here. A caller that needs a date must parse this value and handle
    // a malformed one.
    @XmlElement(required = true)
    protected String fechaVisita;
    @XmlElement(required = true)
    protected String numPeritaje;

    /**
     * Obtiene el valor de la propiedad estadoInforme.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEstadoInforme() {
        return estadoInforme;
    }

    /**
     * Define el valor de la propiedad estadoInforme.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEstadoInforme(String value) {
        this.estadoInforme = value;
    }

    /**
     * Obtiene el valor de la propiedad fechaVisita.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFechaVisita() {
        return fechaVisita;
    }

    /**
     * Define el valor de la propiedad fechaVisita.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFechaVisita(String value) {
        this.fechaVisita = value;
    }

    /**
     * Obtiene el valor de la propiedad numPeritaje.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumPeritaje() {
        return numPeritaje;
    }

    /**
     * Define el valor de la propiedad numPeritaje.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumPeritaje(String value) {
        this.numPeritaje = value;
    }

}
