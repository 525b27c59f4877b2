package es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * DAT VXS field type FieldInteger: the text of the element is its value.
 * Kept as text: callers compare and key on it as a String.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FieldInteger")
public class FieldInteger {

	@XmlValue
	protected String value;

	public String getValue() {
		return value;
	}

}
