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
 *       &lt;attribute name="bastidor" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="estado" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="etiqueta_configurable1" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="etiqueta_configurable2" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="etiqueta_configurable3" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="etiqueta_configurable4" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="etiqueta_configurable5" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="kilometraje" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="matricula" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="observaciones" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="referencia" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="titulo" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="valor_configurable1" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="valor_configurable2" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="valor_configurable3" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="valor_configurable4" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="valor_configurable5" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "datos_administrativos")
public class DatosAdministrativos {

    /**
     * Maps datos_administrativos. All seventeen attributes are required in the schema but bound as
     * plain strings, so the unmarshaller performs no type, length or format checks. An absent
     * attribute leaves null unless a schema is enforced, and an empty one gives an empty string.
     */
    @XmlAttribute(required = true)
    protected String bastidor;
    /**
     * Attributes declared without a name, such as bastidor, estado, kilometraje, matricula,
     * observaciones, referencia and titulo, use the field name as the XML name, so renaming any of
     * them changes what is read and written.
     */
    @XmlAttribute(required = true)
    protected String estado;
    /**
     * etiqueta_configurable1 to 5 and valor_configurable1 to 5 are separate attributes with
     * explicit names. The digit is part of the XML name, so each field must keep its own number.
     */
    @XmlAttribute(name = "etiqueta_configurable1", required = true)
    protected String etiquetaConfigurable1;
    @XmlAttribute(name = "etiqueta_configurable2", required = true)
    protected String etiquetaConfigurable2;
    @XmlAttribute(name = "etiqueta_configurable3", required = true)
    protected String etiquetaConfigurable3;
    @XmlAttribute(name = "etiqueta_configurable4", required = true)
    protected String etiquetaConfigurable4;
    @XmlAttribute(name = "etiqueta_configurable5", required = true)
    protected String etiquetaConfigurable5;
    /**
     * kilometraje is text, not a number, so a caller converting it must handle empty, non-numeric
     * or overflowing values itself.
     */
    @XmlAttribute(required = true)
    protected String kilometraje;
    /**
     * matricula matches the attribute name in CabeceraVin, yet the two fields are independent, so
     * changing one binding does not change the other.
     */
    @XmlAttribute(required = true)
    protected String matricula;
    /**
     * observaciones can hold free text. Because it is an attribute, the XML parser normalises
     * literal line breaks in it to spaces on input, unless they were written as character
     * references.
     */
    @XmlAttribute(required = true)
    protected String observaciones;
    @XmlAttribute(required = true)
    protected String referencia;
    /**
     * titulo carries no explicit name, so the field name must match the XML attribute exactly,
     * including case.
     */
    @XmlAttribute(required = true)
    protected String titulo;
    /**
     * Each valor_configurableN is an independent String, and nothing in this class relates it to
     * any other attribute.
     */
    @XmlAttribute(name = "valor_configurable1", required = true)
    protected String valorConfigurable1;
    @XmlAttribute(name = "valor_configurable2", required = true)
    protected String valorConfigurable2;
    @XmlAttribute(name = "valor_configurable3", required = true)
    protected String valorConfigurable3;
    @XmlAttribute(name = "valor_configurable4", required = true)
    protected String valorConfigurable4;
    /**
     * A null in any of these fields is dropped from the output when marshalling, even though the
     * attribute is declared required.
     */
    @XmlAttribute(name = "valor_configurable5", required = true)
    protected String valorConfigurable5;

    /**
     * Obtiene el valor de la propiedad referencia.
     *
     * @return possible object is
     * {@link String }
     */
    public String getReferencia() {
        // Accessor order differs from declaration order and matters neither way: FIELD access
        // binds through the fields, and XML attributes are unordered.
        return referencia;
    }

    /**
     * Define el valor de la propiedad referencia.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setReferencia(String value) {
        // Setters do no validation or trimming, so whatever string is passed, including an empty
        // one, is written as is.
        this.referencia = value;
    }

    /**
     * Obtiene el valor de la propiedad matricula.
     *
     * @return possible object is
     * {@link String }
     */
    public String getMatricula() {
        return matricula;
    }

    /**
     * Define el valor de la propiedad matricula.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setMatricula(String value) {
        this.matricula = value;
    }

    /**
     * Obtiene el valor de la propiedad bastidor.
     *
     * @return possible object is
     * {@link String }
     */
    public String getBastidor() {
        // bastidor here and numero_bastidor in Cabecera and CabeceraVin are different XML names
        // bound by separate classes.
        return bastidor;
    }

    /**
     * Define el valor de la propiedad bastidor.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setBastidor(String value) {
        this.bastidor = value;
    }

    /**
     * Obtiene el valor de la propiedad kilometraje.
     *
     * @return possible object is
     * {@link String }
     */
    public String getKilometraje() {
        return kilometraje;
    }

