/*
 * Binds the LabourPositions element, which holds four repeated groups of children that share the
 * LabourPosition type under different element names. On writing, propOrder puts all LabourPosition
 * elements first, then DentDtCommPosition, DentDtCommSumPosition and DentPrepressPosition, so
 * input with interleaved groups comes out grouped. Each getter creates its list on first use and
 * returns the live list, so adding to it changes what is written.
 */
package es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs;

import java.util.ArrayList;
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
 * Global element LabourPositions of the DAT VXS schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	"labourPosition",
	"dentDtCommPosition",
	"dentDtCommSumPosition",
	"dentPrepressPosition",
	"any"
})
@XmlRootElement(name = "LabourPositions")
public class LabourPositions {

	@XmlElement(name = "LabourPosition")
	protected List<LabourPosition> labourPosition;
	@XmlElement(name = "DentDtCommPosition")
	protected List<LabourPosition> dentDtCommPosition;
	@XmlElement(name = "DentDtCommSumPosition")
	protected List<LabourPosition> dentDtCommSumPosition;
	// Elements of this name are read into the same LabourPosition type, so only the list they sit
	// in tells them apart.
	@XmlElement(name = "DentPrepressPosition")
	protected List<LabourPosition> dentPrepressPosition;
	// Children not bound above, kept so that a document read and written back keeps them.
	@XmlAnyElement
	protected List<Element> any;
	// Attributes not bound above, kept for the same reason.
	@XmlAnyAttribute
	protected Map<QName, String> otherAttributes;

	public List<LabourPosition> getLabourPosition() {
		// Never returns null: an element with no LabourPosition children yields an empty list,
		// which stays in the field.
		if (labourPosition == null) {
			labourPosition = new ArrayList<LabourPosition>();
		}
		return labourPosition;
	}

	public List<LabourPosition> getDentDtCommPosition() {
		if (dentDtCommPosition == null) {
			dentDtCommPosition = new ArrayList<LabourPosition>();
		}
		return dentDtCommPosition;
	}

	public List<LabourPosition> getDentDtCommSumPosition() {
		if (dentDtCommSumPosition == null) {
			dentDtCommSumPosition = new ArrayList<LabourPosition>();
		}
		return dentDtCommSumPosition;
	}

	public List<LabourPosition> getDentPrepressPosition() {
		if (dentPrepressPosition == null) {
			dentPrepressPosition = new ArrayList<LabourPosition>();
		}
		return dentPrepressPosition;
	}

}
