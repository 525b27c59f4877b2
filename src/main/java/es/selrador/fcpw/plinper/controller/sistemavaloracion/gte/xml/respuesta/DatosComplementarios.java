package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Maps the datos_complementarios element. All of its data is carried as attributes and it has no
 * child elements, so the XmlType lists no propOrder. With FIELD access, JAXB reads and writes
 * these fields directly and bypasses the getters and setters below. Any logic added to an accessor
 * therefore does not run during unmarshalling or marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "datos_complementarios")
public class DatosComplementarios {

    /**
     * The XML uses underscored names while the fields use camel case, so every attribute whose
     * name differs needs an explicit name. Without it, JAXB would look for "lateralIzq" and leave
     * the field null on real input. The required flag only affects a generated schema: without
     * schema validation, a missing attribute leaves the field null and does not fail.
     */
    @XmlAttribute(name = "lateral_izq", required = true)
    protected String lateralIzq;

    @XmlAttribute(name = "lateral_der", required = true)
    protected String lateralDer;

    @XmlAttribute(name = "delantera_izq", required = true)
    protected String delanteraIzq;

    /**
     * No name is given because the field name already equals the attribute name, "delantera".
     * Renaming this field would therefore also change the XML attribute it binds to.
     */
    @XmlAttribute(required = true)
    protected String delantera;

    @XmlAttribute(name = "delantera_der", required = true)
    protected String delanteraDer;

    @XmlAttribute(name = "trasera_izq", required = true)
    protected String traseraIzq;

    /**
     * As with delantera, the attribute name comes from the field name "trasera", so the field
     * cannot be renamed on its own.
     */
    @XmlAttribute(required = true)
    protected String trasera;

    @XmlAttribute(name = "trasera_der", required = true)
    protected String traseraDer;

    /**
     * "techo" also takes its attribute name from the field.
     */
    @XmlAttribute(required = true)
    protected String techo;

    @XmlAttribute(name = "bajos_vehiculo", required = true)
    protected String  bajosVehiculo;

    /**
     * Like every attribute in this class, this is kept as raw text. Neither its content nor its
     * length is checked here.
     */
    @XmlAttribute(name = "danos_generales", required = true)
    protected String danosGenerales;

    @XmlAttribute(name = "estado_vehiculo", required = true)
    protected String estadoVehiculo;

    /**
     * Dates are held as plain strings and never parsed here. Whatever format the sender uses
     * passes through unchanged, and a malformed date is only rejected wherever the string is later
     * converted.
     */
    @XmlAttribute(name = "fecha_siniestro", required = true)
    protected String fechaSiniestro;

    @XmlAttribute(name = "fecha_matriculacion", required = true)
    protected String fechaMatriculacion;

    /**
     * The visits are three fixed attributes, not a repeated element, so at most three can be
     * carried. An absent one reads back as null.
     */
    @XmlAttribute(name = "fecha_visita_1", required = true)
    protected String fechaVisita1;

    @XmlAttribute(name = "fecha_visita_2", required = true)
    protected String fechaVisita2;

    @XmlAttribute(name = "fecha_visita_3", required = true)
    protected String fechaVisita3;

    /**
     * No order between fecha_entrada and fecha_salida is checked. A departure before the entry
     * date is accepted as is.
     */
    @XmlAttribute(name = "fecha_entrada", required = true)
    protected String fechaEntrada;

    @XmlAttribute(name = "fecha_salida", required = true)
    protected String fechaSalida;

    /**
     * Amounts are strings too, so separators and precision stay exactly as received. Comparing two
     * of them as strings orders them as text, not as numbers: "900" sorts after "1000". Convert
     * them to numbers before comparing or adding.
     */
    @XmlAttribute(name = "valor_compra_original", required = true)
    protected String valorCompraOriginal;

    @XmlAttribute(name = "valor_compra_actualizado", required = true)
    protected String valorCompraActualizado;

    @XmlAttribute(name = "valor_venal", required = true)
    protected String valorVenal;

    @XmlAttribute(name = "valor_restos", required = true)
    protected String valorRestos;


    /**
     * Gets the value of the lateralIzq property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLateralIzq() {
        // The accessors are plain pass-throughs. Under FIELD access JAXB does not call them, and
        // any getter returns null for an attribute that was missing from the parsed input.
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

}
