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
@XmlRootElement(name = "resumen_pintura")
public class ResumenPintura {

	/**
	 * Every attribute of resumen_pintura has an explicit name, so fields can be renamed without
	 * changing the XML. The strings must match the response exactly, because a misspelt name binds
	 * nothing and the field stays null. Field access means unmarshalling sets these fields
	 * directly and never calls the setters.
	 */
	@XmlAttribute(name = "mano_obra_tiempo")
	protected String manoObraTiempo;
	/**
	 * The time, its constant and the time total are three independent attributes. The total is not
	 * computed from the other two here, so changing one does not update the rest.
	 */
	@XmlAttribute(name = "mano_obra_tiempo_constante")
	protected String manoObraTiempoConstante;
	@XmlAttribute(name = "mano_obra_tiempo_total")
	protected String manoObraTiempoTotal;
	/**
	 * Each Cz attribute sits beside its plain counterpart as a separate value. Each must be read
	 * and set on its own; none is derived from the other.
	 */
	@XmlAttribute(name = "mano_obra_tiempo_cz")
	protected String manoObraTiempoCz;
	@XmlAttribute(name = "mano_obra_subtotal")
	protected String manoObraSubtotal;
	@XmlAttribute(name = "mano_obra_subtotal_cz")
	protected String manoObraSubtotalCz;
	@XmlAttribute(name = "mano_obra_constante")
	protected String manoObraConstante;
	/**
	 * The total before discount, the discount percentage, the discount amount and the final total
	 * are stored as given. No rule in this class ties them together, so a caller changing one must
	 * keep the others consistent.
	 */
	@XmlAttribute(name = "mano_obra_total_sin_dto")
	protected String manoObraTotalSinDto;
	@XmlAttribute(name = "mano_obra_descuento_porcentaje")
	protected String manoObraDescuentoPorcentaje;
	@XmlAttribute(name = "mano_obra_descuento_importe")
	protected String manoObraDescuentoImporte;
	@XmlAttribute(name = "mano_obra_total")
	protected String manoObraTotal;
	/**
	 * The same attribute name, material_subtotal, also appears on resumen_piezas. Attribute names
	 * are scoped to their element, so the two do not clash. This material group mirrors the labour
	 * group above: its total before discount, discount and total are independent fields.
	 */
	@XmlAttribute(name = "material_subtotal")
	protected String materialSubtotal;
	@XmlAttribute(name = "material_subtotal_cz")
	protected String materialSubtotalCz;
	@XmlAttribute(name = "material_constante")
	protected String materialConstante;
	@XmlAttribute(name = "material_total_sin_dto")
	protected String materialTotalSinDto;
	@XmlAttribute(name = "material_descuento_porcentaje")
	protected String materialDescuentoPorcentaje;
	@XmlAttribute(name = "material_descuento_importe")
	protected String materialDescuentoImporte;
	@XmlAttribute(name = "material_total")
	protected String materialTotal;
	/**
	 * These overall figures are separate attributes from the labour and material totals. They are
	 * not summed from them here.
	 */
	@XmlAttribute(name = "total_sin_dto")
	protected String totalSinDto;
	@XmlAttribute(name = "descuento_porcentaje")
	protected String descuentoPorcentaje;
	@XmlAttribute(name = "descuento")
	protected String descuento;
	@XmlAttribute(name = "total")
	protected String total;
	@XmlAttribute(name = "piezas_montadas_cz")
	protected String piezasMontadasCz;
	/**
	 * The gramaje values are kept as raw text like every other attribute. No unit or numeric
	 * format is enforced.
	 */
	@XmlAttribute(name = "gramaje_imprimacion_aparejo")
	protected String gramajeImprimacionAparejo;
	@XmlAttribute(name = "gramaje_barniz")
	protected String gramajeBarniz;
	@XmlAttribute(name = "gramaje_color")
	protected String gramajeColor;
	@XmlAttribute(name = "gramaje_segundo_color")
	protected String gramajeSegundoColor;

