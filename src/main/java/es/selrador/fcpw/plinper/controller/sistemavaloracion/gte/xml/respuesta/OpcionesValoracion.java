package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="tipo_impuesto" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="valor_impuesto" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="eliminar_impuestos" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="franquicia_porcentaje" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="franquicia_fijo" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="franquicia_maximo" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="franquicia_minimo" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="tarifa_aplicar" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="precio_mecanica" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="precio_chapa" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="precio_pintura" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="importe_envio_recambios" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="porcentaje_incremento_recambios" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="descuento_piezas" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="descuento_mano_obra" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="descuento_pintura_mobra_material" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="descuento_pintura_mobra" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="descuento_pintura_material" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="descuento_mobra_mecanica_exp" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="descuento_mobra_chapa_exp" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="descuento_mobra_pintura_exp" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="descuento_total" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="importe_fijo_pintura" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="mano_obra_pintura_tiempo" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="mano_obra_pintura_importe" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="material_pintura_importe" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="material_tratamiento_anticorrosivo" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="material_pintado_bajos" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="peq_material_importe" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="peq_material_porcentaje" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="eliminar_calculo_tiempos" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="eliminar_calculo_pintura" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="sistema_pintura" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="tipo_pintura" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="numero_colores" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="barniz_antirayado" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="eliminar_constante_pintura" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="calcular_gramaje" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="recambio_certificado_cz" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="recambio_alternativo" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="ra_proveedores" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="titulo" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "opciones_valoracion")
public class OpcionesValoracion {

