package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.cambioestado.fromcaser;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DatosAuto complex type.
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
 *         &lt;element ref="{}NUMVEHICSINIESTRADOS"/>
 *         &lt;element ref="{}DATOS_TALLER"/>
 *         &lt;element ref="{}DATOSCONDUCTOR"/>
 *         &lt;element ref="{}DATOSVEHICULO"/>
 *         &lt;element ref="{}DATOS_CONTRARIO"/>
 *         &lt;element ref="{}COMPROMISO"/>
 *         &lt;element ref="{}FECHAPERITACION"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DatosAuto", propOrder = {})
public class DatosAuto {

	// The empty propOrder lets JAXB accept these children in any order, though the schema above
	// shows a sequence. The value is typed as Object, so it is not converted to a number, and
	// callers must check its runtime type before using it.
	@XmlElement(name = "NUMVEHICSINIESTRADOS", required = true)
	protected Object numvehicsiniestrados;
	// required only shapes the schema. Unmarshalling without schema validation leaves the field
	// null when the element is absent, so every getter in this class may return null.
	@XmlElement(name = "DATOS_TALLER", required = true)
	protected DATOSTALLER datostaller;
	@XmlElement(name = "DATOSCONDUCTOR", required = true)
	protected DATOSCONDUCTOR datosconductor;
	@XmlElement(name = "DATOSVEHICULO", required = true)
	protected DATOSVEHICULO datosvehiculo;
	@XmlElement(name = "DATOS_CONTRARIO", required = true)
	protected DATOSCONTRARIO datoscontrario;
	// Kept as raw text; no format is checked or parsed here.
	@XmlElement(name = "COMPROMISO", required = true)
	protected String compromiso;
	// The date stays a String as received. Any parsing, and the format rules that go with it,
	// belong to the caller.
	@XmlElement(name = "FECHAPERITACION", required = true)
	protected String fechaperitacion;

	/**
	 * Gets the value of the nUMVEHICSINIESTRADOS property.
	 * 
	 * @return possible object is {@link Object }
	 * 
	 */
	public Object getNUMVEHICSINIESTRADOS() {
		return numvehicsiniestrados;
	}

	/**
	 * Sets the value of the nUMVEHICSINIESTRADOS property.
	 * 
	 * @param value
	 *            allowed object is {@link Object }
	 * 
	 */
	public void setNUMVEHICSINIESTRADOS(Object value) {
		this.numvehicsiniestrados = value;
	}

	/**
	 * Gets the value of the dATOSTALLER property.
	 * 
	 * @return possible object is {@link DATOSTALLER }
	 * 
	 */
	public DATOSTALLER getDATOSTALLER() {
		return datostaller;
	}

	/**
	 * Sets the value of the dATOSTALLER property.
	 * 
	 * @param value
	 *            allowed object is {@link DATOSTALLER }
	 * 
	 */
	public void setDATOSTALLER(DATOSTALLER value) {
		this.datostaller = value;
	}

	/**
	 * Gets the value of the dATOSCONDUCTOR property.
	 * 
	 * @return possible object is {@link DATOSCONDUCTOR }
	 * 
	 */
	public DATOSCONDUCTOR getDATOSCONDUCTOR() {
		return datosconductor;
	}

	/**
	 * Sets the value of the dATOSCONDUCTOR property.
	 * 
	 * @param value
	 *            allowed object is {@link DATOSCONDUCTOR }
	 * 
	 */
	public void setDATOSCONDUCTOR(DATOSCONDUCTOR value) {
		this.datosconductor = value;
	}

	/**
	 * Gets the value of the dATOSVEHICULO property.
	 * 
	 * @return possible object is {@link DATOSVEHICULO }
	 * 
	 */
	public DATOSVEHICULO getDATOSVEHICULO() {
		return datosvehiculo;
	}

	/**
	 * Sets the value of the dATOSVEHICULO property.
	 * 
	 * @param value
	 *            allowed object is {@link DATOSVEHICULO }
	 * 
	 */
	public void setDATOSVEHICULO(DATOSVEHICULO value) {
		this.datosvehiculo = value;
	}

	/**
	 * Gets the value of the dATOSCONTRARIO property.
	 * 
	 * @return possible object is {@link DATOSCONTRARIO }
	 * 
	 */
	public DATOSCONTRARIO getDATOSCONTRARIO() {
		return datoscontrario;
	}

	/**
	 * Sets the value of the dATOSCONTRARIO property.
	 * 
	 * @param value
	 *            allowed object is {@link DATOSCONTRARIO }
	 * 
	 */
	public void setDATOSCONTRARIO(DATOSCONTRARIO value) {
		this.datoscontrario = value;
	}

	/**
	 * Gets the value of the cOMPROMISO property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCOMPROMISO() {
		return compromiso;
	}

	/**
	 * Sets the value of the cOMPROMISO property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCOMPROMISO(String value) {
		this.compromiso = value;
	}

	/**
	 * Gets the value of the fECHAPERITACION property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFECHAPERITACION() {
		return fechaperitacion;
	}

	/**
	 * Sets the value of the fECHAPERITACION property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFECHAPERITACION(String value) {
		this.fechaperitacion = value;
	}

}
