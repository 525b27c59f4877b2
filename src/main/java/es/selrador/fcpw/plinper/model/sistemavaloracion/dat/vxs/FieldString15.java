package es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * DAT VXS field type FieldString15: the text of the element is its value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FieldString15")
public class FieldString15 {

	@XmlValue
	protected String value;

	public String getValue() {
		return value;
	}

}