    /**
     * With FIELD access, JAXB reads and writes these fields directly and never calls the getters
     * and setters below. Checks or conversions added to a setter are therefore skipped during
     * unmarshalling. Each field is bound to the attribute named in its annotation, not to its Java
     * name. A field can be renamed freely as long as the annotation keeps the XML name. The
     * anonymous type and the root element opciones_valoracion let this class be unmarshalled
     * directly from a document whose root is that element.
     */
    @XmlAttribute(name = "tipo_impuesto", required = true)
    protected String tipoImpuesto;
    /**
     * required=true only shapes a generated schema and schema validation. An unmarshaller without
     * a Schema set accepts a missing attribute and leaves the field null. Callers must handle null
     * for every field here, not just the optional one. Attributes carry no order in XML, so the
     * order of these declarations has no effect on what is read or written. A duplicated attribute
     * makes the document not well-formed, so the parser rejects it before any field is set.
     */
    @XmlAttribute(name = "valor_impuesto", required = true)
    protected String valorImpuesto;
    /**
     * eliminar_impuestos and the other eliminar_* attributes are declared as String, not boolean.
     * JAXB applies no xs:boolean conversion to them, so callers compare the raw text exactly as
     * the sender wrote it.
     */
    @XmlAttribute(name = "eliminar_impuestos", required = true)
    protected String eliminarImpuestos;
    /**
     * Every attribute, whatever its content, is held as raw text. Nothing here parses, trims or
     * range-checks a value, so any conversion belongs to the caller, along with its failure on
     * malformed or empty text. Related attributes, such as the four franquicia_* values, are
     * stored independently, and no relation between them is enforced here.
     */
    @XmlAttribute(name = "franquicia_porcentaje", required = true)
    protected String franquiciaPorcentaje;
    @XmlAttribute(name = "franquicia_fijo", required = true)
    protected String franquiciaFijo;
    @XmlAttribute(name = "franquicia_maximo", required = true)
    protected String franquiciaMaximo;
    @XmlAttribute(name = "franquicia_minimo", required = true)
    protected String franquiciaMinimo;
    @XmlAttribute(name = "tarifa_aplicar", required = true)
    protected String tarifaAplicar;
    /**
     * precio_mecanica, precio_chapa and precio_pintura are separate attributes with separate
     * fields. Setting one never changes the others, and each must be read on its own.
     */
    @XmlAttribute(name = "precio_mecanica", required = true)
    protected String precioMecanica;
    @XmlAttribute(name = "precio_chapa", required = true)
    protected String precioChapa;
    @XmlAttribute(name = "precio_pintura", required = true)
    protected String precioPintura;
    @XmlAttribute(name = "importe_envio_recambios", required = true)
    protected String importeEnvioRecambios;
    @XmlAttribute(name = "porcentaje_incremento_recambios", required = true)
    protected String porcentajeIncrementoRecambios;
    /**
     * The descuento_* attributes are each stored independently. descuento_total is not computed
     * from the others here, so any agreement between them depends on the sender.
     */
    @XmlAttribute(name = "descuento_piezas", required = true)
    protected String descuentoPiezas;
    @XmlAttribute(name = "descuento_mano_obra", required = true)
    protected String descuentoManoObra;
    @XmlAttribute(name = "descuento_pintura_mobra_material", required = true)
    protected String descuentoPinturaMobraMaterial;
    @XmlAttribute(name = "descuento_pintura_mobra", required = true)
    protected String descuentoPinturaMobra;
    @XmlAttribute(name = "descuento_pintura_material", required = true)
    protected String descuentoPinturaMaterial;
    @XmlAttribute(name = "descuento_mobra_mecanica_exp", required = true)
    protected String descuentoMobraMecanicaExp;
    @XmlAttribute(name = "descuento_mobra_chapa_exp", required = true)
    protected String descuentoMobraChapaExp;
    @XmlAttribute(name = "descuento_mobra_pintura_exp", required = true)
    protected String descuentoMobraPinturaExp;
    @XmlAttribute(name = "descuento_total", required = true)
    protected String descuentoTotal;
    @XmlAttribute(name = "importe_fijo_pintura", required = true)
    protected String importeFijoPintura;
    @XmlAttribute(name = "mano_obra_pintura_tiempo", required = true)
    protected String manoObraPinturaTiempo;
    @XmlAttribute(name = "mano_obra_pintura_importe", required = true)
    protected String manoObraPinturaImporte;
    @XmlAttribute(name = "material_pintura_importe", required = true)
    protected String materialPinturaImporte;
    @XmlAttribute(name = "material_tratamiento_anticorrosivo", required = true)
    protected String materialTratamientoAnticorrosivo;
    @XmlAttribute(name = "material_pintado_bajos", required = true)
    protected String materialPintadoBajos;
    @XmlAttribute(name = "peq_material_importe", required = true)
    protected String peqMaterialImporte;
    @XmlAttribute(name = "peq_material_porcentaje", required = true)
    protected String peqMaterialPorcentaje;
    @XmlAttribute(name = "eliminar_calculo_tiempos", required = true)
    protected String eliminarCalculoTiempos;
    @XmlAttribute(name = "eliminar_calculo_pintura", required = true)
    protected String eliminarCalculoPintura;
    @XmlAttribute(name = "sistema_pintura", required = true)
    protected String sistemaPintura;
    @XmlAttribute(name = "tipo_pintura", required = true)
    protected String tipoPintura;
    @XmlAttribute(name = "numero_colores", required = true)
    protected String numeroColores;
    @XmlAttribute(name = "barniz_antirayado", required = true)
    protected String barnizAntirayado;
    @XmlAttribute(name = "eliminar_constante_pintura", required = true)
    protected String eliminarConstantePintura;
    @XmlAttribute(name = "calcular_gramaje", required = true)
    protected String calcularGramaje;
    @XmlAttribute(name = "recambio_certificado_cz", required = true)
    protected String recambioCertificadoCz;
    @XmlAttribute(name = "recambio_alternativo", required = true)
    protected String recambioAlternativo;
    /**
     * Unlike every other attribute in this class, ra_proveedores is not required. It may be null
     * even when the input is validated against the schema.
     */
    @XmlAttribute(name = "ra_proveedores")
    protected String raProveedores;
    /**
     * No name is given, so the XML attribute takes the field name, titulo. Renaming this field
     * renames the attribute in marshalled and expected XML, unless a name is added to the
     * annotation.
     */
    @XmlAttribute(required = true)
    protected String titulo;

