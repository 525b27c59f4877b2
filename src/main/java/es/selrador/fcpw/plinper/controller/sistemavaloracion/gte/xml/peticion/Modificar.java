/*
 * Maps the modificar XML message used to update a claim, through JAXB, onto one object. It has a
 * single child element holding a Seguridad object and a long flat set of XML attributes, almost
 * all plain strings. Because access is by field, JAXB reads and writes the protected fields
 * directly when marshalling or unmarshalling. The getters and setters serve only Java code that
 * fills the object before it is written or reads it after parsing. Nothing in the class parses,
 * converts or validates values, so dates, amounts, percentages and flags carry exactly the text
 * the caller supplied.
 */
package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.peticion;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase para realizar el mapeo de los datos relativos al UPDATE de los siniestros.</p>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "modificar")
@XmlType(name = "", propOrder = { "seguridad" })
public class Modificar {

    // Only field without an XmlAttribute annotation, so under field access it becomes the one
    // child element, named seguridad; that is why it alone appears in propOrder. A new element
    // field would also have to be listed in propOrder, or creating the JAXB context fails. When
    // this field is null the element is left out of the output.
    protected Seguridad seguridad;
    // Each XmlAttribute name fixes the spelling used in the XML, separately from the Java field
    // name: renaming the field keeps the XML as it is, while changing the name string changes it.
    // XML attributes are unordered, so the order of the declarations here has no effect. A null
    // field is omitted when marshalling, and an attribute absent from incoming XML leaves its
    // field null.
    @XmlAttribute(name = "titulo")
    protected String titulo;
    @XmlAttribute(name = "situacion")
    protected String situacion;
    @XmlAttribute(name = "matricula")
    protected String matricula;
    @XmlAttribute(name = "codigo_modelo")
    protected String codigoModelo;
    @XmlAttribute(name = "referencia")
    protected String referencia;
    // required = true marks this attribute as mandatory in a schema generated from the class, but
    // it gives the field no value. codigo starts null like every other field, and JAXB does not
    // check it unless a schema is attached for validation, so callers must set it before
    // marshalling.
    @XmlAttribute(name = "codigo", required = true)
    protected String codigo;
    // Typed as xs:unsignedLong, whose range runs from 0 to 18446744073709551615. That goes past
    // Java long's maximum of 9223372036854775807, hence BigInteger instead of long. It is the only
    // attribute that is not a String: JAXB writes its decimal text, for example
    // kilometraje="125000", and reads it back as an integer.
    @XmlAttribute(name = "kilometraje")
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger kilometraje;
    @XmlAttribute(name = "bastidor")
    protected String bastidor;
    // The configurable and etiqueta attributes come as two sets of five numbered strings. The
    // class stores whatever text arrives in each one and links no etiqueta to any configurable.
    @XmlAttribute(name = "configurable3")
    protected String configurable3;
    @XmlAttribute(name = "configurable2")
    protected String configurable2;
    @XmlAttribute(name = "configurable1")
    protected String configurable1;
    @XmlAttribute(name = "configurable5")
    protected String configurable5;
    @XmlAttribute(name = "configurable4")
    protected String configurable4;
    @XmlAttribute(name = "observaciones")
    protected String observaciones;
    @XmlAttribute(name = "danos_generales")
    protected String danosGenerales;
    @XmlAttribute(name = "etiqueta1")
    protected String etiqueta1;
    @XmlAttribute(name = "etiqueta4")
    protected String etiqueta4;
    @XmlAttribute(name = "etiqueta3")
    protected String etiqueta3;
    @XmlAttribute(name = "etiqueta2")
    protected String etiqueta2;
    @XmlAttribute(name = "etiqueta5")
    protected String etiqueta5;
    // This attribute and those down to bajos_vehiculo and estado_vehiculo are separate free
    // strings, one per attribute, with no list of allowed values checked here.
    @XmlAttribute(name = "delantera")
    protected String delantera;
    @XmlAttribute(name = "lateral_der")
    protected String lateralDer;
    @XmlAttribute(name = "trasera_der")
    protected String traseraDer;
    @XmlAttribute(name = "delantera_der")
    protected String delanteraDer;
    @XmlAttribute(name = "lateral_izq")
    protected String lateralIzq;
    @XmlAttribute(name = "trasera")
    protected String trasera;
    @XmlAttribute(name = "delantera_izq")
    protected String delanteraIzq;
    @XmlAttribute(name = "trasera_izq")
    protected String traseraIzq;
    @XmlAttribute(name = "techo")
    protected String techo;
    @XmlAttribute(name = "bajos_vehiculo")
    protected String bajosVehiculo;
    @XmlAttribute(name = "estado_vehiculo")
    protected String estadoVehiculo;
    // Dates are kept as String, so JAXB copies their text unchanged. No date format is imposed or
    // checked, and the caller must produce whatever format the XML is expected to carry.
    @XmlAttribute(name = "fecha_siniestro")
    protected String fechaSiniestro;
    @XmlAttribute(name = "fecha_matriculacion")
    protected String fechaMatriculacion;
    @XmlAttribute(name = "fecha_visita_1")
    protected String fechaVisita1;
    @XmlAttribute(name = "fecha_entrada")
    protected String fechaEntrada;
    @XmlAttribute(name = "fecha_salida")
    protected String fechaSalida;
    @XmlAttribute(name = "fecha_visita_2")
    protected String fechaVisita2;
    @XmlAttribute(name = "fecha_visita_3")
    protected String fechaVisita3;
    // Purchase values, prices and discounts are strings too, not numeric types, so decimal
    // separator, precision and units stay exactly as set. For example, a value set as 1234,50 is
    // written as valor_compra_original="1234,50" with no conversion.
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
    @XmlAttribute(name = "descuento_total")
    protected String descuentoTotal;
    @XmlAttribute(name = "descuento_mano_obra")
    protected String descuentoManoObra;
    @XmlAttribute(name = "descuento_pintura_mobra_material")
    protected String descuentoPinturaMobraMaterial;
    @XmlAttribute(name = "descuento_pintura_mobra")
    protected String descuentoPinturaMobra;
    @XmlAttribute(name = "descuento_pintura_material")
    protected String descuentoPinturaMaterial;
    @XmlAttribute(name = "eliminacion_impuestos")
    protected String eliminacionImpuestos;
    // The four franquicia attributes are independent of each other. The class enforces no relation
    // between them, such as the minimum not exceeding the maximum, so any consistency check
    // belongs to the code that fills them.
    @XmlAttribute(name = "franquicia_fijo")
    protected String franquiciaFijo;
    @XmlAttribute(name = "franquicia_minimo")
    protected String franquiciaMinimo;
    @XmlAttribute(name = "franquicia_maximo")
    protected String franquiciaMaximo;
    @XmlAttribute(name = "franquicia_porcentaje")
    protected String franquiciaPorcentaje;
    @XmlAttribute(name = "marca")
    protected String marca;
    @XmlAttribute(name = "modelo")
    protected String modelo;
    @XmlAttribute(name = "descuento_piezas")
    protected String descuentoPiezas;
    @XmlAttribute(name = "pintura")
    protected String pintura;
    // Every other multiword attribute name here uses underscores, but this one is camelCase in the
    // XML. Incoming documents must spell it exactly tipoPintura for the value to be bound to this
    // field.
    @XmlAttribute(name = "tipoPintura")
    protected String tipoPintura;
    @XmlAttribute(name = "importe_fijo")
    protected String importeFijo;
    @XmlAttribute(name = "mo_tiempo")
    protected String moTiempo;
    @XmlAttribute(name = "mo_importe")
    protected String moImporte;
    @XmlAttribute(name = "material")
    protected String material;
    @XmlAttribute(name = "descuento_mo_mecanica")
    protected String descuentoMoMecanica;
    @XmlAttribute(name = "descuento_mo_chapa")
    protected String descuentoMoChapa;
    @XmlAttribute(name = "descuento_mo_pintura")
    protected String descuentoMoPintura;
    @XmlAttribute(name = "eliminacion_tiempos")
    protected String eliminacionTiempos;
    @XmlAttribute(name = "eliminacion_pintura")
    protected String eliminacionPintura;
    @XmlAttribute(name = "eliminar_cte_pintura")
    protected String eliminarCtePintura;
    @XmlAttribute(name = "coste_envio")
    protected String costeEnvio;
    @XmlAttribute(name = "incremento_recambios")
    protected String incrementoRecambios;
    @XmlAttribute(name = "tipo_impuesto")
    protected String tipoImpuesto;
    @XmlAttribute(name = "valor_impuesto")
    protected String valorImpuesto;
    @XmlAttribute(name = "tarifa")
    protected String tarifa;
    @XmlAttribute(name = "gramaje")
    protected String gramaje;
    @XmlAttribute(name = "barniz_antirayado")
    protected String barnizAntirayado;
    @XmlAttribute(name = "material_tratamiento_anticorrosivo")
    protected String materialTratamientoAnticorrosivo;
    @XmlAttribute(name = "material_pintado_bajos")
    protected String materialPintadoBajos;
    @XmlAttribute(name = "peq_material_importe")
    protected String peqMaterialImporte;
    @XmlAttribute(name = "peq_material_porcentaje")
    protected String peqMaterialPorcentaje;
    @XmlAttribute(name = "numero_colores")
    protected String numeroColores;
    @XmlAttribute(name = "recambio_certificado_cz")
    protected String recambioCertificadoCz;
    @XmlAttribute(name = "recambio_alternativo")
    protected String recambioAlternativo;
    // Last attribute. Adding another one needs a field with its own XmlAttribute name, since that
    // is all JAXB uses. It also needs an accessor pair if Java code has to read or write it.
    @XmlAttribute(name = "ra_proveedores")
    protected String raProveedores;

