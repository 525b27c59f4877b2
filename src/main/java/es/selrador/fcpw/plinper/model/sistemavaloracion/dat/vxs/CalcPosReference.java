package es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs;

import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * DAT VXS complex type CalcPosReference, used under other element names.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CalcPosReference", propOrder = {"datProcessId", "any"})
public class CalcPosReference {

	@XmlElement(name = "DATProcessId")
	protected FieldInteger datProcessId;
	// Children not bound above, kept so that a document read and written back keeps them.
	@XmlAnyElement
	protected List<Element> any;
	// Attributes not bound above, kept for the same reason.
	@XmlAnyAttribute
	protected Map<QName, String> otherAttributes;

	public FieldInteger getDATProcessId() {
		return datProcessId;
	}

}
