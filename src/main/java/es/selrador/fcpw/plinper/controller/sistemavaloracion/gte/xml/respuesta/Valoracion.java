package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means JAXB reads and writes the fields below directly, never through the getters
 * and setters, so logic added to an accessor is skipped during unmarshalling. propOrder fixes the
 * order of child elements on output. It must name every element field exactly once and no
 * attribute field, or the JAXB context fails to build. The empty type name makes this an anonymous
 * type bound only to the root element valoracion.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "aplicabilidades",
    "datosAdministrativos",
    "datosComplementarios",
    "hojaDatos",
    "opcionesValoracion",
    "detallePiezas",
    "resumenPiezas",
    "resumenAnticPb",
    "manoObra",
    "resumenManoObra",
    "detallePintura",
    "resumenPintura",
    "detalleCargosVarios",
    "resumenCargosVarios",
    "resumenFinal",
    "consultaVin",
    "reportaje"
})
@XmlRootElement(name = "valoracion")
public class Valoracion {

    // Without @XmlElement the element name defaults to the field name, so this binds to
    // aplicabilidades. Renaming the field therefore changes the XML name, and propOrder must be
    // updated too because it lists field names, not element names.
    protected Aplicabilidades aplicabilidades;
    // Attributes stay out of propOrder because attribute order in XML carries no meaning. A null
    // attribute field is omitted when marshalling. An attribute absent from the response leaves
    // its field null.
    @XmlAttribute
    protected String codigo;
    // Attribute names with underscores map to camelCase fields only through these annotations.
    // Renaming an annotated field keeps its XML name.
    @XmlAttribute(name = "codigo_modelo")
    protected String codigoModelo;
    @XmlAttribute(name = "codigo_usuario")
    protected String codigoUsuario;
    // Fields are declared in a different order from propOrder. Serialized output always follows
    // propOrder, never this declaration order.
    @XmlElement(name = "consulta_vin")
    protected ConsultaVin consultaVin;
    @XmlElement(name = "datos_administrativos")
    protected DatosAdministrativos datosAdministrativos;
    @XmlElement(name = "datos_complementarios")
    protected DatosComplementarios datosComplementarios;
    @XmlElement(name = "detalle_cargos_varios")
    protected DetalleCargosVarios detalleCargosVarios;
    @XmlElement(name = "detalle_piezas")
    protected DetallePiezas detallePiezas;
    @XmlElement(name = "detalle_pintura")
    protected DetallePintura detallePintura;
    // Dates are kept as the raw attribute text and are never parsed here, so no format is checked
    // on unmarshalling. Callers needing a date must parse it themselves and handle a missing or
    // malformed value.
    @XmlAttribute(name = "fecha_alta")
    protected String fechaAlta;
    @XmlAttribute(name = "fecha_calculo")
    protected String fechaCalculo;
    @XmlAttribute(name = "fecha_modificada")
    protected String fechaModificada;
    @XmlAttribute(name = "fecha_tarifa")
    protected String fechaTarifa;
    @XmlElement(name = "hoja_datos")
    protected HojaDatos hojaDatos;
    @XmlElement(name = "mano_obra")
    protected ManoObra manoObra;
    @XmlAttribute
    protected String marca;
    @XmlAttribute
    protected String modelo;
    @XmlElement(name = "opciones_valoracion")
    protected OpcionesValoracion opcionesValoracion;
    // Like aplicabilidades, this binds by field name to the element reportaje.
    protected Reportaje reportaje;
    @XmlElement(name = "resumen_antic_pb")
    protected ResumenAnticPb resumenAnticPb;
    @XmlElement(name = "resumen_cargos_varios")
    protected ResumenCargosVarios resumenCargosVarios;
    @XmlElement(name = "resumen_final")
    protected ResumenFinal resumenFinal;
    @XmlElement(name = "resumen_mano_obra")
    protected ResumenManoObra resumenManoObra;
    @XmlElement(name = "resumen_piezas")
    protected ResumenPiezas resumenPiezas;
    @XmlElement(name = "resumen_pintura")
    protected ResumenPintura resumenPintura;
    @XmlAttribute
    protected String situacion;
    @XmlAttribute
    protected String tipo;
    @XmlAttribute
    protected String version;

