package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.peticion;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "seguridad"
})
@XmlRootElement(name = "nueva")
public class Nueva {

    // The only field without @XmlAttribute, so under FIELD access it becomes the single child
    // element, named "seguridad" after the field. Renaming this field changes the element name and
    // also requires updating the matching propOrder entry. When the field is null, no seguridad
    // element is written, and it comes back null after unmarshalling a document that lacks one.
    protected Seguridad seguridad;
    // With no name given, the attribute name is the field name, "codigo". The same holds for every
    // bare @XmlAttribute below. Renaming any such field renames its XML attribute. Fields with an
    // explicit name, such as the next one, can be renamed in Java freely.
    @XmlAttribute
    protected String codigo;
    // The explicit name keeps the wire form "codigo_modelo" while the Java field uses camel case.
    // Attribute names within one element must stay distinct, so a new explicit name must not
    // repeat an existing one.
    @XmlAttribute(name = "codigo_modelo")
    protected String codigoModelo;
    @XmlAttribute
    protected String matricula;
    @XmlAttribute
    protected String referencia;
    @XmlAttribute
    protected String titulo;
    @XmlAttribute
    protected String situacion;
    // This is the only attribute not held as a String. BigInteger is needed because
    // xs:unsignedLong goes up to 18446744073709551615, which is beyond Long.MAX_VALUE
    // (9223372036854775807). The schema-type annotation names the XML type only; nothing in this
    // class keeps the value non-negative.
    @XmlAttribute
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger kilometraje;
    // Written exactly as set. No length or character check is applied to this or any other String
    // attribute here.
    @XmlAttribute
    protected String bastidor;
    @XmlAttribute
    protected String observaciones;
    // Five numbered etiqueta/configurable pairs, with the digit part of each attribute name, for
    // example "etiqueta3" and "configurable3". There is no list form. A sixth pair needs two new
    // fields and their accessors, and a caller filling fewer pairs leaves the rest null, which
    // omits those attributes.
    @XmlAttribute
    protected String etiqueta1;
    @XmlAttribute
    protected String configurable1;
    @XmlAttribute
    protected String etiqueta2;
    @XmlAttribute
    protected String configurable2;
    @XmlAttribute
    protected String etiqueta3;
    @XmlAttribute
    protected String configurable3;
    @XmlAttribute
    protected String etiqueta4;
    @XmlAttribute
    protected String configurable4;
    @XmlAttribute
    protected String etiqueta5;
    @XmlAttribute
    protected String configurable5;
    // Attributes named per position, with explicit snake_case names such as "lateral_izq". Each
    // one is independent text; nothing ties a side or corner value to another.
    @XmlAttribute(name = "lateral_izq")
    protected String lateralIzq;
    @XmlAttribute(name = "lateral_der")
    protected String lateralDer;
    @XmlAttribute(name = "delantera_izq")
    protected String delanteraIzq;
    // Bare annotation, so the attribute is "delantera". It sits beside "delantera_izq" and
    // "delantera_der", and those three names must stay distinct.
    @XmlAttribute
    protected String delantera;
    @XmlAttribute(name = "delantera_der")
    protected String delanteraDer;
    @XmlAttribute(name = "trasera_izq")
    protected String traseraIzq;
    @XmlAttribute
    protected String trasera;
    @XmlAttribute(name = "trasera_der")
    protected String traseraDer;
    // Written verbatim like the positional attributes above. A null here drops "danos_generales"
    // without affecting them.
    @XmlAttribute(name = "danos_generales")
    protected String danosGenerales;
    @XmlAttribute
    protected String techo;
    @XmlAttribute(name = "bajos_vehiculo")
    protected String bajosVehiculo;
    @XmlAttribute(name = "estado_vehiculo")
    protected String estadoVehiculo;
    // All dates in this class are plain Strings. JAXB does no date parsing or formatting for them,
    // so whatever text the caller sets is exactly what is sent, and unmarshalling hands back the
    // raw attribute text.
    @XmlAttribute(name = "fecha_siniestro")
    protected String fechaSiniestro;
    @XmlAttribute(name = "fecha_matriculacion")
    protected String fechaMatriculacion;
    // Three numbered visit dates, with the digit part of the attribute name ("fecha_visita_1" to
    // "fecha_visita_3"). No ordering between them is enforced here.
    @XmlAttribute(name = "fecha_visita_1")
    protected String fechaVisita1;
    @XmlAttribute(name = "fecha_visita_2")
    protected String fechaVisita2;
    @XmlAttribute(name = "fecha_visita_3")
    protected String fechaVisita3;
    @XmlAttribute(name = "fecha_entrada")
    protected String fechaEntrada;
    @XmlAttribute(name = "fecha_salida")
    protected String fechaSalida;
    // Amounts are Strings, not numbers. The decimal separator, precision and any grouping are
    // passed through untouched in both directions. For example, "1234,50" and "1234.50" are both
    // accepted and sent differently.
    @XmlAttribute(name = "valor_compra_original")
    protected String valorCompraOriginal;
    @XmlAttribute(name = "valor_compra_actualizado")
    protected String valorCompraActualizado;
    @XmlAttribute(name = "valor_venal")
    protected String valorVenal;
    @XmlAttribute(name = "valor_restos")
    protected String valorRestos;
    @XmlAttribute(name = "precio_mecanica")
    protected String precioMecanica;
    @XmlAttribute(name = "precio_chapa")
    protected String precioChapa;
    @XmlAttribute(name = "precio_pintura")
    protected String precioPintura;
    // Each discount is separate text with no numeric conversion. Nothing here checks a range such
    // as 0 to 100, or combines one discount with another.
    @XmlAttribute(name = "descuento_total")
    protected String descuentoTotal;
    @XmlAttribute(name = "descuento_mano_obra")
    protected String descuentoManoObra;
    // The "mobra" spelling is part of the attribute name "descuento_pintura_mobra_material" and of
    // the two that follow. Changing it changes what is sent.
    @XmlAttribute(name = "descuento_pintura_mobra_material")
    protected String descuentoPinturaMobraMaterial;
    @XmlAttribute(name = "descuento_pintura_mobra")
    protected String descuentoPinturaMobra;
    @XmlAttribute(name = "descuento_pintura_material")
    protected String descuentoPinturaMaterial;
    // Stored as a String rather than a boolean, so JAXB writes the text as given instead of the
    // xs:boolean forms "true" or "false".
    @XmlAttribute(name = "eliminacion_impuestos")
    protected String eliminacionImpuestos;
    // Four independent franquicia attributes. Nothing here checks that franquicia_minimo is at
    // most franquicia_maximo, that franquicia_porcentaje parses as a number, or that only one of
    // them is set. Each is sent exactly as set, or omitted when null.
    @XmlAttribute(name = "franquicia_fijo")
    protected String franquiciaFijo;
    @XmlAttribute(name = "franquicia_minimo")
    protected String franquiciaMinimo;
    @XmlAttribute(name = "franquicia_maximo")
    protected String franquiciaMaximo;
    @XmlAttribute(name = "franquicia_porcentaje")
    protected String franquiciaPorcentaje;
    // Bare annotations give the names "marca" and "modelo". They are separate from "codigo_modelo"
    // above, and each is written independently.
    @XmlAttribute
    protected String marca;
    @XmlAttribute
    protected String modelo;
    @XmlAttribute(name = "descuento_piezas")
    protected String descuentoPiezas;
    @XmlAttribute
    protected String pintura;
    // The bare @XmlAttribute makes the wire name the field name itself, "tipoPintura" in camel
    // case, unlike the snake_case names given explicitly around it. Renaming the field, or adding
    // a name, changes what is sent and read.
    @XmlAttribute
    protected String tipoPintura;
    // Explicit snake_case name "importe_fijo". Like every amount here it is text, with no rounding
    // or scale applied.
    @XmlAttribute(name = "importe_fijo")
    protected String importeFijo;
    // The "mo_" attributes are text. No unit conversion between "mo_tiempo" and "mo_importe"
    // happens in this class.
    @XmlAttribute(name = "mo_tiempo")
    protected String moTiempo;
    @XmlAttribute(name = "mo_importe")
    protected String moImporte;
    @XmlAttribute
    protected String material;
    @XmlAttribute(name = "descuento_mo_mecanica")
    protected String descuentoMoMecanica;
    @XmlAttribute(name = "descuento_mo_chapa")
    protected String descuentoMoChapa;
    @XmlAttribute(name = "descuento_mo_pintura")
    protected String descuentoMoPintura;
    // Another flag held as text. See the note on eliminacion_impuestos.
    @XmlAttribute(name = "eliminacion_tiempos")
    protected String eliminacionTiempos;
    @XmlAttribute(name = "eliminacion_pintura")
    protected String eliminacionPintura;
    // The "Cte" in the field name is kept as is. The wire name is "eliminar_cte_pintura".
    @XmlAttribute(name = "eliminar_cte_pintura")
    protected String eliminarCtePintura;
    @XmlAttribute(name = "coste_envio")
    protected String costeEnvio;
    // Written verbatim. No percentage or amount interpretation is applied here.
    @XmlAttribute(name = "incremento_recambios")
    protected String incrementoRecambios;
    // "tipo_impuesto" and "valor_impuesto" are separate attributes. Nothing here derives one from
    // the other or checks that both are present.
    @XmlAttribute(name = "tipo_impuesto")
    protected String tipoImpuesto;
    @XmlAttribute(name = "valor_impuesto")
    protected String valorImpuesto;
    // The bare annotation gives the name "tarifa", and "gramaje" follows the same rule.
    @XmlAttribute
    protected String tarifa; 
    @XmlAttribute
    protected String gramaje;
    // The wire name is spelled "barniz_antirayado". The Java name repeats that spelling, and
    // renaming only the Java field keeps the XML unchanged because the name is explicit.
    @XmlAttribute(name = "barniz_antirayado")
    protected String barnizAntirayado; 
    @XmlAttribute(name = "material_tratamiento_anticorrosivo")
    protected String materialTratamientoAnticorrosivo; 
    @XmlAttribute(name = "material_pintado_bajos")    
    protected String materialPintadoBajos; 
    // "peq_material_importe" and "peq_material_porcentaje" are independent attributes. Setting
    // both sends both, and nothing here picks one over the other.
    @XmlAttribute(name = "peq_material_importe") 
    protected String peqMaterialImporte; 
    @XmlAttribute(name = "peq_material_porcentaje")    
    protected String peqMaterialPorcentaje; 
    // Holds a count as text. A non-numeric value is stored and sent without complaint.
    @XmlAttribute(name = "numero_colores")    
    protected String numeroColores; 
    // The "cz" suffix is part of the attribute name "recambio_certificado_cz".
    @XmlAttribute(name = "recambio_certificado_cz")    
    protected String recambioCertificadoCz; 
    @XmlAttribute(name = "recambio_alternativo")    
    protected String recambioAlternativo; 
    // The last attribute declared. Attribute order in XML carries no meaning, so declaration order
    // only affects the order a marshaller happens to print them in.
    @XmlAttribute(name = "ra_proveedores")    
    protected String raProveedores; 

    
    // Returns the held Seguridad instance itself, not a copy. Changes made through it show up in
    // the next marshal of this object.
    public Seguridad getSeguridad() {
        return seguridad;
    }

