/*
 * Binds one DiscountPosition element to fields: JAXB reads and writes the named children in
 * propOrder order, and any other children or attributes go to any and otherAttributes so they
 * survive a round trip. Getters return the bound objects as they are, and only the correction
 * percentage can be replaced before writing back.
 */
package es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs;

import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * Global element DiscountPosition of the DAT VXS schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	"description",
	"correctionPercentage",
	"correctionValue",
	"baseValue",
	"datProcessId",
	"any"
})
@XmlRootElement(name = "DiscountPosition")
public class DiscountPosition {

	// Each bound child is optional: a missing element leaves its field null, so every getter can
	// return null.
	@XmlElement(name = "Description")
	protected FieldString description;
	@XmlElement(name = "CorrectionPercentage")
	protected FieldDecimal correctionPercentage;
	@XmlElement(name = "CorrectionValue")
	protected FieldDecimal correctionValue;
	@XmlElement(name = "BaseValue")
	protected FieldDecimal baseValue;
	@XmlElement(name = "DATProcessId")
	protected FieldInteger datProcessId;
	// Children not bound above, kept so that a document read and written back keeps them.
	@XmlAnyElement
	protected List<Element> any;
	// Attributes not bound above, kept for the same reason.
	@XmlAnyAttribute
	protected Map<QName, String> otherAttributes;

	public FieldString getDescription() {
		return description;
	}

	public FieldDecimal getCorrectionPercentage() {
		return correctionPercentage;
	}

	// Replacing the object changes what is written; null makes JAXB omit the element.
	public void setCorrectionPercentage(FieldDecimal value) {
		this.correctionPercentage = value;
	}

	public FieldDecimal getCorrectionValue() {
		return correctionValue;
	}

	public FieldDecimal getBaseValue() {
		return baseValue;
	}

	// The id is text inside FieldInteger, so callers compare it as a String.
	public FieldInteger getDATProcessId() {
		return datProcessId;
	}

}