    /**
     * Devuelve el valor de la propiedad aplicabilidades.
     * 
     * @return
     *     possible object is
     *     {@link Aplicabilidades }
     *     
     */
    public Aplicabilidades getAplicabilidades() {
        // Returns null when the response lacks this element. The same holds for every element
        // getter in this class.
        return aplicabilidades;
    }

    /**
     * Define el valor de la propiedad aplicabilidades.
     * 
     * @param value
     *     allowed object is
     *     {@link Aplicabilidades }
     *     
     */
    public void setAplicabilidades(Aplicabilidades value) {
        // Passing null leaves this element out of marshalled output. The same holds for every
        // setter in this class.
        this.aplicabilidades = value;
    }

    /**
     * Devuelve el valor de la propiedad datosAdministrativos.
     * 
     * @return
     *     possible object is
     *     {@link DatosAdministrativos }
     *     
     */
    public DatosAdministrativos getDatosAdministrativos() {
        return datosAdministrativos;
    }

    /**
     * Define el valor de la propiedad datosAdministrativos.
     * 
     * @param value
     *     allowed object is
     *     {@link DatosAdministrativos }
     *     
     */
    public void setDatosAdministrativos(DatosAdministrativos value) {
        this.datosAdministrativos = value;
    }

    /**
     * Devuelve el valor de la propiedad datosComplementarios.
     * 
     * @return
     *     possible object is
     *     {@link DatosComplementarios }
     *     
     */
    public DatosComplementarios getDatosComplementarios() {
        return datosComplementarios;
    }

    /**
     * Define el valor de la propiedad datosComplementarios.
     * 
     * @param value
     *     allowed object is
     *     {@link DatosComplementarios }
     *     
     */
    public void setDatosComplementarios(DatosComplementarios value) {
        this.datosComplementarios = value;
    }

    /**
     * Devuelve el valor de la propiedad hojaDatos.
     * 
     * @return
     *     possible object is
     *     {@link HojaDatos }
     *     
     */
    public HojaDatos getHojaDatos() {
        return hojaDatos;
    }

    /**
     * Define el valor de la propiedad hojaDatos.
     * 
     * @param value
     *     allowed object is
     *     {@link HojaDatos }
     *     
     */
    public void setHojaDatos(HojaDatos value) {
        this.hojaDatos = value;
    }

    /**
     * Devuelve el valor de la propiedad opcionesValoracion.
     * 
     * @return
     *     possible object is
     *     {@link OpcionesValoracion }
     *     
     */
    public OpcionesValoracion getOpcionesValoracion() {
        return opcionesValoracion;
    }

    /**
     * Define el valor de la propiedad opcionesValoracion.
     * 
     * @param value
     *     allowed object is
     *     {@link OpcionesValoracion }
     *     
     */
    public void setOpcionesValoracion(OpcionesValoracion value) {
        this.opcionesValoracion = value;
    }

    /**
     * Devuelve el valor de la propiedad detallePiezas.
     * 
     * @return
     *     possible object is
     *     {@link DetallePiezas }
     *     
     */
    public DetallePiezas getDetallePiezas() {
        return detallePiezas;
    }

    /**
     * Define el valor de la propiedad detallePiezas.
     * 
     * @param value
     *     allowed object is
     *     {@link DetallePiezas }
     *     
     */
    public void setDetallePiezas(DetallePiezas value) {
        this.detallePiezas = value;
    }

