/*
 * Wraps the repeated RepairPosition elements found under a RepairPositions root, with JAXB binding
 * them to a single list field.
 */
package es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "RepairPositions")
@XmlType(name = "", propOrder = { "repairPosition" })
public class RepairPositions {

	 @XmlElement(name = "RepairPosition")
	 protected List<RepairPosition> repairPosition;

	// Creates the list on first use and returns the live list, so callers add positions through
	// it, and an absent element yields an empty list.
	public List<RepairPosition> getRepairPosition() {
		if (repairPosition == null) {
			repairPosition = new ArrayList<RepairPosition>();
		}
		return this.repairPosition;
	}

}