	// Returns the stored reference, not a copy, so changes made through it appear in the next
	// marshalling of this object.
	public Seguridad getSeguridad() {
		return seguridad;
	}
	
	// Stores the given reference as is; passing null removes the seguridad element from the
	// marshalled XML.
	public void setSeguridad(Seguridad seguridad) {
		this.seguridad = seguridad;
	}

	// Returns null until the value is set, either by the setter or by an unmarshalled document
	// that carried the codigo attribute.
	public String getCodigo() {
		return codigo;
	}

	// Accepts null or empty text without complaint, despite the required flag on the field; such
	// checks are left to the caller.
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigoModelo() {
		return codigoModelo;
	}

	public void setCodigoModelo(String codigoModelo) {
		this.codigoModelo = codigoModelo;
	}

	public String getMatricula() {
		return matricula;
	}

	public void setMatricula(String matricula) {
		this.matricula = matricula;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getSituacion() {
		return situacion;
	}

	public void setSituacion(String situacion) {
		this.situacion = situacion;
	}

	// Returns the value JAXB parsed from kilometraje, or null when the attribute was absent, so
	// callers doing arithmetic must handle null first.
	public BigInteger getKilometraje() {
		return kilometraje;
	}

	// Stored without a range check, so keeping the value between 0 and the unsignedLong maximum is
	// up to the caller.
	public void setKilometraje(BigInteger kilometraje) {
		this.kilometraje = kilometraje;
	}

	public String getBastidor() {
		return bastidor;
	}

	public void setBastidor(String bastidor) {
		this.bastidor = bastidor;
	}

	public String getObservaciones() {
		return observaciones;
	}

	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
	}

