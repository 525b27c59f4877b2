/*
 * Maps one XML element named seguridad to and from a Java object through JAXB, with every value
 * carried as an attribute. Unmarshalling copies each attribute into the field bound to its name,
 * and marshalling writes each non-null field back out as an attribute, so the element has no child
 * elements or text. Every value is kept as a plain string, so dates, amounts, percentages and
 * other settings pass through without being parsed or checked. The getter and setter pairs only
 * expose the fields to other Java code; JAXB reads and writes the fields directly.
 */
package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.peticion;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB bind the annotated fields instead of the bean properties, so the
 * accessor methods below are not called during marshalling or unmarshalling. Logic added to a
 * setter will therefore not run on values read from XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "seguridad")
@XmlType(name = "")
public class Seguridad {

	/**
	 * An attribute annotation without a name uses the field name verbatim as the XML attribute
	 * name, so this field reads and writes matricula, and renaming the field would change the XML
	 * format too.
	 */
	@XmlAttribute
	protected String matricula;
	@XmlAttribute
	protected String referencia;
	@XmlAttribute
	protected String titulo;
	@XmlAttribute
	protected String situacion;
	@XmlAttribute
	protected String kilometraje;
	@XmlAttribute
	protected String bastidor;
	@XmlAttribute
	protected String observaciones;
	/**
	 * The etiqueta and configurable attributes come in five numbered pairs, etiqueta1 with
	 * configurable1 through etiqueta5 with configurable5. Each is an independent attribute, so
	 * nothing requires both members of a pair to be present together, and a sixth pair would need
	 * two new fields plus their accessors.
	 */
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
	/**
	 * Where a name is given, the XML attribute uses that snake_case string while the Java field is
	 * camelCase, so lateral_izq in the document maps to lateralIzq here. Incoming XML must match
	 * the string, not the field name, so editing the string breaks compatibility with existing
	 * documents, while renaming the field alone does not.
	 */
	@XmlAttribute(name = "lateral_izq")
	protected String lateralIzq;
	@XmlAttribute(name = "lateral_der")
	protected String lateralDer;
	@XmlAttribute(name = "delantera_izq")
	protected String delanteraIzq;
	/**
	 * Unlike its neighbours, this attribute has no explicit name, so it binds as delantera, the
	 * field name itself; trasera and techo below work the same way.
	 */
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
	@XmlAttribute(name = "danos_generales")
	protected String danosGenerales;
	@XmlAttribute
	protected String techo;
	@XmlAttribute(name = "bajos_vehiculo")
	protected String bajosVehiculo;
	@XmlAttribute(name = "estado_vehiculo")
	protected String estadoVehiculo;
	/**
	 * Date attributes are held as raw text with no parsing, so whatever format the sender uses,
	 * valid or not, is kept and written back unchanged. Code that needs a real date must convert
	 * the string itself and decide how to handle malformed or missing values.
	 */
	@XmlAttribute(name = "fecha_siniestro")
	protected String fechaSiniestro;
	@XmlAttribute(name = "fecha_matriculacion")
	protected String fechaMatriculacion;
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
	/**
	 * Purchase values, prices, discounts and percentages are strings as well, so no rounding or
	 * locale conversion takes place. An input such as 1234,50 is returned exactly as 1234,50 and
	 * must be parsed by the caller.
	 */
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
	/**
	 * This attribute and the two after it share the descuento_pintura prefix but are separate
	 * fields; nothing in this class combines them or checks them against each other.
	 */
	@XmlAttribute(name = "descuento_pintura_mobra_material")
	protected String descuentoPinturaMobraMaterial;
	@XmlAttribute(name = "descuento_pintura_mobra")
	protected String descuentoPinturaMobra;
	@XmlAttribute(name = "descuento_pintura_material")
	protected String descuentoPinturaMaterial;
	@XmlAttribute(name = "eliminacion_impuestos")
	protected String eliminacionImpuestos;
	/**
	 * The four franquicia values are stored independently with no cross-field check, so any
	 * consistency between the fixed, minimum, maximum and percentage values is left to the code
	 * that reads them.
	 */
	@XmlAttribute(name = "franquicia_fijo")
	protected String franquiciaFijo;
	@XmlAttribute(name = "franquicia_minimo")
	protected String franquiciaMinimo;
	@XmlAttribute(name = "franquicia_maximo")
	protected String franquiciaMaximo;
	@XmlAttribute(name = "franquicia_porcentaje")
	protected String franquiciaPorcentaje;
	@XmlAttribute(name = "codigo_modelo")
	protected String codigoModelo;
	@XmlAttribute(name = "descuento_piezas")
	protected String descuentoPiezas;
	/**
	 * pintura has no explicit name and binds under its field name, as do material, tarifa, gramaje
	 * and bloqueo. Renaming any of these fields would need a matching name added to its annotation
	 * to keep the existing XML attribute name.
	 */
	@XmlAttribute
	protected String pintura;
	@XmlAttribute(name = "importe_fijo")
	protected String importeFijo;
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
	@XmlAttribute
	protected String tarifa;
	@XmlAttribute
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
	/**
	 * numero_colores is text like everything else, so a caller using it as a count must parse it
	 * and treat a missing attribute, which arrives as null, separately.
	 */
	@XmlAttribute(name = "numero_colores")
	protected String numeroColores;
	@XmlAttribute(name = "recambio_certificado_cz")
	protected String recambioCertificadoCz;
	@XmlAttribute(name = "recambio_alternativo")
	protected String recambioAlternativo;
	@XmlAttribute(name = "ra_proveedores")
	protected String raProveedores;
	/**
	 * The order of fields has no effect on reading, because XML attributes are unordered; JAXB may
	 * follow it when writing, but consumers cannot rely on attribute order.
	 */
	@XmlAttribute
	protected String bloqueo;
	
	/**
	 * Each getter returns the stored string, or null when the attribute was absent from the input,
	 * and each setter stores its argument unchecked. Setting a field to null leaves that attribute
	 * out of the next marshalled output entirely.
	 */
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

	public String getKilometraje() {
		return kilometraje;
	}

	public void setKilometraje(String kilometraje) {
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

	/**
	 * Accessor names follow the Java field names, not the XML names, so getLateralIzq returns the
	 * value that arrived in the lateral_izq attribute.
	 */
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

	/**
	 * The date getters return the text exactly as received; no default date is supplied when the
	 * attribute was missing.
	 */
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

	/**
	 * eliminacion_impuestos is stored as a string too, and this class does not interpret its
	 * content, so any token the sender uses is passed through unchanged.
	 */
	public String getEliminacionImpuestos() {
		return eliminacionImpuestos;
	}

	public void setEliminacionImpuestos(String eliminacionImpuestos) {
		this.eliminacionImpuestos = eliminacionImpuestos;
	}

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

	public String getCodigoModelo() {
		return codigoModelo;
	}

	public void setCodigoModelo(String codigoModelo) {
		this.codigoModelo = codigoModelo;
	}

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

	public String getImporteFijo() {
		return importeFijo;
	}

	public void setImporteFijo(String importeFijo) {
		this.importeFijo = importeFijo;
	}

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

	public String getRaProveedores() {
		return raProveedores;
	}

	public void setRaProveedores(String raProveedores) {
		this.raProveedores = raProveedores;
	}

	public String getBloqueo() {
		return bloqueo;
	}

	/**
	 * Like every setter here, this one only replaces the value held in memory. A document
	 * marshalled earlier is not affected, and the new value shows up only the next time this
	 * instance is marshalled.
	 */
	public void setBloqueo(String bloqueo) {
		this.bloqueo = bloqueo;
	}

}
