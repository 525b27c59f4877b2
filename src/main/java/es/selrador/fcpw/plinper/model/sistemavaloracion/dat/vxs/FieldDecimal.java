package es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs;

import java.math.BigDecimal;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.namespace.QName;

/**
 * DAT VXS field type FieldDecimal: the text of the element is its value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FieldDecimal")
public class FieldDecimal {

	@XmlValue
	protected BigDecimal value;
	// Attributes of the element, kept so that a document read and written back keeps them.
	@XmlAnyAttribute
	protected Map<QName, String> otherAttributes;

	public BigDecimal getValue() {
		return value;
	}

	public void setValue(BigDecimal value) {
		this.value = value;
	}

}