    /**
     * Devuelve el valor de la propiedad resumenPiezas.
     * 
     * @return
     *     possible object is
     *     {@link ResumenPiezas }
     *     
     */
    public ResumenPiezas getResumenPiezas() {
        return resumenPiezas;
    }

    /**
     * Define el valor de la propiedad resumenPiezas.
     * 
     * @param value
     *     allowed object is
     *     {@link ResumenPiezas }
     *     
     */
    public void setResumenPiezas(ResumenPiezas value) {
        this.resumenPiezas = value;
    }

    /**
     * Devuelve el valor de la propiedad resumenAnticPb.
     * 
     * @return
     *     possible object is
     *     {@link ResumenAnticPb }
     *     
     */
    public ResumenAnticPb getResumenAnticPb() {
        return resumenAnticPb;
    }

    /**
     * Define el valor de la propiedad resumenAnticPb.
     * 
     * @param value
     *     allowed object is
     *     {@link ResumenAnticPb }
     *     
     */
    public void setResumenAnticPb(ResumenAnticPb value) {
        this.resumenAnticPb = value;
    }

    /**
     * Devuelve el valor de la propiedad manoObra.
     * 
     * @return
     *     possible object is
     *     {@link ManoObra }
     *     
     */
    public ManoObra getManoObra() {
        return manoObra;
    }

    /**
     * Define el valor de la propiedad manoObra.
     * 
     * @param value
     *     allowed object is
     *     {@link ManoObra }
     *     
     */
    public void setManoObra(ManoObra value) {
        this.manoObra = value;
    }

    /**
     * Devuelve el valor de la propiedad resumenManoObra.
     * 
     * @return
     *     possible object is
     *     {@link ResumenManoObra }
     *     
     */
    public ResumenManoObra getResumenManoObra() {
        return resumenManoObra;
    }

    /**
     * Define el valor de la propiedad resumenManoObra.
     * 
     * @param value
     *     allowed object is
     *     {@link ResumenManoObra }
     *     
     */
    public void setResumenManoObra(ResumenManoObra value) {
        this.resumenManoObra = value;
    }

    /**
     * Devuelve el valor de la propiedad detallePintura.
     * 
     * @return
     *     possible object is
     *     {@link DetallePintura }
     *     
     */
    public DetallePintura getDetallePintura() {
        return detallePintura;
    }

    /**
     * Define el valor de la propiedad detallePintura.
     * 
     * @param value
     *     allowed object is
     *     {@link DetallePintura }
     *     
     */
    public void setDetallePintura(DetallePintura value) {
        this.detallePintura = value;
    }

    /**
     * Devuelve el valor de la propiedad resumenPintura.
     * 
     * @return
     *     possible object is
     *     {@link ResumenPintura }
     *     
     */
    public ResumenPintura getResumenPintura() {
        return resumenPintura;
    }

    /**
     * Define el valor de la propiedad resumenPintura.
     * 
     * @param value
     *     allowed object is
     *     {@link ResumenPintura }
     *     
     */
    public void setResumenPintura(ResumenPintura value) {
        this.resumenPintura = value;
    }

    /**
     * Devuelve el valor de la propiedad detalleCargosVarios.
     * 
     * @return
     *     possible object is
     *     {@link DetalleCargosVarios }
     *     
     */
    public DetalleCargosVarios getDetalleCargosVarios() {
        return detalleCargosVarios;
    }

    /**
     * Define el valor de la propiedad detalleCargosVarios.
     * 
     * @param value
     *     allowed object is
     *     {@link DetalleCargosVarios }
     *     
     */
    public void setDetalleCargosVarios(DetalleCargosVarios value) {
        this.detalleCargosVarios = value;
    }

    /**
     * Devuelve el valor de la propiedad resumenCargosVarios.
     * 
     * @return
     *     possible object is
     *     {@link ResumenCargosVarios }
     *     
     */
    public ResumenCargosVarios getResumenCargosVarios() {
        return resumenCargosVarios;
    }

