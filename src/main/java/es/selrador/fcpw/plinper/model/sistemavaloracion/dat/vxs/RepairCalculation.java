/*
 * Binds the RepairCalculation element, grouping the repair parameters, wages, common results,
 * summary, discounts, positions and procedure-related parameters as nested JAXB objects. They are
 * written in the propOrder sequence. A child missing from the input leaves its field null, and
 * each getter returns the field as it is. Of these children, only the wages and the
 * procedure-related parameters have setters here.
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
 * Global element RepairCalculation of the DAT VXS schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	"repairParameters",
	"repairWages",
	"calcResultCommon",
	"calculationSummary",
	"discountPositions",
	"repairPositions",
	"procedureRelatedParameters",
	"any"
})
@XmlRootElement(name = "RepairCalculation")
public class RepairCalculation {

	@XmlElement(name = "RepairParameters")
	protected RepairParameters repairParameters;
	@XmlElement(name = "RepairWages")
	protected RepairWages repairWages;
	// The element is named CalcResultCommon but is bound to the CalcResult type, so its content
	// follows that type's mapping.
	@XmlElement(name = "CalcResultCommon")
	protected CalcResult calcResultCommon;
	@XmlElement(name = "CalculationSummary")
	protected CalculationSummary calculationSummary;
	@XmlElement(name = "DiscountPositions")
	protected DiscountPositions discountPositions;
	@XmlElement(name = "RepairPositions")
	protected RepairPositions repairPositions;
	@XmlElement(name = "ProcedureRelatedParameters")
	protected ProcedureRelatedParameters procedureRelatedParameters;
	// Children not bound above, kept so that a document read and written back keeps them.
	@XmlAnyElement
	protected List<Element> any;
	// Attributes not bound above, kept for the same reason.
	@XmlAnyAttribute
	protected Map<QName, String> otherAttributes;

	public RepairParameters getRepairParameters() {
		return repairParameters;
	}

	public RepairWages getRepairWages() {
		return repairWages;
	}

	// Replaces the whole wages object, so wages read from the document are lost on the next
	// marshal. With a null value, no RepairWages element is written.
	public void setRepairWages(RepairWages value) {
		this.repairWages = value;
	}

	public CalcResult getCalcResultCommon() {
		return calcResultCommon;
	}

	public CalculationSummary getCalculationSummary() {
		return calculationSummary;
	}

	public DiscountPositions getDiscountPositions() {
		return discountPositions;
	}

	public RepairPositions getRepairPositions() {
		return repairPositions;
	}

	public ProcedureRelatedParameters getProcedureRelatedParameters() {
		return procedureRelatedParameters;
	}

	// The new holder replaces the one that was read, together with its unbound content.
	public void setProcedureRelatedParameters(ProcedureRelatedParameters value) {
		this.procedureRelatedParameters = value;
	}

}
