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
 *       &lt;attribute name="clave_equipo" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="codigo_usuario" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="cum" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="fecha_proceso" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="marca" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="modelo" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="numero_bastidor" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="numero_valoracion" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="version_bbdd" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "cabecera")
public class Cabecera {

    /**
     * Maps the cabecera element. Every attribute is bound to a String, including fecha_proceso and
     * the numeric-looking ones, so no format or range check happens here. Parsing, and handling
     * its failures, belongs to the caller.
     */
    @XmlAttribute(name = "clave_equipo", required = true)
    protected String claveEquipo;
    @XmlAttribute(name = "codigo_usuario", required = true)
    protected String codigoUsuario;
    /**
     * Attributes without an explicit name, such as cum, marca and modelo, take their XML name from
     * the field, so renaming these fields changes the wire format. The named ones are fixed by
     * their explicit names.
     */
    @XmlAttribute(required = true)
    protected String cum;
    /**
     * Kept as text exactly as received. An absent attribute gives null and an empty one gives an
     * empty string, and callers must tell the two apart.
     */
    @XmlAttribute(name = "fecha_proceso", required = true)
    protected String fechaProceso;
    @XmlAttribute(required = true)
    protected String marca;
    @XmlAttribute(required = true)
    protected String modelo;
    /**
     * numero_bastidor and numero_valoracion share their XML names with CabeceraVin, but each class
     * binds them independently, so a name change in one leaves the other untouched.
     */
    @XmlAttribute(name = "numero_bastidor", required = true)
    protected String numeroBastidor;
    @XmlAttribute(name = "numero_valoracion", required = true)
    protected String numeroValoracion;
    /**
     * required=true only shapes a generated schema. Without schema validation on the unmarshaller,
     * a missing attribute simply leaves the field null, and setting null here omits the attribute
     * when marshalling.
     */
    @XmlAttribute(name = "version_bbdd", required = true)
    protected String versionBbdd;

    /**
     * Obtiene el valor de la propiedad numeroValoracion.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumeroValoracion() {
        // Accessor order differs from field order and has no effect on the XML, since FIELD access
        // binds through the fields and attributes are unordered.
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
     * Obtiene el valor de la propiedad fechaProceso.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFechaProceso() {
        return fechaProceso;
    }

    /**
     * Define el valor de la propiedad fechaProceso.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFechaProceso(String value) {
        this.fechaProceso = value;
    }

    /**
     * Obtiene el valor de la propiedad codigoUsuario.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCodigoUsuario() {
        return codigoUsuario;
    }

    /**
     * Define el valor de la propiedad codigoUsuario.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodigoUsuario(String value) {
        this.codigoUsuario = value;
    }

    /**
     * Obtiene el valor de la propiedad claveEquipo.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getClaveEquipo() {
        return claveEquipo;
    }

    /**
     * Define el valor de la propiedad claveEquipo.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setClaveEquipo(String value) {
        this.claveEquipo = value;
    }

    /**
     * Obtiene el valor de la propiedad marca.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMarca() {
        return marca;
    }

    /**
     * Define el valor de la propiedad marca.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMarca(String value) {
        this.marca = value;
    }

    /**
     * Obtiene el valor de la propiedad modelo.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getModelo() {
        return modelo;
    }

    /**
     * Define el valor de la propiedad modelo.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setModelo(String value) {
        this.modelo = value;
    }

    /**
     * Obtiene el valor de la propiedad cum.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCum() {
        return cum;
    }

    /**
     * Define el valor de la propiedad cum.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCum(String value) {
        this.cum = value;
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

    /**
     * Obtiene el valor de la propiedad versionBbdd.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersionBbdd() {
        return versionBbdd;
    }

    /**
     * Define el valor de la propiedad versionBbdd.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersionBbdd(String value) {
        this.versionBbdd = value;
    }

}
