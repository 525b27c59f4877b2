package es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Global element ProcedureRelatedParameter of the DAT VXS schema: a value with the attributes
 * attribute, factor, mode and type that say what it applies to.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "ProcedureRelatedParameter")
public class ProcedureRelatedParameter {

	@XmlValue
	protected String value;
	@XmlAttribute
	protected String attribute;
	@XmlAttribute
	protected String factor;
	@XmlAttribute
	protected String mode;
	@XmlAttribute
	protected String type;

	public void setValue(String value) {
		this.value = value;
	}

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String value) {
		this.attribute = value;
	}

	public String getFactor() {
		return factor;
	}

	public void setFactor(String value) {
		this.factor = value;
	}

	public void setMode(String value) {
		this.mode = value;
	}

	public void setType(String value) {
		this.type = value;
	}

}