    /**
     * Gets the value of the titulo property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getTitulo() {
        // Getters return the stored reference as is. The result is null when the attribute was
        // absent, and no default value is supplied.
        return titulo;
    }

    /**
     * Sets the value of the titulo property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setTitulo(String value) {
        // Setters accept null. A null field is left out when marshalling. For any required
        // attribute, the output then no longer matches the schema, and a validating reader on the
        // other side would reject it.
        this.titulo = value;
    }

    /**
     * Gets the value of the eliminarCalculoTiempos property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getEliminarCalculoTiempos() {
        // The getters and setters are not listed in field order. That has no effect on binding,
        // because JAXB works on the fields, not on these methods.
        return eliminarCalculoTiempos;
    }

    /**
     * Sets the value of the eliminarCalculoTiempos property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setEliminarCalculoTiempos(String value) {
        this.eliminarCalculoTiempos = value;
    }

    /**
     * Gets the value of the eliminarCalculoPintura property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getEliminarCalculoPintura() {
        return eliminarCalculoPintura;
    }

    /**
     * Sets the value of the eliminarCalculoPintura property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setEliminarCalculoPintura(String value) {
        this.eliminarCalculoPintura = value;
    }

    /**
     * Gets the value of the tarifaAplicar property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getTarifaAplicar() {
        return tarifaAplicar;
    }

    /**
     * Sets the value of the tarifaAplicar property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setTarifaAplicar(String value) {
        this.tarifaAplicar = value;
    }

    /**
     * Gets the value of the precioMecanica property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getPrecioMecanica() {
        return precioMecanica;
    }

    /**
     * Sets the value of the precioMecanica property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setPrecioMecanica(String value) {
        this.precioMecanica = value;
    }

    /**
     * Gets the value of the precioChapa property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getPrecioChapa() {
        return precioChapa;
    }

    /**
     * Sets the value of the precioChapa property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setPrecioChapa(String value) {
        this.precioChapa = value;
    }

    /**
     * Gets the value of the precioPintura property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getPrecioPintura() {
        return precioPintura;
    }

    /**
     * Sets the value of the precioPintura property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setPrecioPintura(String value) {
        this.precioPintura = value;
    }

    /**
     * Gets the value of the sistemaPintura property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getSistemaPintura() {
        return sistemaPintura;
    }

    /**
     * Sets the value of the sistemaPintura property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setSistemaPintura(String value) {
        this.sistemaPintura = value;
    }

    /**
     * Gets the value of the tipoPintura property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getTipoPintura() {
        return tipoPintura;
    }

    /**
     * Sets the value of the tipoPintura property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setTipoPintura(String value) {
        this.tipoPintura = value;
    }

    /**
     * Gets the value of the eliminarConstantePintura property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getEliminarConstantePintura() {
        return eliminarConstantePintura;
    }

    /**
     * Sets the value of the eliminarConstantePintura property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setEliminarConstantePintura(String value) {
        this.eliminarConstantePintura = value;
    }

    /**
     * Gets the value of the calcularGramaje property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getCalcularGramaje() {
        return calcularGramaje;
    }

    /**
     * Sets the value of the calcularGramaje property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setCalcularGramaje(String value) {
        this.calcularGramaje = value;
    }

    /**
     * Gets the value of the barnizAntirayado property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getBarnizAntirayado() {
        return barnizAntirayado;
    }

    /**
     * Sets the value of the barnizAntirayado property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setBarnizAntirayado(String value) {
        this.barnizAntirayado = value;
    }

    /**
     * Gets the value of the importeFijoPintura property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getImporteFijoPintura() {
        return importeFijoPintura;
    }

    /**
     * Sets the value of the importeFijoPintura property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setImporteFijoPintura(String value) {
        this.importeFijoPintura = value;
    }

    /**
     * Gets the value of the manoObraPinturaTiempo property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getManoObraPinturaTiempo() {
        return manoObraPinturaTiempo;
    }

    /**
     * Sets the value of the manoObraPinturaTiempo property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setManoObraPinturaTiempo(String value) {
        this.manoObraPinturaTiempo = value;
    }

    /**
     * Gets the value of the manoObraPinturaImporte property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getManoObraPinturaImporte() {
        return manoObraPinturaImporte;
    }

    /**
     * Sets the value of the manoObraPinturaImporte property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setManoObraPinturaImporte(String value) {
        this.manoObraPinturaImporte = value;
    }

    /**
     * Gets the value of the materialPinturaImporte property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getMaterialPinturaImporte() {
        return materialPinturaImporte;
    }

    /**
     * Sets the value of the materialPinturaImporte property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setMaterialPinturaImporte(String value) {
        this.materialPinturaImporte = value;
    }

    /**
     * Gets the value of the descuentoTotal property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDescuentoTotal() {
        return descuentoTotal;
    }

    /**
     * Sets the value of the descuentoTotal property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDescuentoTotal(String value) {
        this.descuentoTotal = value;
    }

    /**
     * Gets the value of the descuentoPiezas property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDescuentoPiezas() {
        return descuentoPiezas;
    }

    /**
     * Sets the value of the descuentoPiezas property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDescuentoPiezas(String value) {
        this.descuentoPiezas = value;
    }

    /**
     * Gets the value of the descuentoManoObra property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDescuentoManoObra() {
        return descuentoManoObra;
    }

    /**
     * Sets the value of the descuentoManoObra property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDescuentoManoObra(String value) {
        this.descuentoManoObra = value;
    }

    /**
     * Gets the value of the descuentoPinturaMobraMaterial property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDescuentoPinturaMobraMaterial() {
        return descuentoPinturaMobraMaterial;
    }

    /**
     * Sets the value of the descuentoPinturaMobraMaterial property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDescuentoPinturaMobraMaterial(String value) {
        this.descuentoPinturaMobraMaterial = value;
    }

    /**
     * Gets the value of the descuentoPinturaMobra property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDescuentoPinturaMobra() {
        return descuentoPinturaMobra;
    }

    /**
     * Sets the value of the descuentoPinturaMobra property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDescuentoPinturaMobra(String value) {
        this.descuentoPinturaMobra = value;
    }

    /**
     * Gets the value of the descuentoPinturaMaterial property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDescuentoPinturaMaterial() {
        return descuentoPinturaMaterial;
    }

    /**
     * Sets the value of the descuentoPinturaMaterial property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDescuentoPinturaMaterial(String value) {
        this.descuentoPinturaMaterial = value;
    }

    /**
     * Gets the value of the descuentoMobraMecanicaExp property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDescuentoMobraMecanicaExp() {
        return descuentoMobraMecanicaExp;
    }

    /**
     * Sets the value of the descuentoMobraMecanicaExp property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDescuentoMobraMecanicaExp(String value) {
        this.descuentoMobraMecanicaExp = value;
    }

    /**
     * Gets the value of the descuentoMobraChapaExp property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDescuentoMobraChapaExp() {
        return descuentoMobraChapaExp;
    }

    /**
     * Sets the value of the descuentoMobraChapaExp property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDescuentoMobraChapaExp(String value) {
        this.descuentoMobraChapaExp = value;
    }

    /**
     * Gets the value of the descuentoMobraPinturaExp property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDescuentoMobraPinturaExp() {
        return descuentoMobraPinturaExp;
    }

    /**
     * Sets the value of the descuentoMobraPinturaExp property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDescuentoMobraPinturaExp(String value) {
        this.descuentoMobraPinturaExp = value;
    }

    /**
     * Gets the value of the franquiciaFijo property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getFranquiciaFijo() {
        return franquiciaFijo;
    }

    /**
     * Sets the value of the franquiciaFijo property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setFranquiciaFijo(String value) {
        this.franquiciaFijo = value;
    }

    /**
     * Gets the value of the franquiciaPorcentaje property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getFranquiciaPorcentaje() {
        return franquiciaPorcentaje;
    }

    /**
     * Sets the value of the franquiciaPorcentaje property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setFranquiciaPorcentaje(String value) {
        this.franquiciaPorcentaje = value;
    }

    /**
     * Gets the value of the franquiciaMaximo property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getFranquiciaMaximo() {
        return franquiciaMaximo;
    }

    /**
     * Sets the value of the franquiciaMaximo property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setFranquiciaMaximo(String value) {
        this.franquiciaMaximo = value;
    }

    /**
     * Gets the value of the franquiciaMinimo property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getFranquiciaMinimo() {
        return franquiciaMinimo;
    }

    /**
     * Sets the value of the franquiciaMinimo property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setFranquiciaMinimo(String value) {
        this.franquiciaMinimo = value;
    }

    /**
     * Gets the value of the materialTratamientoAnticorrosivo property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getMaterialTratamientoAnticorrosivo() {
        return materialTratamientoAnticorrosivo;
    }

    /**
     * Sets the value of the materialTratamientoAnticorrosivo property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setMaterialTratamientoAnticorrosivo(String value) {
        this.materialTratamientoAnticorrosivo = value;
    }

    /**
     * Gets the value of the materialPintadoBajos property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getMaterialPintadoBajos() {
        return materialPintadoBajos;
    }

    /**
     * Sets the value of the materialPintadoBajos property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setMaterialPintadoBajos(String value) {
        this.materialPintadoBajos = value;
    }

    /**
     * Gets the value of the peqMaterialImporte property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getPeqMaterialImporte() {
        return peqMaterialImporte;
    }

    /**
     * Sets the value of the peqMaterialImporte property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setPeqMaterialImporte(String value) {
        this.peqMaterialImporte = value;
    }

    /**
     * Gets the value of the peqMaterialPorcentaje property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getPeqMaterialPorcentaje() {
        return peqMaterialPorcentaje;
    }

    /**
     * Sets the value of the peqMaterialPorcentaje property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setPeqMaterialPorcentaje(String value) {
        this.peqMaterialPorcentaje = value;
    }

    /**
     * Gets the value of the importeEnvioRecambios property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getImporteEnvioRecambios() {
        return importeEnvioRecambios;
    }

    /**
     * Sets the value of the importeEnvioRecambios property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setImporteEnvioRecambios(String value) {
        this.importeEnvioRecambios = value;
    }

    /**
     * Gets the value of the porcentajeIncrementoRecambios property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getPorcentajeIncrementoRecambios() {
        return porcentajeIncrementoRecambios;
    }

    /**
     * Sets the value of the porcentajeIncrementoRecambios property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setPorcentajeIncrementoRecambios(String value) {
        this.porcentajeIncrementoRecambios = value;
    }

    /**
     * Gets the value of the eliminarImpuestos property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getEliminarImpuestos() {
        return eliminarImpuestos;
    }

    /**
     * Sets the value of the eliminarImpuestos property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setEliminarImpuestos(String value) {
        this.eliminarImpuestos = value;
    }

    /**
     * Gets the value of the tipoImpuesto property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getTipoImpuesto() {
        // tipo_impuesto and valor_impuesto are two independent strings. Nothing here ties one to
        // the other or checks that they are consistent.
        return tipoImpuesto;
    }

    /**
     * Sets the value of the tipoImpuesto property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setTipoImpuesto(String value) {
        this.tipoImpuesto = value;
    }

    /**
     * Gets the value of the valorImpuesto property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getValorImpuesto() {
        return valorImpuesto;
    }

    /**
     * Sets the value of the valorImpuesto property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setValorImpuesto(String value) {
        this.valorImpuesto = value;
    }

    /**
     * Gets the value of the numeroColores property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getNumeroColores() {
        // numero_colores is held as text like every other attribute. Any caller that needs a count
        // must parse it and decide what to do with empty or non-numeric text.
        return numeroColores;
    }

    /**
     * Sets the value of the numeroColores property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setNumeroColores(String value) {
        this.numeroColores = value;
    }

    /**
     * Gets the value of the recambioCertificadoCz property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getRecambioCertificadoCz() {
        return recambioCertificadoCz;
    }

    /**
     * Sets the value of the recambioCertificadoCz property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setRecambioCertificadoCz(String value) {
        this.recambioCertificadoCz = value;
    }

    /**
     * Gets the value of the recambioAlternativo property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getRecambioAlternativo() {
        return recambioAlternativo;
    }

    /**
     * Sets the value of the recambioAlternativo property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setRecambioAlternativo(String value) {
        this.recambioAlternativo = value;
    }

    /**
     * Gets the value of the raProveedores property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getRaProveedores() {
        // For ra_proveedores, null is a normal result even with validated input, because the
        // attribute is optional.
        return raProveedores;
    }

    /**
     * Sets the value of the raProveedores property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setRaProveedores(String value) {
        // Setting null leaves ra_proveedores out of marshalled output, which the schema allows for
        // this attribute only.
        this.raProveedores = value;
    }

}
