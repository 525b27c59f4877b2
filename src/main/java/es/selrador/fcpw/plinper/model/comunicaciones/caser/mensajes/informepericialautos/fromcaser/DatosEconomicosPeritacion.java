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
 *         &lt;element ref="{}moneda"/>
 *         &lt;element ref="{}totalBaseManoObra"/>
 *         &lt;element ref="{}TotalBasePiezas"/>
 *         &lt;element ref="{}totalBaseImponible"/>
 *         &lt;element ref="{}totalBaseDescuentos"/>
 *         &lt;element ref="{}baseImponible"/>
 *         &lt;element ref="{}porcentajeImpuesto"/>
 *         &lt;element ref="{}importeImpuesto"/>
 *         &lt;element ref="{}totalValoracion"/>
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
    "moneda",
    "totalBaseManoObra",
    "totalBasePiezas",
    "totalBaseImponible",
    "totalBaseDescuentos",
    "baseImponible",
    "porcentajeImpuesto",
    "importeImpuesto",
    "totalValoracion"
})
@XmlRootElement(name = "datosEconomicosPeritacion")
public class DatosEconomicosPeritacion {

    // CollapsedStringAdapter trims and collapses whitespace, so " EUR\n" is read as "EUR". NCName
    // forbids inner spaces, but that is only checked when a schema is applied.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String moneda;
    // The propOrder above lists Java field names, not element names, so renaming a field means
    // updating propOrder as well. The required flag only shapes a generated schema. Unless a
    // schema is set on the unmarshaller, a missing element leaves its field null, so every getter
    // here may return null.
    @XmlElement(required = true)
    protected BigDecimal totalBaseManoObra;
    // This is the only element here that starts with a capital letter, so its name is given
    // explicitly. The field keeps the lowercase name used in propOrder.
    @XmlElement(name = "TotalBasePiezas", required = true)
    protected BigDecimal totalBasePiezas;
    @XmlElement(required = true)
    protected BigDecimal totalBaseImponible;
    @XmlElement(required = true)
    protected BigDecimal totalBaseDescuentos;
    @XmlElement(required = true)
    protected BigDecimal baseImponible;
    // Each amount keeps the decimal exactly as sent, including its scale. "21.00" stays at scale
    // 2, and equals treats it as different from "21". Use compareTo when comparing amounts.
    @XmlElement(required = true)
    protected BigDecimal porcentajeImpuesto;
    @XmlElement(required = true)
    protected BigDecimal importeImpuesto;
    // Nothing here recomputes totals or checks them against their parts. Each value is exactly
    // what the message carried.
    @XmlElement(required = true)
    protected BigDecimal totalValoracion;

    /**
     * Obtiene el valor de la propiedad moneda.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMoneda() {
        return moneda;
    }

    /**
     * Define el valor de la propiedad moneda.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMoneda(String value) {
        this.moneda = value;
    }

    /**
     * Obtiene el valor de la propiedad totalBaseManoObra.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getTotalBaseManoObra() {
        return totalBaseManoObra;
    }

    /**
     * Define el valor de la propiedad totalBaseManoObra.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setTotalBaseManoObra(BigDecimal value) {
        this.totalBaseManoObra = value;
    }

    /**
     * Obtiene el valor de la propiedad totalBasePiezas.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getTotalBasePiezas() {
        return totalBasePiezas;
    }

    /**
     * Define el valor de la propiedad totalBasePiezas.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setTotalBasePiezas(BigDecimal value) {
        this.totalBasePiezas = value;
    }

    /**
     * Obtiene el valor de la propiedad totalBaseImponible.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getTotalBaseImponible() {
        return totalBaseImponible;
    }

    /**
     * Define el valor de la propiedad totalBaseImponible.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setTotalBaseImponible(BigDecimal value) {
        this.totalBaseImponible = value;
    }

    /**
     * Obtiene el valor de la propiedad totalBaseDescuentos.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getTotalBaseDescuentos() {
        return totalBaseDescuentos;
    }

    /**
     * Define el valor de la propiedad totalBaseDescuentos.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setTotalBaseDescuentos(BigDecimal value) {
        this.totalBaseDescuentos = value;
    }

    /**
     * Obtiene el valor de la propiedad baseImponible.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getBaseImponible() {
        return baseImponible;
    }

    /**
     * Define el valor de la propiedad baseImponible.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setBaseImponible(BigDecimal value) {
        this.baseImponible = value;
    }

    /**
     * Obtiene el valor de la propiedad porcentajeImpuesto.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getPorcentajeImpuesto() {
        return porcentajeImpuesto;
    }

    /**
     * Define el valor de la propiedad porcentajeImpuesto.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setPorcentajeImpuesto(BigDecimal value) {
        this.porcentajeImpuesto = value;
    }

    /**
     * Obtiene el valor de la propiedad importeImpuesto.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getImporteImpuesto() {
        return importeImpuesto;
    }

    /**
     * Define el valor de la propiedad importeImpuesto.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setImporteImpuesto(BigDecimal value) {
        this.importeImpuesto = value;
    }

    /**
     * Obtiene el valor de la propiedad totalValoracion.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getTotalValoracion() {
        return totalValoracion;
    }

    /**
     * Define el valor de la propiedad totalValoracion.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setTotalValoracion(BigDecimal value) {
        this.totalValoracion = value;
    }

}
