/*
 * Holds the totals of a repair calculation as a JAXB-bound XML element, each total a FieldDecimal
 * mapped to a child element of the same name. JAXB reads and writes the protected fields directly,
 * and the accessors only expose them to Java code. Nothing is computed or checked here, so a field
 * stays null when its element is absent from the XML.
 */
package es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access lets JAXB fill every annotated field directly when unmarshalling, including
 * retentionTotalGross, which has only a getter.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "RepairCalculationSummary")
@XmlType(name = "", propOrder = {})
public class RepairCalculationSummary {

	// Element names are matched case-sensitively against the incoming XML, so each name must match
	// its tag exactly.
	@XmlElement(name = "SumNet")
	protected FieldDecimal sumNet;
	@XmlElement(name = "SumGross")
	protected FieldDecimal sumGross;
	@XmlElement(name = "SumSparePartCosts")
	protected FieldDecimal sumSparePartCosts;
	@XmlElement(name = "SumSmallSparePartCosts")
	protected FieldDecimal sumSmallSparePartCosts;
	@XmlElement(name = "SumOtherMaterialCosts")
	protected FieldDecimal sumOtherMaterialCosts;
	@XmlElement(name = "DiffToUpe")
	protected FieldDecimal diffToUpe;
	@XmlElement(name = "UpeInProcent")
	protected FieldDecimal upeInProcent;
	@XmlElement(name = "SumMiscellaneousCosts")
	protected FieldDecimal sumMiscellaneousCosts;
	@XmlElement(name = "SumLabourCosts")
	protected FieldDecimal sumLabourCosts;
	@XmlElement(name = "AmountCustomer")
	protected FieldDecimal amountCustomer;
	@XmlElement(name = "AmountInsurance")
	protected FieldDecimal amountInsurance;
	@XmlElement(name = "RetentionTotalGross")
	protected FieldDecimal retentionTotalGross;

	// Returns the same FieldDecimal instance that JAXB or the setter stored, not a copy, so
	// changes made to it show in this summary.
	public FieldDecimal getSumNet() {
		return sumNet;
	}

	// Passing null clears the value, and a null field is left out of the marshalled XML.
	public void setSumNet(FieldDecimal sumNet) {
		this.sumNet = sumNet;
	}

	public FieldDecimal getSumGross() {
		return sumGross;
	}

	public void setSumGross(FieldDecimal sumGross) {
		this.sumGross = sumGross;
	}

	public FieldDecimal getSumSparePartCosts() {
		return sumSparePartCosts;
	}

	public void setSumSparePartCosts(FieldDecimal sumSparePartCosts) {
		this.sumSparePartCosts = sumSparePartCosts;
	}

	public FieldDecimal getSumSmallSparePartCosts() {
		return sumSmallSparePartCosts;
	}

	public void setSumSmallSparePartCosts(FieldDecimal sumSmallSparePartCosts) {
		this.sumSmallSparePartCosts = sumSmallSparePartCosts;
	}

	public FieldDecimal getSumOtherMaterialCosts() {
		return sumOtherMaterialCosts;
	}

	public void setSumOtherMaterialCosts(FieldDecimal sumOtherMaterialCosts) {
		this.sumOtherMaterialCosts = sumOtherMaterialCosts;
	}

	public FieldDecimal getDiffToUpe() {
		return diffToUpe;
	}

	public void setDiffToUpe(FieldDecimal diffToUpe) {
		this.diffToUpe = diffToUpe;
	}

	public FieldDecimal getUpeInProcent() {
		return upeInProcent;
	}

	public void setUpeInProcent(FieldDecimal upeInProcent) {
		this.upeInProcent = upeInProcent;
	}

	public FieldDecimal getSumMiscellaneousCosts() {
		return sumMiscellaneousCosts;
	}

	public void setSumMiscellaneousCosts(FieldDecimal sumMiscellaneousCosts) {
		this.sumMiscellaneousCosts = sumMiscellaneousCosts;
	}

	public FieldDecimal getSumLabourCosts() {
		return sumLabourCosts;
	}

	public void setSumLabourCosts(FieldDecimal sumLabourCosts) {
		this.sumLabourCosts = sumLabourCosts;
	}

	public FieldDecimal getAmountCustomer() {
		return amountCustomer;
	}

	public void setAmountCustomer(FieldDecimal amountCustomer) {
		this.amountCustomer = amountCustomer;
	}

	public FieldDecimal getAmountInsurance() {
		return amountInsurance;
	}

	public void setAmountInsurance(FieldDecimal amountInsurance) {
		this.amountInsurance = amountInsurance;
	}

	// Only read access is offered here, so the value normally arrives through unmarshalling into
	// the field.
	public FieldDecimal getRetentionTotalGross() {
		return retentionTotalGross;
	}
}