	/**
	 * Obtiene el valor de la propiedad manoObraTiempo.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getManoObraTiempo() {
		// This returns the attribute text unparsed, or null if the response omitted it. Callers
		// doing arithmetic must handle both the number format and null.
		return manoObraTiempo;
	}

	/**
	 * Define el valor de la propiedad manoObraTiempo.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setManoObraTiempo(String value) {
		// Passing null leaves the attribute out when the object is marshalled, rather than writing
		// it empty.
		this.manoObraTiempo = value;
	}

	/**
	 * Obtiene el valor de la propiedad manoObraTiempoConstante.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getManoObraTiempoConstante() {
		return manoObraTiempoConstante;
	}

	/**
	 * Define el valor de la propiedad manoObraTiempoConstante.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setManoObraTiempoConstante(String value) {
		this.manoObraTiempoConstante = value;
	}

	/**
	 * Obtiene el valor de la propiedad manoObraTiempoTotal.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getManoObraTiempoTotal() {
		return manoObraTiempoTotal;
	}

	/**
	 * Define el valor de la propiedad manoObraTiempoTotal.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setManoObraTiempoTotal(String value) {
		this.manoObraTiempoTotal = value;
	}

	/**
	 * Obtiene el valor de la propiedad manoObraTiempoCz.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getManoObraTiempoCz() {
		return manoObraTiempoCz;
	}

	/**
	 * Define el valor de la propiedad manoObraTiempoCz.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setManoObraTiempoCz(String value) {
		this.manoObraTiempoCz = value;
	}

	/**
	 * Obtiene el valor de la propiedad manoObraSubtotal.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getManoObraSubtotal() {
		return manoObraSubtotal;
	}

	/**
	 * Define el valor de la propiedad manoObraSubtotal.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setManoObraSubtotal(String value) {
		this.manoObraSubtotal = value;
	}

	/**
	 * Obtiene el valor de la propiedad manoObraSubtotalCz.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getManoObraSubtotalCz() {
		return manoObraSubtotalCz;
	}

	/**
	 * Define el valor de la propiedad manoObraSubtotalCz.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setManoObraSubtotalCz(String value) {
		this.manoObraSubtotalCz = value;
	}

	/**
	 * Obtiene el valor de la propiedad manoObraConstante.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getManoObraConstante() {
		return manoObraConstante;
	}

	/**
	 * Define el valor de la propiedad manoObraConstante.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setManoObraConstante(String value) {
		this.manoObraConstante = value;
	}

	/**
	 * Obtiene el valor de la propiedad manoObraTotalSinDto.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getManoObraTotalSinDto() {
		return manoObraTotalSinDto;
	}

	/**
	 * Define el valor de la propiedad manoObraTotalSinDto.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setManoObraTotalSinDto(String value) {
		this.manoObraTotalSinDto = value;
	}

	/**
	 * Obtiene el valor de la propiedad manoObraDescuentoPorcentaje.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getManoObraDescuentoPorcentaje() {
		return manoObraDescuentoPorcentaje;
	}

	/**
	 * Define el valor de la propiedad manoObraDescuentoPorcentaje.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setManoObraDescuentoPorcentaje(String value) {
		this.manoObraDescuentoPorcentaje = value;
	}

	/**
	 * Obtiene el valor de la propiedad manoObraDescuentoImporte.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getManoObraDescuentoImporte() {
		return manoObraDescuentoImporte;
	}

	/**
	 * Define el valor de la propiedad manoObraDescuentoImporte.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setManoObraDescuentoImporte(String value) {
		this.manoObraDescuentoImporte = value;
	}

	/**
	 * Obtiene el valor de la propiedad manoObraTotal.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getManoObraTotal() {
		return manoObraTotal;
	}

	/**
	 * Define el valor de la propiedad manoObraTotal.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setManoObraTotal(String value) {
		this.manoObraTotal = value;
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
	 * Obtiene el valor de la propiedad materialSubtotalCz.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getMaterialSubtotalCz() {
		return materialSubtotalCz;
	}

	/**
	 * Define el valor de la propiedad materialSubtotalCz.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMaterialSubtotalCz(String value) {
		this.materialSubtotalCz = value;
	}

	/**
	 * Obtiene el valor de la propiedad materialConstante.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getMaterialConstante() {
		return materialConstante;
	}

	/**
	 * Define el valor de la propiedad materialConstante.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMaterialConstante(String value) {
		this.materialConstante = value;
	}

	/**
	 * Obtiene el valor de la propiedad materialTotalSinDto.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getMaterialTotalSinDto() {
		return materialTotalSinDto;
	}

	/**
	 * Define el valor de la propiedad materialTotalSinDto.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMaterialTotalSinDto(String value) {
		this.materialTotalSinDto = value;
	}

	/**
	 * Obtiene el valor de la propiedad materialDescuentoPorcentaje.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getMaterialDescuentoPorcentaje() {
		return materialDescuentoPorcentaje;
	}

	/**
	 * Define el valor de la propiedad materialDescuentoPorcentaje.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMaterialDescuentoPorcentaje(String value) {
		this.materialDescuentoPorcentaje = value;
	}

	/**
	 * Obtiene el valor de la propiedad materialDescuentoImporte.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getMaterialDescuentoImporte() {
		return materialDescuentoImporte;
	}

	/**
	 * Define el valor de la propiedad materialDescuentoImporte.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMaterialDescuentoImporte(String value) {
		this.materialDescuentoImporte = value;
	}

	/**
	 * Obtiene el valor de la propiedad materialTotal.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getMaterialTotal() {
		return materialTotal;
	}

	/**
	 * Define el valor de la propiedad materialTotal.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMaterialTotal(String value) {
		this.materialTotal = value;
	}

	/**
	 * Obtiene el valor de la propiedad totalSinDto.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getTotalSinDto() {
		return totalSinDto;
	}

	/**
	 * Define el valor de la propiedad totalSinDto.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTotalSinDto(String value) {
		this.totalSinDto = value;
	}

	/**
	 * Obtiene el valor de la propiedad descuentoPorcentaje.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getDescuentoPorcentaje() {
		return descuentoPorcentaje;
	}

	/**
	 * Define el valor de la propiedad descuentoPorcentaje.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDescuentoPorcentaje(String value) {
		this.descuentoPorcentaje = value;
	}

	/**
	 * Obtiene el valor de la propiedad descuento.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getDescuento() {
		return descuento;
	}

	/**
	 * Define el valor de la propiedad descuento.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDescuento(String value) {
		this.descuento = value;
	}

	/**
	 * Obtiene el valor de la propiedad total.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getTotal() {
		return total;
	}

	/**
	 * Define el valor de la propiedad total.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTotal(String value) {
		this.total = value;
	}

	/**
	 * Obtiene el valor de la propiedad piezasMontadasCz.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getPiezasMontadasCz() {
		return piezasMontadasCz;
	}

	/**
	 * Define el valor de la propiedad piezasMontadasCz.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPiezasMontadasCz(String value) {
		this.piezasMontadasCz = value;
	}

	/**
	 * Obtiene el valor de la propiedad gramajeImprimacionAparejo.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getGramajeImprimacionAparejo() {
		return gramajeImprimacionAparejo;
	}

	/**
	 * Define el valor de la propiedad gramajeImprimacionAparejo.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setGramajeImprimacionAparejo(String value) {
		this.gramajeImprimacionAparejo = value;
	}

	/**
	 * Obtiene el valor de la propiedad gramajeBarniz.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getGramajeBarniz() {
		return gramajeBarniz;
	}

	/**
	 * Define el valor de la propiedad gramajeBarniz.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setGramajeBarniz(String value) {
		this.gramajeBarniz = value;
	}

	/**
	 * Obtiene el valor de la propiedad gramajeColor.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getGramajeColor() {
		return gramajeColor;
	}

	/**
	 * Define el valor de la propiedad gramajeColor.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setGramajeColor(String value) {
		this.gramajeColor = value;
	}

	/**
	 * Obtiene el valor de la propiedad gramajeSegundoColor.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getGramajeSegundoColor() {
		return gramajeSegundoColor;
	}

	/**
	 * Define el valor de la propiedad gramajeSegundoColor.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setGramajeSegundoColor(String value) {
		this.gramajeSegundoColor = value;
	}

}
