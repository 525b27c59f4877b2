package es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs;

import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.namespace.QName;

/**
 * DAT VXS field type FieldDate: the text of the element is its value.
 * The value is only carried through reading and writing; no caller reads it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FieldDate")
public class FieldDate {

	@XmlValue
	protected String value;
	// Attributes of the element, kept so that a document read and written back keeps them.
	@XmlAnyAttribute
	protected Map<QName, String> otherAttributes;

}
