/*
 * Binds the LabourPosition element of a DAT VXS document for reading and writing. Seven named
 * children map to fields of the field wrapper types and are written in propOrder order. Anything
 * else is held in any and otherAttributes, so it survives a round trip. Because access is by
 * field, JAXB fills the fields directly and the getters serve only callers; each returns null when
 * its child element was absent.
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
 * Global element LabourPosition of the DAT VXS schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	"datProcessId",
	"description",
	"duration",
	"repairType",
	"requiredByPosition",
	"valueTotalCorrected",
	"wageType",
	"any"
})
@XmlRootElement(name = "LabourPosition")
public class LabourPosition {

	// Field names differ from the element names, so each mapping is set explicitly by its
	// annotation.
	@XmlElement(name = "DATProcessId")
	protected FieldInteger datProcessId;
	@XmlElement(name = "Description")
	protected FieldString description;
	@XmlElement(name = "Duration")
	protected FieldDecimal duration;
	@XmlElement(name = "RepairType")
	protected FieldString repairType;
	@XmlElement(name = "RequiredByPosition")
	protected CalcPosReference requiredByPosition;
	@XmlElement(name = "ValueTotalCorrected")
	protected FieldDecimal valueTotalCorrected;
	@XmlElement(name = "WageType")
	protected FieldString wageType;
	// Children not bound above, kept so that a document read and written back keeps them.
	@XmlAnyElement
	protected List<Element> any;
	// Attributes not bound above, kept for the same reason.
	@XmlAnyAttribute
	protected Map<QName, String> otherAttributes;

	// Like every getter here, this returns the bound object as it is, with no default, so callers
	// must handle null.
	public FieldInteger getDATProcessId() {
		return datProcessId;
	}

	public FieldString getDescription() {
		return description;
	}

	public FieldDecimal getDuration() {
		return duration;
	}

	public FieldString getRepairType() {
		return repairType;
	}

	public CalcPosReference getRequiredByPosition() {
		return requiredByPosition;
	}

	public FieldDecimal getValueTotalCorrected() {
		return valueTotalCorrected;
	}

	public FieldString getWageType() {
		return wageType;
	}

}