    /**
     * Define el valor de la propiedad resumenCargosVarios.
     * 
     * @param value
     *     allowed object is
     *     {@link ResumenCargosVarios }
     *     
     */
    public void setResumenCargosVarios(ResumenCargosVarios value) {
        this.resumenCargosVarios = value;
    }

    /**
     * Devuelve el valor de la propiedad resumenFinal.
     * 
     * @return
     *     possible object is
     *     {@link ResumenFinal }
     *     
     */
    public ResumenFinal getResumenFinal() {
        return resumenFinal;
    }

    /**
     * Define el valor de la propiedad resumenFinal.
     * 
     * @param value
     *     allowed object is
     *     {@link ResumenFinal }
     *     
     */
    public void setResumenFinal(ResumenFinal value) {
        this.resumenFinal = value;
    }

    /**
     * Devuelve el valor de la propiedad consultaVin.
     * 
     * @return
     *     possible object is
     *     {@link ConsultaVin }
     *     
     */
    public ConsultaVin getConsultaVin() {
        return consultaVin;
    }

    /**
     * Define el valor de la propiedad consultaVin.
     * 
     * @param value
     *     allowed object is
     *     {@link ConsultaVin }
     *     
     */
    public void setConsultaVin(ConsultaVin value) {
        this.consultaVin = value;
    }

    /**
     * Devuelve el valor de la propiedad reportaje.
     * 
     * @return
     *     possible object is
     *     {@link Reportaje }
     *     
     */
    public Reportaje getReportaje() {
        return reportaje;
    }

    /**
     * Define el valor de la propiedad reportaje.
     * 
     * @param value
     *     allowed object is
     *     {@link Reportaje }
     *     
     */
    public void setReportaje(Reportaje value) {
        this.reportaje = value;
    }

    /**
     * Devuelve el valor de la propiedad codigo.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCodigo() {
        // Attribute getters return null when the attribute is absent, with no default applied.
        return codigo;
    }

    /**
     * Define el valor de la propiedad codigo.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodigo(String value) {
        this.codigo = value;
    }

    /**
     * Devuelve el valor de la propiedad codigoModelo.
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
     * Define el valor de la propiedad codigoModelo.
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
     * Devuelve el valor de la propiedad marca.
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
     * Devuelve el valor de la propiedad modelo.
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
     * Devuelve el valor de la propiedad fechaTarifa.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFechaTarifa() {
        return fechaTarifa;
    }

    /**
     * Define el valor de la propiedad fechaTarifa.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFechaTarifa(String value) {
        this.fechaTarifa = value;
    }

    /**
     * Devuelve el valor de la propiedad fechaAlta.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFechaAlta() {
        return fechaAlta;
    }

    /**
     * Define el valor de la propiedad fechaAlta.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFechaAlta(String value) {
        this.fechaAlta = value;
    }

    /**
     * Devuelve el valor de la propiedad fechaModificada.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFechaModificada() {
        return fechaModificada;
    }

    /**
     * Define el valor de la propiedad fechaModificada.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFechaModificada(String value) {
        this.fechaModificada = value;
    }

    /**
     * Devuelve el valor de la propiedad fechaCalculo.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFechaCalculo() {
        return fechaCalculo;
    }

    /**
     * Define el valor de la propiedad fechaCalculo.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFechaCalculo(String value) {
        this.fechaCalculo = value;
    }

    /**
     * Devuelve el valor de la propiedad situacion.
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
     * Define el valor de la propiedad situacion.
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
     * Devuelve el valor de la propiedad version.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersion() {
        return version;
    }

    /**
     * Define el valor de la propiedad version.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Devuelve el valor de la propiedad tipo.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTipo() {
        return tipo;
    }

    /**
     * Define el valor de la propiedad tipo.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTipo(String value) {
        this.tipo = value;
    }

    /**
     * Devuelve el valor de la propiedad codigoUsuario.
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

}
