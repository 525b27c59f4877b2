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
 * DAT VXS complex type CalcResult, used under other element names.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CalcResult", propOrder = {
	"labourPositions",
	"lacquerPositions",
	"materialPositions",
	"repairCalculationSummary",
	"any"
})
public class CalcResult {

	@XmlElement(name = "LabourPositions")
	protected LabourPositions labourPositions;
	@XmlElement(name = "LacquerPositions")
	protected LacquerPositions lacquerPositions;
	@XmlElement(name = "MaterialPositions")
	protected MaterialPositions materialPositions;
	@XmlElement(name = "RepairCalculationSummary")
	protected RepairCalculationSummary repairCalculationSummary;
	// Children not bound above, kept so that a document read and written back keeps them.
	@XmlAnyElement
	protected List<Element> any;
	// Attributes not bound above, kept for the same reason.
	@XmlAnyAttribute
	protected Map<QName, String> otherAttributes;

	public LabourPositions getLabourPositions() {
		return labourPositions;
	}

	public LacquerPositions getLacquerPositions() {
		return lacquerPositions;
	}

	public MaterialPositions getMaterialPositions() {
		return materialPositions;
	}

	public RepairCalculationSummary getRepairCalculationSummary() {
		return repairCalculationSummary;
	}

}
