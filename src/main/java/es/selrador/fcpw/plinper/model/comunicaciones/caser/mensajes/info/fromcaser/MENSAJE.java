package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.info.fromcaser;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.MensajeDeCaser;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java para anonymous complex type.
 * 
 * <p>El siguiente fragmento de esquema indica el contenido que se espera que haya en esta clase.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ID_COMPANNIA" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ID_RAMO" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ANNO" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="ID_EXPEDIENTE" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="ID_INTERVINIENTE" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="TRATAMIENTO" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="FECHA_ASIGNACION" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="INFO" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *       &lt;attGroup ref="{}MENSAJE"/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	
})
@XmlRootElement(name = "MENSAJE")
public class MENSAJE implements MensajeDeCaser {

	// An empty propOrder maps to an xs:all group, so the child elements may arrive in any order.
	// XML names come from each annotation, not from the field names.
	@XmlElement(name = "ID_COMPANNIA", required = true)
	protected String idcompannia;
	@XmlElement(name = "ID_RAMO", required = true)
	protected String idramo;
	// This is a primitive int, so when ANNO is absent the field stays 0, not null, and
	// getInformacion reports "0".
	@XmlElement(name = "ANNO", required = false)
	protected int anno;
	// Same for ID_EXPEDIENTE. It is held as int even though the getter returns long.
	@XmlElement(name = "ID_EXPEDIENTE", required = false)
	protected int idexpediente;
	@XmlElement(name = "ID_INTERVINIENTE", required = true)
	protected String idinterviniente;
	@XmlElement(name = "TRATAMIENTO", required = true)
	protected String tratamiento;
	@XmlElement(name = "FECHA_ASIGNACION", required = true)
	protected String fechaasignacion;
	@XmlElement(name = "INFO", required = true)
	protected String info;
	// The attributes TIPO, DTD, VERSION, ID and NAME are optional and stay null when missing.
	@XmlAttribute(name = "TIPO")
	protected String tipo;
	@XmlAttribute(name = "DTD")
	protected String dtd;
	@XmlAttribute(name = "VERSION")
	protected String version;
	@XmlAttribute(name = "ID")
	protected String id;
	@XmlAttribute(name = "NAME")
	protected String name;

	/**
	 * Obtiene el valor de la propiedad idcompannia.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	@Override
	public String getIDCOMPANNIA() {
		return idcompannia;
	}

	/**
	 * Define el valor de la propiedad idcompannia.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setIDCOMPANNIA(String value) {
		this.idcompannia = value;
	}

	/**
	 * Obtiene el valor de la propiedad idramo.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	@Override
	public String getIDRAMO() {
		return idramo;
	}

	/**
	 * Define el valor de la propiedad idramo.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setIDRAMO(String value) {
		this.idramo = value;
	}

	/**
	 * Obtiene el valor de la propiedad anno.
	 * 
	 */
	@Override
	public int getANNO() {
		return anno;
	}

	/**
	 * Define el valor de la propiedad anno.
	 * 
	 */
	public void setANNO(int value) {
		this.anno = value;
	}

	/**
	 * Obtiene el valor de la propiedad idexpediente.
	 * 
	 */
	@Override
	public long getIDEXPEDIENTE() {
		// Widening from int to long never changes the value. A result of 0 means the element was
		// absent or was sent as 0.
		return idexpediente;
	}

	/**
	 * Define el valor de la propiedad idexpediente.
	 * 
	 */
	public void setIDEXPEDIENTE(int value) {
		this.idexpediente = value;
	}

	/**
	 * Obtiene el valor de la propiedad idinterviniente.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	@Override
	public String getIDINTERVINIENTE() {
		return idinterviniente;
	}

	/**
	 * Define el valor de la propiedad idinterviniente.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setIDINTERVINIENTE(String value) {
		this.idinterviniente = value;
	}

	/**
	 * Obtiene el valor de la propiedad info.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getINFO() {
		return info;
	}

	/**
	 * Define el valor de la propiedad info.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setINFO(String value) {
		this.info = value;
	}
	
	/**
	 * Obtiene el valor de la propiedad tratamiento.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getTRATAMIENTO() {
		return tratamiento;
	}

	/**
	 * Define el valor de la propiedad tratamiento.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setTRATAMIENTO(String value) {
		this.tratamiento = value;
	}

	/**
	 * Obtiene el valor de la propiedad fechaasignacion.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getFECHAASIGNACION() {
		return fechaasignacion;
	}

	/**
	 * Define el valor de la propiedad fechaasignacion.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setFECHAASIGNACION(String value) {
		this.fechaasignacion = value;
	}

	/**
	 * Obtiene el valor de la propiedad tipo.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getTIPO() {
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
	public void setTIPO(String value) {
		this.tipo = value;
	}

	/**
	 * Obtiene el valor de la propiedad dtd.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getDTD() {
		// A missing DTD attribute reads as the fixed default "..". The field itself stays null, so
		// marshalling writes no DTD attribute.
		if (dtd == null) {
			return "..";
		} else {
			return dtd;
		}
	}

	/**
	 * Define el valor de la propiedad dtd.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setDTD(String value) {
		this.dtd = value;
	}

	/**
	 * Obtiene el valor de la propiedad version.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getVERSION() {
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
	public void setVERSION(String value) {
		this.version = value;
	}

	/**
	 * Obtiene el valor de la propiedad id.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getID() {
		return id;
	}

	/**
	 * Define el valor de la propiedad id.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setID(String value) {
		this.id = value;
	}

	/**
	 * Obtiene el valor de la propiedad name.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getNAME() {
		return name;
	}

	/**
	 * Define el valor de la propiedad name.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setNAME(String value) {
		this.name = value;
	}

	// The summary is only the free text, and it is null if INFO was absent.
	@Override
	public String getResumen() {
		return info;
	}

	@Override
	public Map<String, String> getInformacion() {
		// Insertion order fixes the display order of the keys. Numeric fields become text through
		// String.valueOf, so anno 2019 gives "2019". String values may be null.
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("id_comp_caser", getIDCOMPANNIA());
		m.put("id_exp", String.valueOf(getIDEXPEDIENTE()));
		m.put("id_interv", getIDINTERVINIENTE());

		m.put("ano", String.valueOf(getANNO()));
		m.put("ramo_caser", getIDRAMO());
		m.put("tratamiento_caser", getTRATAMIENTO());
		m.put("fecha", getFECHAASIGNACION());

		// This reads the field directly and gives the same value as getINFO().
		m.put("informacion", info);

		return m;
	}

	
	
}