    /**
     * Define el valor de la propiedad kilometraje.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setKilometraje(String value) {
        this.kilometraje = value;
    }

    /**
     * Obtiene el valor de la propiedad estado.
     *
     * @return possible object is
     * {@link String }
     */
    public String getEstado() {
        return estado;
    }

    /**
     * Define el valor de la propiedad estado.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setEstado(String value) {
        this.estado = value;
    }

    /**
     * Obtiene el valor de la propiedad observaciones.
     *
     * @return possible object is
     * {@link String }
     */
    public String getObservaciones() {
        return observaciones;
    }

    /**
     * Define el valor de la propiedad observaciones.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setObservaciones(String value) {
        this.observaciones = value;
    }

    /**
     * Obtiene el valor de la propiedad etiquetaConfigurable1.
     *
     * @return possible object is
     * {@link String }
     */
    public String getEtiquetaConfigurable1() {
        // Each configurable attribute has its own getter and setter, with no indexed access, so
        // code iterating over 1 to 5 must call each by name.
        return etiquetaConfigurable1;
    }

    /**
     * Define el valor de la propiedad etiquetaConfigurable1.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setEtiquetaConfigurable1(String value) {
        this.etiquetaConfigurable1 = value;
    }

    /**
     * Obtiene el valor de la propiedad valorConfigurable1.
     *
     * @return possible object is
     * {@link String }
     */
    public String getValorConfigurable1() {
        return valorConfigurable1;
    }

    /**
     * Define el valor de la propiedad valorConfigurable1.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setValorConfigurable1(String value) {
        this.valorConfigurable1 = value;
    }

    /**
     * Obtiene el valor de la propiedad etiquetaConfigurable2.
     *
     * @return possible object is
     * {@link String }
     */
    public String getEtiquetaConfigurable2() {
        return etiquetaConfigurable2;
    }

    /**
     * Define el valor de la propiedad etiquetaConfigurable2.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setEtiquetaConfigurable2(String value) {
        this.etiquetaConfigurable2 = value;
    }

    /**
     * Obtiene el valor de la propiedad valorConfigurable2.
     *
     * @return possible object is
     * {@link String }
     */
    public String getValorConfigurable2() {
        return valorConfigurable2;
    }

    /**
     * Define el valor de la propiedad valorConfigurable2.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setValorConfigurable2(String value) {
        this.valorConfigurable2 = value;
    }

    /**
     * Obtiene el valor de la propiedad etiquetaConfigurable3.
     *
     * @return possible object is
     * {@link String }
     */
    public String getEtiquetaConfigurable3() {
        return etiquetaConfigurable3;
    }

    /**
     * Define el valor de la propiedad etiquetaConfigurable3.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setEtiquetaConfigurable3(String value) {
        this.etiquetaConfigurable3 = value;
    }

    /**
     * Obtiene el valor de la propiedad valorConfigurable3.
     *
     * @return possible object is
     * {@link String }
     */
    public String getValorConfigurable3() {
        return valorConfigurable3;
    }

    /**
     * Define el valor de la propiedad valorConfigurable3.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setValorConfigurable3(String value) {
        this.valorConfigurable3 = value;
    }

    /**
     * Obtiene el valor de la propiedad etiquetaConfigurable4.
     *
     * @return possible object is
     * {@link String }
     */
    public String getEtiquetaConfigurable4() {
        return etiquetaConfigurable4;
    }

    /**
     * Define el valor de la propiedad etiquetaConfigurable4.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setEtiquetaConfigurable4(String value) {
        this.etiquetaConfigurable4 = value;
    }

    /**
     * Obtiene el valor de la propiedad valorConfigurable4.
     *
     * @return possible object is
     * {@link String }
     */
    public String getValorConfigurable4() {
        return valorConfigurable4;
    }

    /**
     * Define el valor de la propiedad valorConfigurable4.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setValorConfigurable4(String value) {
        this.valorConfigurable4 = value;
    }

    /**
     * Obtiene el valor de la propiedad etiquetaConfigurable5.
     *
     * @return possible object is
     * {@link String }
     */
    public String getEtiquetaConfigurable5() {
        return etiquetaConfigurable5;
    }

    /**
     * Define el valor de la propiedad etiquetaConfigurable5.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setEtiquetaConfigurable5(String value) {
        this.etiquetaConfigurable5 = value;
    }

    /**
     * Obtiene el valor de la propiedad valorConfigurable5.
     *
     * @return possible object is
     * {@link String }
     */
    public String getValorConfigurable5() {
        return valorConfigurable5;
    }

    /**
     * Define el valor de la propiedad valorConfigurable5.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setValorConfigurable5(String value) {
        this.valorConfigurable5 = value;
    }

    /**
     * Obtiene el valor de la propiedad titulo.
     *
     * @return possible object is
     * {@link String }
     */
    public String getTitulo() {
        return titulo;
    }

    /**
     * Define el valor de la propiedad titulo.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setTitulo(String value) {
        this.titulo = value;
    }

}
