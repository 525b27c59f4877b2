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
 *       &lt;attribute name="marca_fabricante" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="matricula" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="modelo_fabricante" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="numero_bastidor" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="numero_valoracion" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "cabecera_vin")
public class CabeceraVin {

    /**
     * Maps cabecera_vin, the first child of consulta_vin. All five attributes are required in the
     * schema but bound as plain strings with no checks, so the frame number and plate arrive
     * exactly as sent, with no trimming or case changes.
     */
    @XmlAttribute(name = "marca_fabricante", required = true)
    protected String marcaFabricante;
    /**
     * matricula has no explicit name, so its XML attribute name is the field name, and renaming
     * the field breaks the binding.
     */
    @XmlAttribute(required = true)
    protected String matricula;
    @XmlAttribute(name = "modelo_fabricante", required = true)
    protected String modeloFabricante;
    /**
     * This has the same XML name as in Cabecera, but it is bound independently here.
     */
    @XmlAttribute(name = "numero_bastidor", required = true)
    protected String numeroBastidor;
    /**
     * If the attribute is missing, the field stays null, because required=true is only checked
     * when the unmarshaller validates. Null values are omitted on marshalling.
     */
    @XmlAttribute(name = "numero_valoracion", required = true)
    protected String numeroValoracion;

    /**
     * Obtiene el valor de la propiedad numeroValoracion.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumeroValoracion() {
        // Getter order differs from field order, and neither affects the XML, since FIELD access
        // binds the fields and attributes carry no order.
        return numeroValoracion;
    }

    /**
     * Define el valor de la propiedad numeroValoracion.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumeroValoracion(String value) {
        this.numeroValoracion = value;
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
     * Obtiene el valor de la propiedad marcaFabricante.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMarcaFabricante() {
        return marcaFabricante;
    }

    /**
     * Define el valor de la propiedad marcaFabricante.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMarcaFabricante(String value) {
        this.marcaFabricante = value;
    }

    /**
     * Obtiene el valor de la propiedad modeloFabricante.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getModeloFabricante() {
        return modeloFabricante;
    }

    /**
     * Define el valor de la propiedad modeloFabricante.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setModeloFabricante(String value) {
        this.modeloFabricante = value;
    }

    /**
     * Obtiene el valor de la propiedad numeroBastidor.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumeroBastidor() {
        return numeroBastidor;
    }

    /**
     * Define el valor de la propiedad numeroBastidor.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumeroBastidor(String value) {
        this.numeroBastidor = value;
    }

}
