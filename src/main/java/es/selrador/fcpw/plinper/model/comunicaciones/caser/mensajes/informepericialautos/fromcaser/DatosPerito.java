package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informepericialautos.fromcaser;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java para DatosPerito complex type.
 * 
 * <p>El siguiente fragmento de esquema indica el contenido que se espera que haya en esta clase.
 * 
 * <pre>
 * &lt;complexType name="DatosPerito">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}perito"/>
 *         &lt;element ref="{}DNIPerito"/>
 *         &lt;element name="titulacionPerito" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DatosPerito", propOrder = {
		"perito",
		"dniPerito",
		"titulacionPerito"
})
public class DatosPerito {

	// This is a named complex type without @XmlRootElement. It is read only as the content of
	// another element, never as a document on its own.
	@XmlElement(required = true)
	protected String perito;
	// The XML name is DNIPerito while the Java property is dniPerito. propOrder uses the Java
	// name.
	@XmlElement(name = "DNIPerito")
	protected String dniPerito;
	// This element is optional. With no annotation, its element name is the field name, and an
	// absent element leaves null.
	protected String titulacionPerito;

	/**
	 * Obtiene el valor de la propiedad perito.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getPerito() {
		return perito;
	}

	/**
	 * Define el valor de la propiedad perito.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setPerito(String value) {
		this.perito = value;
	}

	/**
	 * Obtiene el valor de la propiedad dniPerito.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getDNIPerito() {
		return dniPerito;
	}

	/**
	 * Define el valor de la propiedad dniPerito.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setDNIPerito(String value) {
		this.dniPerito = value;
	}

	/**
	 * Obtiene el valor de la propiedad titulacionPerito.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getTitulacionPerito() {
		return titulacionPerito;
	}

	/**
	 * Define el valor de la propiedad titulacionPerito.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setTitulacionPerito(String value) {
		this.titulacionPerito = value;
	}

}