	// The accessors pair each etiqueta with the configurable of the same number, while the fields
	// are declared in another order; neither order matters to JAXB.
	public String getEtiqueta1() {
		return etiqueta1;
	}

	public void setEtiqueta1(String etiqueta1) {
		this.etiqueta1 = etiqueta1;
	}

	public String getConfigurable1() {
		return configurable1;
	}

	public void setConfigurable1(String configurable1) {
		this.configurable1 = configurable1;
	}

	public String getEtiqueta2() {
		return etiqueta2;
	}

	public void setEtiqueta2(String etiqueta2) {
		this.etiqueta2 = etiqueta2;
	}

	public String getConfigurable2() {
		return configurable2;
	}

	public void setConfigurable2(String configurable2) {
		this.configurable2 = configurable2;
	}

	public String getEtiqueta3() {
		return etiqueta3;
	}

	public void setEtiqueta3(String etiqueta3) {
		this.etiqueta3 = etiqueta3;
	}

	public String getConfigurable3() {
		return configurable3;
	}

	public void setConfigurable3(String configurable3) {
		this.configurable3 = configurable3;
	}

	public String getEtiqueta4() {
		return etiqueta4;
	}

	public void setEtiqueta4(String etiqueta4) {
		this.etiqueta4 = etiqueta4;
	}

	public String getConfigurable4() {
		return configurable4;
	}

