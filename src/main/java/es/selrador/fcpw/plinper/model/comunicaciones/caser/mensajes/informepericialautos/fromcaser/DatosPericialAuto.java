package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informepericialautos.fromcaser;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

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
 *         &lt;element ref="{}NifTercero"/>
 *         &lt;element ref="{}nPoliza"/>
 *         &lt;element ref="{}matricula"/>
 *         &lt;element ref="{}valorVenal"/>
 *         &lt;element ref="{}franquiciaAplicada"/>
 *         &lt;element ref="{}perdidaTotal"/>
 *         &lt;element ref="{}fraude"/>
 *         &lt;element ref="{}compromiso"/>
 *         &lt;element ref="{}descripcionSiniestro"/>
 *         &lt;element ref="{}datosReparacion"/>
 *         &lt;element ref="{}datosEconomicosPeritacion"/>
 *         &lt;element ref="{}datosPeritacion"/>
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
    "nifTercero",
    "nPoliza",
    "matricula",
    "valorVenal",
    "franquiciaAplicada",
    "perdidaTotal",
    "fraude",
    "compromiso",
    "descripcionSiniestro",
    "datosReparacion",
    "datosEconomicosPeritacion",
    "datosPeritacion"
})
@XmlRootElement(name = "datosPericialAuto")
public class DatosPericialAuto {

    // propOrder fixes the marshalled order to match the schema sequence, not the order of the
    // getters below. NifTercero is capitalized, so it is named explicitly, while propOrder uses
    // the field name nifTercero.
    @XmlElement(name = "NifTercero", required = true)
    protected String nifTercero;
    // The element name comes from the field name, so "nPoliza" is matched exactly, including case.
    // With field access, the getter name getNPoliza has no effect on the XML.
    @XmlElement(required = true)
    protected String nPoliza;
    // Whitespace is collapsed when reading, so " ABC123 " becomes "ABC123". NMTOKEN forbids inner
    // spaces, but that is only checked when a schema is applied.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String matricula;
    // BigDecimal keeps the scale that was sent. Compare with compareTo, because equals treats
    // 1500.0 and 1500 as different.
    @XmlElement(required = true)
    protected BigDecimal valorVenal;
    @XmlElement(required = true)
    protected BigDecimal franquiciaAplicada;
    // perdidaTotal, fraude and compromiso are free strings, not booleans. Their values are passed
    // on without interpretation.
    @XmlElement(required = true)
    protected String perdidaTotal;
    @XmlElement(required = true)
    protected String fraude;
    @XmlElement(required = true)
    protected String compromiso;
    @XmlElement(required = true)
    protected String descripcionSiniestro;    
    // A missing nested block leaves null, even though it is marked required. Callers must check
    // each level before going deeper, for example before
    // getDatosEconomicosPeritacion().getTotalValoracion().
    @XmlElement(required = true)
    protected DatosReparacion datosReparacion;
    @XmlElement(required = true)
    protected DatosEconomicosPeritacion datosEconomicosPeritacion;
    @XmlElement(required = true)
    protected DatosPeritacion datosPeritacion;

	/**
	 * Obtiene el valor de la propiedad nifTercero.
	 * @return
	 */
    public String getNifTercero() {
        return nifTercero;
    }

	/**
	 * Define el valor de la propiedad nifTercero.
	 * @param value
	 */
    public void setNifTercero(String value) {
        this.nifTercero = value;
    }

    /**
     * Obtiene el valor de la propiedad nPoliza.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNPoliza() {
        return nPoliza;
    }

    /**
     * Define el valor de la propiedad nPoliza.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNPoliza(String value) {
        this.nPoliza = value;
    }


    /**
     * Obtiene el valor de la propiedad matricula.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMatricula() {
        return matricula;
    }

    /**
     * Define el valor de la propiedad matricula.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMatricula(String value) {
        this.matricula = value;
    }

    /**
     * Obtiene el valor de la propiedad valorVenal.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getValorVenal() {
        return valorVenal;
    }

    /**
     * Define el valor de la propiedad valorVenal.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setValorVenal(BigDecimal value) {
        this.valorVenal = value;
    }

    /**
     * Obtiene el valor de la propiedad perdidaTotal.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPerdidaTotal() {
        return perdidaTotal;
    }

    /**
     * Define el valor de la propiedad perdidaTotal.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPerdidaTotal(String value) {
        this.perdidaTotal = value;
    }

    /**
     * Obtiene el valor de la propiedad datosReparacion.
     * 
     * @return
     *     possible object is
     *     {@link DatosReparacion }
     *     
     */
    public DatosReparacion getDatosReparacion() {
        return datosReparacion;
    }

    /**
     * Define el valor de la propiedad datosReparacion.
     * 
     * @param value
     *     allowed object is
     *     {@link DatosReparacion }
     *     
     */
    public void setDatosReparacion(DatosReparacion value) {
        this.datosReparacion = value;
    }

    /**
     * Obtiene el valor de la propiedad datosEconomicosPeritacion.
     * 
     * @return
     *     possible object is
     *     {@link DatosEconomicosPeritacion }
     *     
     */
    public DatosEconomicosPeritacion getDatosEconomicosPeritacion() {
        return datosEconomicosPeritacion;
    }

    /**
     * Define el valor de la propiedad datosEconomicosPeritacion.
     * 
     * @param value
     *     allowed object is
     *     {@link DatosEconomicosPeritacion }
     *     
     */
    public void setDatosEconomicosPeritacion(DatosEconomicosPeritacion value) {
        this.datosEconomicosPeritacion = value;
    }

    /**
     * Obtiene el valor de la propiedad datosPeritacion.
     * 
     * @return
     *     possible object is
     *     {@link DatosPeritacion }
     *     
     */
    public DatosPeritacion getDatosPeritacion() {
        return datosPeritacion;
    }

    /**
     * Define el valor de la propiedad datosPeritacion.
     * 
     * @param value
     *     allowed object is
     *     {@link DatosPeritacion }
     *     
     */
    public void setDatosPeritacion(DatosPeritacion value) {
        this.datosPeritacion = value;
    }

    /**
     * Obtiene el valor de la propiedad franquiciaAplicada.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getFranquiciaAplicada() {
        return franquiciaAplicada;
    }

    /**
     * Define el valor de la propiedad franquiciaAplicada.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setFranquiciaAplicada(BigDecimal value) {
        this.franquiciaAplicada = value;
    }

    /**
     * Obtiene el valor de la propiedad fraude.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFraude() {
        return fraude;
    }

    /**
     * Define el valor de la propiedad fraude.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFraude(String value) {
        this.fraude = value;
    }
    
    /**
     * Obtiene el valor de la propiedad compromiso.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCompromiso() {
        return compromiso;
    }
    /**
     * Define el valor de la propiedad compromiso.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCompromiso(String value) {
        this.compromiso = value;
    }
    
    
    
    /**
     * Obtiene el valor de la propiedad descripcionSiniestro.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescripcionSiniestro() {
        return descripcionSiniestro;
    }
    /**
     * Define el valor de la propiedad descripcionSiniestro.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescripcionSiniestro(String value) {
        this.descripcionSiniestro = value;
    }

}
