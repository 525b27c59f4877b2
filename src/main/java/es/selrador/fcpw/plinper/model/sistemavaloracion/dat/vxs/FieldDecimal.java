package es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * DAT VXS field type FieldDecimal: the text of the element is its value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FieldDecimal")
public class FieldDecimal {

	@XmlValue
	protected BigDecimal value;

	public BigDecimal getValue() {
		return value;
	}

	public void setValue(BigDecimal value) {
		this.value = value;
	}

}
