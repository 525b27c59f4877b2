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
 *         &lt;element ref="{}sistemaValoracion"/>
 *         &lt;element ref="{}numeroLineasPeritaje"/>
 *         &lt;element ref="{}numeroimagenesValoracion"/>
 *         &lt;element ref="{}lineasDetallePeritaje"/>
 *         &lt;element ref="{}imagenesValoracion"/>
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
    "sistemaValoracion",
    "numeroLineasPeritaje",
    "numeroimagenesValoracion",
    "lineasDetallePeritaje",
    "imagenesValoracion"
})
@XmlRootElement(name = "datosPeritacion")
public class DatosPeritacion {

    // Element names equal the field names, including the lowercase "i" in
    // numeroimagenesValoracion. Renaming a field therefore changes the XML it matches.
    @XmlElement(required = true)
    protected String sistemaValoracion;
    // This is an Integer rather than an int, so an absent count is null, and auto-unboxing it
    // throws NullPointerException. Nothing here checks the count against the lines actually
    // present in lineasDetallePeritaje.
    @XmlElement(required = true)
    protected Integer numeroLineasPeritaje;
    // The same applies to the image count: it may be null and is not checked against the entries
    // in imagenesValoracion.
    @XmlElement(required = true)
    protected Integer numeroimagenesValoracion;
    @XmlElement(required = true)
    protected LineasDetallePeritaje lineasDetallePeritaje;
    @XmlElement(required = true)
    protected ImagenesValoracion imagenesValoracion;

    /**
     * Obtiene el valor de la propiedad sistemaValoracion.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSistemaValoracion() {
        return sistemaValoracion;
    }

    /**
     * Define el valor de la propiedad sistemaValoracion.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSistemaValoracion(String value) {
        this.sistemaValoracion = value;
    }

    /**
     * Obtiene el valor de la propiedad numeroLineasPeritaje.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getNumeroLineasPeritaje() {
        return numeroLineasPeritaje;
    }

    /**
     * Define el valor de la propiedad numeroLineasPeritaje.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setNumeroLineasPeritaje(Integer value) {
        this.numeroLineasPeritaje = value;
    }

    /**
     * Obtiene el valor de la propiedad numeroimagenesValoracion.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getNumeroimagenesValoracion() {
        return numeroimagenesValoracion;
    }

    /**
     * Define el valor de la propiedad numeroimagenesValoracion.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setNumeroimagenesValoracion(Integer value) {
        this.numeroimagenesValoracion = value;
    }

    /**
     * Obtiene el valor de la propiedad lineasDetallePeritaje.
     * 
     * @return
     *     possible object is
     *     {@link LineasDetallePeritaje }
     *     
     */
    public LineasDetallePeritaje getLineasDetallePeritaje() {
        return lineasDetallePeritaje;
    }

    /**
     * Define el valor de la propiedad lineasDetallePeritaje.
     * 
     * @param value
     *     allowed object is
     *     {@link LineasDetallePeritaje }
     *     
     */
    public void setLineasDetallePeritaje(LineasDetallePeritaje value) {
        this.lineasDetallePeritaje = value;
    }

    /**
     * Obtiene el valor de la propiedad imagenesValoracion.
     * 
     * @return
     *     possible object is
     *     {@link ImagenesValoracion }
     *     
     */
    public ImagenesValoracion getImagenesValoracion() {
        return imagenesValoracion;
    }

    /**
     * Define el valor de la propiedad imagenesValoracion.
     * 
     * @param value
     *     allowed object is
     *     {@link ImagenesValoracion }
     *     
     */
    public void setImagenesValoracion(ImagenesValoracion value) {
        this.imagenesValoracion = value;
    }

}
