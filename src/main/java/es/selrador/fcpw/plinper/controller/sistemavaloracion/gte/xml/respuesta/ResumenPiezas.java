package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Clase Java para anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "resumen_piezas")
public class ResumenPiezas {

	/**
	 * Every attribute of resumen_piezas has an explicit name, so fields can be renamed freely. The
	 * name strings must match the response exactly, because a misspelt name binds nothing and
	 * leaves the field null. Field access means unmarshalling sets these fields directly and skips
	 * the setters.
	 */
	@XmlAttribute(name = "piezas_subtotal")
	protected String piezasSubtotal;
	@XmlAttribute(name = "material_tratamiento_anticorrosivo")
	protected String materialTratamientoAnticorrosivo;
	@XmlAttribute(name = "material_pintado_bajos")
	protected String materialPintadoBajos;
	@XmlAttribute(name = "peq_material")
	protected String peqMaterial;
	@XmlAttribute(name = "material_subtotal")
	protected String materialSubtotal;
	@XmlAttribute(name = "depreciacion")
	protected String depreciacion;
	@XmlAttribute(name = "depreciacion_subtotal")
	protected String depreciacionSubtotal;
	/**
	 * The percentage and the amount are separate attributes. Nothing here derives one from the
	 * other, so code that changes one must set the other as well.
	 */
	@XmlAttribute(name = "porcentaje_peq_material")
	protected String porcentajePeqMaterial;
	@XmlAttribute(name = "peq_material_subtotal")
	protected String peqMaterialSubtotal;
	@XmlAttribute(name = "total_sin_descuento")
	protected String totalSinDescuento;
	/**
	 * The discount rate and its amount are stored independently in the same way. Setting
	 * descuentoPiezas leaves descuentoPiezasImporte untouched.
	 */
	@XmlAttribute(name = "descuento_piezas")
	protected String descuentoPiezas;
	@XmlAttribute(name = "descuento_piezas_importe")
	protected String descuentoPiezasImporte;
	@XmlAttribute(name = "coste_envio")
	protected String costeEnvio;
	/**
	 * The total is kept exactly as received. It is not checked against or recomputed from the
	 * subtotals, depreciation, discount or shipping fields above.
	 */
	@XmlAttribute(name = "total_piezas")
	protected String totalPiezas;

	/**
	 * Obtiene el valor de la propiedad piezasSubtotal.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getPiezasSubtotal() {
		// All amounts and percentages are held as text with no parsing or rounding, in whatever
		// number format the response uses. Callers that do arithmetic must parse them and handle
		// null for a missing attribute.
		return piezasSubtotal;
	}

	/**
	 * Define el valor de la propiedad piezasSubtotal.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPiezasSubtotal(String value) {
		// Passing null leaves the attribute out when the object is marshalled, rather than writing
		// it empty.
		this.piezasSubtotal = value;
	}

	/**
	 * Obtiene el valor de la propiedad materialTratamientoAnticorrosivo.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getMaterialTratamientoAnticorrosivo() {
		return materialTratamientoAnticorrosivo;
	}

	/**
	 * Define el valor de la propiedad materialTratamientoAnticorrosivo.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMaterialTratamientoAnticorrosivo(String value) {
		this.materialTratamientoAnticorrosivo = value;
	}

	/**
	 * Obtiene el valor de la propiedad materialPintadoBajos.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getMaterialPintadoBajos() {
		return materialPintadoBajos;
	}

	/**
	 * Define el valor de la propiedad materialPintadoBajos.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMaterialPintadoBajos(String value) {
		this.materialPintadoBajos = value;
	}

	/**
	 * Obtiene el valor de la propiedad peqMaterial.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getPeqMaterial() {
		return peqMaterial;
	}

	/**
	 * Define el valor de la propiedad peqMaterial.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPeqMaterial(String value) {
		this.peqMaterial = value;
	}

	/**
	 * Obtiene el valor de la propiedad materialSubtotal.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getMaterialSubtotal() {
		return materialSubtotal;
	}

	/**
	 * Define el valor de la propiedad materialSubtotal.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMaterialSubtotal(String value) {
		this.materialSubtotal = value;
	}

	/**
	 * Obtiene el valor de la propiedad depreciacion.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getDepreciacion() {
		return depreciacion;
	}

	/**
	 * Define el valor de la propiedad depreciacion.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDepreciacion(String value) {
		this.depreciacion = value;
	}

	/**
	 * Obtiene el valor de la propiedad depreciacionSubtotal.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getDepreciacionSubtotal() {
		return depreciacionSubtotal;
	}

	/**
	 * Define el valor de la propiedad depreciacionSubtotal.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDepreciacionSubtotal(String value) {
		this.depreciacionSubtotal = value;
	}

	/**
	 * Obtiene el valor de la propiedad porcentajePeqMaterial.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getPorcentajePeqMaterial() {
		return porcentajePeqMaterial;
	}

	/**
	 * Define el valor de la propiedad porcentajePeqMaterial.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPorcentajePeqMaterial(String value) {
		this.porcentajePeqMaterial = value;
	}

	/**
	 * Obtiene el valor de la propiedad peqMaterialSubtotal.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getPeqMaterialSubtotal() {
		return peqMaterialSubtotal;
	}

	/**
	 * Define el valor de la propiedad peqMaterialSubtotal.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPeqMaterialSubtotal(String value) {
		this.peqMaterialSubtotal = value;
	}

	/**
	 * Obtiene el valor de la propiedad totalSinDescuento.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getTotalSinDescuento() {
		return totalSinDescuento;
	}

	/**
	 * Define el valor de la propiedad totalSinDescuento.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTotalSinDescuento(String value) {
		this.totalSinDescuento = value;
	}

	/**
	 * Obtiene el valor de la propiedad descuentoPiezas.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getDescuentoPiezas() {
		return descuentoPiezas;
	}

	/**
	 * Define el valor de la propiedad descuentoPiezas.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDescuentoPiezas(String value) {
		this.descuentoPiezas = value;
	}

	/**
	 * Obtiene el valor de la propiedad descuentoPiezasImporte.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getDescuentoPiezasImporte() {
		return descuentoPiezasImporte;
	}

	/**
	 * Define el valor de la propiedad descuentoPiezasImporte.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDescuentoPiezasImporte(String value) {
		this.descuentoPiezasImporte = value;
	}

	/**
	 * Obtiene el valor de la propiedad costeEnvio.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getCosteEnvio() {
		return costeEnvio;
	}

	/**
	 * Define el valor de la propiedad costeEnvio.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCosteEnvio(String value) {
		this.costeEnvio = value;
	}

	/**
	 * Obtiene el valor de la propiedad totalPiezas.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getTotalPiezas() {
		return totalPiezas;
	}

	/**
	 * Define el valor de la propiedad totalPiezas.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTotalPiezas(String value) {
		this.totalPiezas = value;
	}

}