	public void setConfigurable4(String configurable4) {
		this.configurable4 = configurable4;
	}

	public String getEtiqueta5() {
		return etiqueta5;
	}

	public void setEtiqueta5(String etiqueta5) {
		this.etiqueta5 = etiqueta5;
	}

	public String getConfigurable5() {
		return configurable5;
	}

	public void setConfigurable5(String configurable5) {
		this.configurable5 = configurable5;
	}

	// The zone accessors return and store the strings exactly as given. Setting any of them to
	// null removes that attribute from the next marshalled document.
	public String getLateralIzq() {
		return lateralIzq;
	}

	public void setLateralIzq(String lateralIzq) {
		this.lateralIzq = lateralIzq;
	}

	public String getLateralDer() {
		return lateralDer;
	}

	public void setLateralDer(String lateralDer) {
		this.lateralDer = lateralDer;
	}

	public String getDelanteraIzq() {
		return delanteraIzq;
	}

	public void setDelanteraIzq(String delanteraIzq) {
		this.delanteraIzq = delanteraIzq;
	}

	public String getDelantera() {
		return delantera;
	}

	public void setDelantera(String delantera) {
		this.delantera = delantera;
	}

	public String getDelanteraDer() {
		return delanteraDer;
	}

	public void setDelanteraDer(String delanteraDer) {
		this.delanteraDer = delanteraDer;
	}

	public String getTraseraIzq() {
		return traseraIzq;
	}

	public void setTraseraIzq(String traseraIzq) {
		this.traseraIzq = traseraIzq;
	}

	public String getTrasera() {
		return trasera;
	}

	public void setTrasera(String trasera) {
		this.trasera = trasera;
	}

	public String getTraseraDer() {
		return traseraDer;
	}

	public void setTraseraDer(String traseraDer) {
		this.traseraDer = traseraDer;
	}

	public String getDanosGenerales() {
		return danosGenerales;
	}

	public void setDanosGenerales(String danosGenerales) {
		this.danosGenerales = danosGenerales;
	}

	public String getTecho() {
		return techo;
	}

	public void setTecho(String techo) {
		this.techo = techo;
	}

	public String getBajosVehiculo() {
		return bajosVehiculo;
	}

	public void setBajosVehiculo(String bajosVehiculo) {
		this.bajosVehiculo = bajosVehiculo;
	}

	public String getEstadoVehiculo() {
		return estadoVehiculo;
	}

	public void setEstadoVehiculo(String estadoVehiculo) {
		this.estadoVehiculo = estadoVehiculo;
	}

	// Date getters return the raw attribute text. A caller that needs a date object must parse it
	// and must expect null when the attribute was missing.
	public String getFechaSiniestro() {
		return fechaSiniestro;
	}

	public void setFechaSiniestro(String fechaSiniestro) {
		this.fechaSiniestro = fechaSiniestro;
	}

	public String getFechaMatriculacion() {
		return fechaMatriculacion;
	}

	public void setFechaMatriculacion(String fechaMatriculacion) {
		this.fechaMatriculacion = fechaMatriculacion;
	}

	public String getFechaVisita1() {
		return fechaVisita1;
	}

	public void setFechaVisita1(String fechaVisita1) {
		this.fechaVisita1 = fechaVisita1;
	}

	public String getFechaVisita2() {
		return fechaVisita2;
	}

	public void setFechaVisita2(String fechaVisita2) {
		this.fechaVisita2 = fechaVisita2;
	}

	public String getFechaVisita3() {
		return fechaVisita3;
	}

	public void setFechaVisita3(String fechaVisita3) {
		this.fechaVisita3 = fechaVisita3;
	}

	public String getFechaEntrada() {
		return fechaEntrada;
	}

	public void setFechaEntrada(String fechaEntrada) {
		this.fechaEntrada = fechaEntrada;
	}

	public String getFechaSalida() {
		return fechaSalida;
	}

	public void setFechaSalida(String fechaSalida) {
		this.fechaSalida = fechaSalida;
	}

	// Value and price getters return the text exactly as it arrived. Comparing or summing them
	// needs parsing that matches the separator actually used.
	public String getValorCompraOriginal() {
		return valorCompraOriginal;
	}

	public void setValorCompraOriginal(String valorCompraOriginal) {
		this.valorCompraOriginal = valorCompraOriginal;
	}

