package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.cambioestado.fromcaser;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DatosDestinatario complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}NOMBRE_DESTINATARIO"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DatosDestinatario", propOrder = {})
public class DatosDestinatario {

	// This is the only child of this type. It is required in the schema, but without schema
	// validation a missing tag just leaves the field null, so callers should expect null from the
	// getter.
	@XmlElement(name = "NOMBRE_DESTINATARIO", required = true)
	protected String nombredestinatario;

	/**
	 * Gets the value of the nOMBREDESTINATARIO property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNOMBREDESTINATARIO() {
		return nombredestinatario;
	}

	/**
	 * Sets the value of the nOMBREDESTINATARIO property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNOMBREDESTINATARIO(String value) {
		this.nombredestinatario = value;
	}

}