    // Replaces the child element's content wholesale. Passing null removes the seguridad element
    // from the output.
    public void setSeguridad(Seguridad seguridad) {
        this.seguridad = seguridad;
    }

    /**
     * Gets the value of the codigo property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCodigo() {
        // Null when the codigo attribute was absent from the parsed document. Every String getter
        // in this class behaves the same way.
        return codigo;
    }

    /**
     * Sets the value of the codigo property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodigo(String value) {
        // Passing null omits the codigo attribute when marshalling, while an empty string still
        // writes codigo="". Every String setter in this class follows that rule.
        this.codigo = value;
    }

    /**
     * Gets the value of the codigoModelo property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCodigoModelo() {
        return codigoModelo;
    }

    /**
     * Sets the value of the codigoModelo property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodigoModelo(String value) {
        this.codigoModelo = value;
    }

    /**
     * Gets the value of the matricula property.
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
     * Sets the value of the matricula property.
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
     * Gets the value of the referencia property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReferencia() {
        return referencia;
    }

    /**
     * Sets the value of the referencia property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReferencia(String value) {
        this.referencia = value;
    }

    /**
     * Gets the value of the titulo property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTitulo() {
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
        this.titulo = value;
    }

    /**
     * Gets the value of the situacion property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSituacion() {
        return situacion;
    }

    /**
     * Sets the value of the situacion property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSituacion(String value) {
        this.situacion = value;
    }

    /**
     * Gets the value of the kilometraje property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getKilometraje() {
        // Returns null when the kilometraje attribute was absent. The value can exceed the long
        // range. BigInteger.longValue() keeps only the low 64 bits, so the unsignedLong maximum
        // 18446744073709551615 becomes -1. Use longValueExact() or compare against Long.MAX_VALUE
        // before narrowing.
        return kilometraje;
    }

    /**
     * Sets the value of the kilometraje property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setKilometraje(BigInteger value) {
        // Stores the given instance without a range check, so a negative value is kept as is.
        // Passing null omits the kilometraje attribute from the marshalled element.
        this.kilometraje = value;
    }

    /**
     * Gets the value of the bastidor property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBastidor() {
        return bastidor;
    }

    /**
     * Sets the value of the bastidor property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBastidor(String value) {
        this.bastidor = value;
    }

    /**
     * Gets the value of the observaciones property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getObservaciones() {
        return observaciones;
    }

    /**
     * Sets the value of the observaciones property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setObservaciones(String value) {
        this.observaciones = value;
    }

    /**
     * Gets the value of the etiqueta1 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEtiqueta1() {
        return etiqueta1;
    }

    /**
     * Sets the value of the etiqueta1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEtiqueta1(String value) {
        this.etiqueta1 = value;
    }

    /**
     * Gets the value of the configurable1 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConfigurable1() {
        return configurable1;
    }

    /**
     * Sets the value of the configurable1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConfigurable1(String value) {
        this.configurable1 = value;
    }

    /**
     * Gets the value of the etiqueta2 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEtiqueta2() {
        return etiqueta2;
    }

    /**
     * Sets the value of the etiqueta2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEtiqueta2(String value) {
        this.etiqueta2 = value;
    }

    /**
     * Gets the value of the configurable2 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConfigurable2() {
        return configurable2;
    }

    /**
     * Sets the value of the configurable2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConfigurable2(String value) {
        this.configurable2 = value;
    }

    /**
     * Gets the value of the etiqueta3 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEtiqueta3() {
        return etiqueta3;
    }

    /**
     * Sets the value of the etiqueta3 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEtiqueta3(String value) {
        this.etiqueta3 = value;
    }

    /**
     * Gets the value of the configurable3 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConfigurable3() {
        return configurable3;
    }

    /**
     * Sets the value of the configurable3 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConfigurable3(String value) {
        this.configurable3 = value;
    }

    /**
     * Gets the value of the etiqueta4 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEtiqueta4() {
        return etiqueta4;
    }

    /**
     * Sets the value of the etiqueta4 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEtiqueta4(String value) {
        this.etiqueta4 = value;
    }

    /**
     * Gets the value of the configurable4 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConfigurable4() {
        return configurable4;
    }

    /**
     * Sets the value of the configurable4 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConfigurable4(String value) {
        this.configurable4 = value;
    }

    /**
     * Gets the value of the etiqueta5 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEtiqueta5() {
        return etiqueta5;
    }

    /**
     * Sets the value of the etiqueta5 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEtiqueta5(String value) {
        this.etiqueta5 = value;
    }

    /**
     * Gets the value of the configurable5 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConfigurable5() {
        return configurable5;
    }

    /**
     * Sets the value of the configurable5 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConfigurable5(String value) {
        this.configurable5 = value;
    }

    /**
     * Gets the value of the lateralIzq property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLateralIzq() {
        return lateralIzq;
    }

    /**
     * Sets the value of the lateralIzq property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLateralIzq(String value) {
        this.lateralIzq = value;
    }

    /**
     * Gets the value of the lateralDer property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLateralDer() {
        return lateralDer;
    }

    /**
     * Sets the value of the lateralDer property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLateralDer(String value) {
        this.lateralDer = value;
    }

    /**
     * Gets the value of the delanteraIzq property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDelanteraIzq() {
        return delanteraIzq;
    }

    /**
     * Sets the value of the delanteraIzq property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDelanteraIzq(String value) {
        this.delanteraIzq = value;
    }

    /**
     * Gets the value of the delantera property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDelantera() {
        return delantera;
    }

    /**
     * Sets the value of the delantera property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDelantera(String value) {
        this.delantera = value;
    }

    /**
     * Gets the value of the delanteraDer property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDelanteraDer() {
        return delanteraDer;
    }

    /**
     * Sets the value of the delanteraDer property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDelanteraDer(String value) {
        this.delanteraDer = value;
    }

    /**
     * Gets the value of the traseraIzq property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTraseraIzq() {
        return traseraIzq;
    }

    /**
     * Sets the value of the traseraIzq property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTraseraIzq(String value) {
        this.traseraIzq = value;
    }

    /**
     * Gets the value of the trasera property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTrasera() {
        return trasera;
    }

    /**
     * Sets the value of the trasera property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTrasera(String value) {
        this.trasera = value;
    }

    /**
     * Gets the value of the traseraDer property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTraseraDer() {
        return traseraDer;
    }

    /**
     * Sets the value of the traseraDer property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTraseraDer(String value) {
        this.traseraDer = value;
    }

    /**
     * Gets the value of the danosGenerales property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDanosGenerales() {
        return danosGenerales;
    }

    /**
     * Sets the value of the danosGenerales property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDanosGenerales(String value) {
        this.danosGenerales = value;
    }

    /**
     * Gets the value of the techo property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTecho() {
        return techo;
    }

    /**
     * Sets the value of the techo property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTecho(String value) {
        this.techo = value;
    }

    /**
     * Gets the value of the bajosVehiculo property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBajosVehiculo() {
        return bajosVehiculo;
    }

    /**
     * Sets the value of the bajosVehiculo property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBajosVehiculo(String value) {
        this.bajosVehiculo = value;
    }

    /**
     * Gets the value of the estadoVehiculo property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEstadoVehiculo() {
        return estadoVehiculo;
    }

    /**
     * Sets the value of the estadoVehiculo property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEstadoVehiculo(String value) {
        this.estadoVehiculo = value;
    }

    /**
     * Gets the value of the fechaSiniestro property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFechaSiniestro() {
        return fechaSiniestro;
    }

    /**
     * Sets the value of the fechaSiniestro property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFechaSiniestro(String value) {
        this.fechaSiniestro = value;
    }

    /**
     * Gets the value of the fechaMatriculacion property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFechaMatriculacion() {
        return fechaMatriculacion;
    }

    /**
     * Sets the value of the fechaMatriculacion property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFechaMatriculacion(String value) {
        this.fechaMatriculacion = value;
    }

    /**
     * Gets the value of the fechaVisita1 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFechaVisita1() {
        return fechaVisita1;
    }

    /**
     * Sets the value of the fechaVisita1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFechaVisita1(String value) {
        this.fechaVisita1 = value;
    }

    /**
     * Gets the value of the fechaVisita2 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFechaVisita2() {
        return fechaVisita2;
    }

    /**
     * Sets the value of the fechaVisita2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFechaVisita2(String value) {
        this.fechaVisita2 = value;
    }

    /**
     * Gets the value of the fechaVisita3 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFechaVisita3() {
        return fechaVisita3;
    }

    /**
     * Sets the value of the fechaVisita3 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFechaVisita3(String value) {
        this.fechaVisita3 = value;
    }

    /**
     * Gets the value of the fechaEntrada property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFechaEntrada() {
        return fechaEntrada;
    }

    /**
     * Sets the value of the fechaEntrada property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFechaEntrada(String value) {
        this.fechaEntrada = value;
    }

    /**
     * Gets the value of the fechaSalida property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFechaSalida() {
        return fechaSalida;
    }

    /**
     * Sets the value of the fechaSalida property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFechaSalida(String value) {
        this.fechaSalida = value;
    }

    /**
     * Gets the value of the valorCompraOriginal property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValorCompraOriginal() {
        return valorCompraOriginal;
    }

    /**
     * Sets the value of the valorCompraOriginal property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValorCompraOriginal(String value) {
        this.valorCompraOriginal = value;
    }

    /**
     * Gets the value of the valorCompraActualizado property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValorCompraActualizado() {
        return valorCompraActualizado;
    }

    /**
     * Sets the value of the valorCompraActualizado property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValorCompraActualizado(String value) {
        this.valorCompraActualizado = value;
    }

    /**
     * Gets the value of the valorVenal property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValorVenal() {
        return valorVenal;
    }

    /**
     * Sets the value of the valorVenal property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValorVenal(String value) {
        this.valorVenal = value;
    }

    /**
     * Gets the value of the valorRestos property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValorRestos() {
        return valorRestos;
    }

    /**
     * Sets the value of the valorRestos property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValorRestos(String value) {
        this.valorRestos = value;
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
     * Gets the value of the eliminacionImpuestos property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEliminacionImpuestos() {
        return eliminacionImpuestos;
    }

    /**
     * Sets the value of the eliminacionImpuestos property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEliminacionImpuestos(String value) {
        this.eliminacionImpuestos = value;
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
     * Gets the value of the marca property.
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
     * Sets the value of the marca property.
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
     * Gets the value of the modelo property.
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
     * Sets the value of the modelo property.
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
     * Gets the value of the pintura property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPintura() {
        return pintura;
    }

    /**
     * Sets the value of the pintura property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPintura(String value) {
        this.pintura = value;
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
     * Gets the value of the importeFijo property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getImporteFijo() {
        return importeFijo;
    }

    /**
     * Sets the value of the importeFijo property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setImporteFijo(String value) {
        this.importeFijo = value;
    }

    /**
     * Gets the value of the moTiempo property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMoTiempo() {
        return moTiempo;
    }

    /**
     * Sets the value of the moTiempo property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMoTiempo(String value) {
        this.moTiempo = value;
    }

    /**
     * Gets the value of the moImporte property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMoImporte() {
        return moImporte;
    }

    /**
     * Sets the value of the moImporte property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMoImporte(String value) {
        this.moImporte = value;
    }

    /**
     * Gets the value of the material property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMaterial() {
        return material;
    }

    /**
     * Sets the value of the material property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMaterial(String value) {
        this.material = value;
    }

    /**
     * Gets the value of the descuentoMoMecanica property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescuentoMoMecanica() {
        return descuentoMoMecanica;
    }

    /**
     * Sets the value of the descuentoMoMecanica property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescuentoMoMecanica(String value) {
        this.descuentoMoMecanica = value;
    }

    /**
     * Gets the value of the descuentoMoChapa property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescuentoMoChapa() {
        return descuentoMoChapa;
    }

    /**
     * Sets the value of the descuentoMoChapa property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescuentoMoChapa(String value) {
        this.descuentoMoChapa = value;
    }

    /**
     * Gets the value of the descuentoMoPintura property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescuentoMoPintura() {
        return descuentoMoPintura;
    }

    /**
     * Sets the value of the descuentoMoPintura property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescuentoMoPintura(String value) {
        this.descuentoMoPintura = value;
    }

    /**
     * Gets the value of the eliminacionTiempos property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEliminacionTiempos() {
        return eliminacionTiempos;
    }

    /**
     * Sets the value of the eliminacionTiempos property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEliminacionTiempos(String value) {
        this.eliminacionTiempos = value;
    }

    /**
     * Gets the value of the eliminacionPintura property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEliminacionPintura() {
        return eliminacionPintura;
    }

    /**
     * Sets the value of the eliminacionPintura property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEliminacionPintura(String value) {
        this.eliminacionPintura = value;
    }

    /**
     * Gets the value of the eliminarCtePintura property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEliminarCtePintura() {
        return eliminarCtePintura;
    }

    /**
     * Sets the value of the eliminarCtePintura property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEliminarCtePintura(String value) {
        this.eliminarCtePintura = value;
    }

    /**
     * Gets the value of the costeEnvio property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCosteEnvio() {
        return costeEnvio;
    }

    /**
     * Sets the value of the costeEnvio property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCosteEnvio(String value) {
        this.costeEnvio = value;
    }

    /**
     * Gets the value of the incrementoRecambios property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIncrementoRecambios() {
        return incrementoRecambios;
    }

    /**
     * Sets the value of the incrementoRecambios property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIncrementoRecambios(String value) {
        this.incrementoRecambios = value;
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

    // From here on the setters name their parameter after the field instead of "value". Under
    // FIELD access JAXB never calls these methods, so their form has no bearing on the XML.
    public String getTarifa() {
        return tarifa;
    }

    public void setTarifa(String tarifa) {
        this.tarifa = tarifa;
    }

    public String getGramaje() {
        return gramaje;
    }

    public void setGramaje(String gramaje) {
        this.gramaje = gramaje;
    }

    // Returns the raw attribute text, or null if "barniz_antirayado" was absent.
    public String getBarnizAntirayado() {
        return barnizAntirayado;
    }

    public void setBarnizAntirayado(String barnizAntirayado) {
        this.barnizAntirayado = barnizAntirayado;
    }

    public String getMaterialTratamientoAnticorrosivo() {
        return materialTratamientoAnticorrosivo;
    }

    public void setMaterialTratamientoAnticorrosivo(String materialTratamientoAnticorrosivo) {
        this.materialTratamientoAnticorrosivo = materialTratamientoAnticorrosivo;
    }

    public String getMaterialPintadoBajos() {
        return materialPintadoBajos;
    }

    public void setMaterialPintadoBajos(String materialPintadoBajos) {
        this.materialPintadoBajos = materialPintadoBajos;
    }

    public String getPeqMaterialImporte() {
        return peqMaterialImporte;
    }

    public void setPeqMaterialImporte(String peqMaterialImporte) {
        this.peqMaterialImporte = peqMaterialImporte;
    }

    public String getPeqMaterialPorcentaje() {
        return peqMaterialPorcentaje;
    }

    public void setPeqMaterialPorcentaje(String peqMaterialPorcentaje) {
        this.peqMaterialPorcentaje = peqMaterialPorcentaje;
    }

    public String getNumeroColores() {
        return numeroColores;
    }

    public void setNumeroColores(String numeroColores) {
        this.numeroColores = numeroColores;
    }

    // Returns the raw text of "recambio_certificado_cz", or null when it was not present.
    public String getRecambioCertificadoCz() {
        return recambioCertificadoCz;
    }

    public void setRecambioCertificadoCz(String recambioCertificadoCz) {
        this.recambioCertificadoCz = recambioCertificadoCz;
    }

    public String getRecambioAlternativo() {
        return recambioAlternativo;
    }

    public void setRecambioAlternativo(String recambioAlternativo) {
        this.recambioAlternativo = recambioAlternativo;
    }

    public String getRaProveedores() {
        return raProveedores;
    }

    // Stores the text for "ra_proveedores" without splitting or validation. Any list inside it
    // stays a single string here.
    public void setRaProveedores(String raProveedores) {
        this.raProveedores = raProveedores;
    }
    
}