	public String getValorCompraActualizado() {
		return valorCompraActualizado;
	}

	public void setValorCompraActualizado(String valorCompraActualizado) {
		this.valorCompraActualizado = valorCompraActualizado;
	}

	public String getValorVenal() {
		return valorVenal;
	}

	public void setValorVenal(String valorVenal) {
		this.valorVenal = valorVenal;
	}

	public String getValorRestos() {
		return valorRestos;
	}

	public void setValorRestos(String valorRestos) {
		this.valorRestos = valorRestos;
	}

	public String getPrecioMecanica() {
		return precioMecanica;
	}

	public void setPrecioMecanica(String precioMecanica) {
		this.precioMecanica = precioMecanica;
	}

	public String getPrecioChapa() {
		return precioChapa;
	}

	public void setPrecioChapa(String precioChapa) {
		this.precioChapa = precioChapa;
	}

	public String getPrecioPintura() {
		return precioPintura;
	}

	public void setPrecioPintura(String precioPintura) {
		this.precioPintura = precioPintura;
	}

	public String getDescuentoTotal() {
		return descuentoTotal;
	}

	public void setDescuentoTotal(String descuentoTotal) {
		this.descuentoTotal = descuentoTotal;
	}

	public String getDescuentoManoObra() {
		return descuentoManoObra;
	}

	public void setDescuentoManoObra(String descuentoManoObra) {
		this.descuentoManoObra = descuentoManoObra;
	}

	public String getDescuentoPinturaMobraMaterial() {
		return descuentoPinturaMobraMaterial;
	}

	// The parameter is wrapped onto a second line only for length; it is a plain store like the
	// other setters.
	public void setDescuentoPinturaMobraMaterial(
			String descuentoPinturaMobraMaterial) {
		this.descuentoPinturaMobraMaterial = descuentoPinturaMobraMaterial;
	}

	public String getDescuentoPinturaMobra() {
		return descuentoPinturaMobra;
	}

	public void setDescuentoPinturaMobra(String descuentoPinturaMobra) {
		this.descuentoPinturaMobra = descuentoPinturaMobra;
	}

	public String getDescuentoPinturaMaterial() {
		return descuentoPinturaMaterial;
	}

	public void setDescuentoPinturaMaterial(String descuentoPinturaMaterial) {
		this.descuentoPinturaMaterial = descuentoPinturaMaterial;
	}

	public String getEliminacionImpuestos() {
		return eliminacionImpuestos;
	}

	public void setEliminacionImpuestos(String eliminacionImpuestos) {
		this.eliminacionImpuestos = eliminacionImpuestos;
	}

	// Each franquicia setter changes only its own field; setting the percentage, for example,
	// leaves the fixed, minimum and maximum values as they were.
	public String getFranquiciaFijo() {
		return franquiciaFijo;
	}

	public void setFranquiciaFijo(String franquiciaFijo) {
		this.franquiciaFijo = franquiciaFijo;
	}

	public String getFranquiciaMinimo() {
		return franquiciaMinimo;
	}

	public void setFranquiciaMinimo(String franquiciaMinimo) {
		this.franquiciaMinimo = franquiciaMinimo;
	}

	public String getFranquiciaMaximo() {
		return franquiciaMaximo;
	}

	public void setFranquiciaMaximo(String franquiciaMaximo) {
		this.franquiciaMaximo = franquiciaMaximo;
	}

	public String getFranquiciaPorcentaje() {
		return franquiciaPorcentaje;
	}

	public void setFranquiciaPorcentaje(String franquiciaPorcentaje) {
		this.franquiciaPorcentaje = franquiciaPorcentaje;
	}

	public String getMarca() {
		return marca;
	}

	public void setMarca(String marca) {
		this.marca = marca;
	}

	public String getModelo() {
		return modelo;
	}

	public void setModelo(String modelo) {
		this.modelo = modelo;
	}
	
	// Like the other discount fields, descuento_piezas is handed back as text, with no percentage
	// or amount semantics applied here.
	public String getDescuentoPiezas() {
		return descuentoPiezas;
	}
	
	public void setDescuentoPiezas(String descuentoPiezas) {
		this.descuentoPiezas = descuentoPiezas;
	}

	public String getPintura() {
		return pintura;
	}

