package es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs;

import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.namespace.QName;

/**
 * DAT VXS field type FieldInteger: the text of the element is its value.
 * Kept as text: callers compare and key on it as a String.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FieldInteger")
public class FieldInteger {

	@XmlValue
	protected String value;
	// Attributes of the element, kept so that a document read and written back keeps them.
	@XmlAnyAttribute
	protected Map<QName, String> otherAttributes;

	public String getValue() {
		return value;
	}

}
