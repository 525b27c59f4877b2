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
@XmlRootElement(name = "resumen_mano_obra")
public class ResumenManoObra {

	/**
	 * Field access binds these fields straight to attributes of resumen_mano_obra, so
	 * unmarshalling fills them without going through the setters. With no name given, the
	 * attribute takes the field's name, so renaming subtotal, horas, descuento or total changes
	 * the XML.
	 */
	@XmlAttribute
	protected String subtotal;
	@XmlAttribute
	protected String horas;
	@XmlAttribute
	protected String descuento;
	/**
	 * The explicit name keeps the underscored attribute while the field stays camel case.
	 */
	@XmlAttribute(name = "descuento_subtotal")
	protected String descuentoSubtotal;
	@XmlAttribute
	protected String total;

	/**
	 * Obtiene el valor de la propiedad subtotal.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getSubtotal() {
		// This is the raw attribute text, not a number; an attribute absent from the response
		// leaves null.
		return subtotal;
	}

	/**
	 * Define el valor de la propiedad subtotal.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSubtotal(String value) {
		this.subtotal = value;
	}

	/**
	 * Obtiene el valor de la propiedad horas.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getHoras() {
		return horas;
	}

	/**
	 * Define el valor de la propiedad horas.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setHoras(String value) {
		this.horas = value;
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
	 * Obtiene el valor de la propiedad descuentoSubtotal.
	 * 
	 * @return posible object is {@link String }
	 * 
	 */
	public String getDescuentoSubtotal() {
		return descuentoSubtotal;
	}

	/**
	 * Define el valor de la propiedad descuentoSubtotal.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDescuentoSubtotal(String value) {
		this.descuentoSubtotal = value;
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

}