	public void setPintura(String pintura) {
		this.pintura = pintura;
	}

	public String getTipoPintura() {
		return tipoPintura;
	}

	// Named after the field, which matches the camelCase attribute tipoPintura rather than an
	// underscore form.
	public void setTipoPintura(String tipoPintura) {
		this.tipoPintura = tipoPintura;
	}

	public String getImporteFijo() {
		return importeFijo;
	}

	public void setImporteFijo(String importeFijo) {
		this.importeFijo = importeFijo;
	}

	// moTiempo and moImporte are independent strings; setting a time does not change the amount,
	// and neither is computed from the other.
	public String getMoTiempo() {
		return moTiempo;
	}

	public void setMoTiempo(String moTiempo) {
		this.moTiempo = moTiempo;
	}

	public String getMoImporte() {
		return moImporte;
	}

	public void setMoImporte(String moImporte) {
		this.moImporte = moImporte;
	}

	public String getMaterial() {
		return material;
	}

	public void setMaterial(String material) {
		this.material = material;
	}

	// The three labour discount setters, for mecanica, chapa and pintura, each store only their
	// own attribute; no total discount is derived from them.
	public String getDescuentoMoMecanica() {
		return descuentoMoMecanica;
	}

	public void setDescuentoMoMecanica(String descuentoMoMecanica) {
		this.descuentoMoMecanica = descuentoMoMecanica;
	}

	public String getDescuentoMoChapa() {
		return descuentoMoChapa;
	}

	public void setDescuentoMoChapa(String descuentoMoChapa) {
		this.descuentoMoChapa = descuentoMoChapa;
	}

	public String getDescuentoMoPintura() {
		return descuentoMoPintura;
	}

	public void setDescuentoMoPintura(String descuentoMoPintura) {
		this.descuentoMoPintura = descuentoMoPintura;
	}

	public String getEliminacionTiempos() {
		return eliminacionTiempos;
	}

	public void setEliminacionTiempos(String eliminacionTiempos) {
		this.eliminacionTiempos = eliminacionTiempos;
	}

	public String getEliminacionPintura() {
		return eliminacionPintura;
	}

	public void setEliminacionPintura(String eliminacionPintura) {
		this.eliminacionPintura = eliminacionPintura;
	}

	public String getEliminarCtePintura() {
		return eliminarCtePintura;
	}

	public void setEliminarCtePintura(String eliminarCtePintura) {
		this.eliminarCtePintura = eliminarCtePintura;
	}

	public String getCosteEnvio() {
		return costeEnvio;
	}

	public void setCosteEnvio(String costeEnvio) {
		this.costeEnvio = costeEnvio;
	}

	public String getIncrementoRecambios() {
		return incrementoRecambios;
	}

	public void setIncrementoRecambios(String incrementoRecambios) {
		this.incrementoRecambios = incrementoRecambios;
	}

	// tipoImpuesto and valorImpuesto are stored separately, and no tax amount is calculated from
	// them in this class.
	public String getTipoImpuesto() {
		return tipoImpuesto;
	}

	public void setTipoImpuesto(String tipoImpuesto) {
		this.tipoImpuesto = tipoImpuesto;
	}

	public String getValorImpuesto() {
		return valorImpuesto;
	}

	public void setValorImpuesto(String valorImpuesto) {
		this.valorImpuesto = valorImpuesto;
	}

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

	public String getBarnizAntirayado() {
		return barnizAntirayado;
	}

	public void setBarnizAntirayado(String barnizAntirayado) {
		this.barnizAntirayado = barnizAntirayado;
	}

	// Long names are kept exactly as the attribute names they mirror, with underscores turned into
	// camelCase in the Java field.
	public String getMaterialTratamientoAnticorrosivo() {
		return materialTratamientoAnticorrosivo;
	}

	public void setMaterialTratamientoAnticorrosivo(
			String materialTratamientoAnticorrosivo) {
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

	// peq_material_importe and peq_material_porcentaje are both kept when set. The class does not
	// choose between them, so a document may carry both, one or neither.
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

	// Final accessor pair. Like every accessor here, it neither copies nor validates, so the
	// object holds only what callers or unmarshalling put into it.
	public String getRaProveedores() {
		return raProveedores;
	}

	public void setRaProveedores(String raProveedores) {
		this.raProveedores = raProveedores;
	}


}
