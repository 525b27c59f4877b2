/*
 * Maps the CalculationSummary element of a DAT VXS document onto Java: JAXB fills the five named
 * fields from child elements of the same names, and keeps every other child and attribute in the
 * catch-all fields, so the getters just return what was read.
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
 * Global element CalculationSummary of the DAT VXS schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	"sparePartsCosts",
	"labourCosts",
	"lacquerCosts",
	"totalNetCosts",
	"totalNetDiscount",
	"any"
})
@XmlRootElement(name = "CalculationSummary")
public class CalculationSummary {

	// The XML name is SparePartsCosts but the type is SparePartsCostsSummary; renaming this field
	// also needs its propOrder entry changed, or JAXB rejects the class when the context is built.
	@XmlElement(name = "SparePartsCosts")
	protected SparePartsCostsSummary sparePartsCosts;
	@XmlElement(name = "LabourCosts")
	protected LabourCostsSummary labourCosts;
	@XmlElement(name = "LacquerCosts")
	protected LacquerCostsSummary lacquerCosts;
	@XmlElement(name = "TotalNetCosts")
	protected FieldDecimal totalNetCosts;
	@XmlElement(name = "TotalNetDiscount")
	protected FieldDecimal totalNetDiscount;
	// Children not bound above, kept so that a document read and written back keeps them.
	@XmlAnyElement
	protected List<Element> any;
	// Attributes not bound above, kept for the same reason.
	@XmlAnyAttribute
	protected Map<QName, String> otherAttributes;

	// Null when the document has no SparePartsCosts element.
	public SparePartsCostsSummary getSparePartsCosts() {
		return sparePartsCosts;
	}

	public LabourCostsSummary getLabourCosts() {
		return labourCosts;
	}

	public LacquerCostsSummary getLacquerCosts() {
		return lacquerCosts;
	}

	public FieldDecimal getTotalNetCosts() {
		return totalNetCosts;
	}

	// Likewise null when TotalNetDiscount is absent.
	public FieldDecimal getTotalNetDiscount() {
		return totalNetDiscount;
	}

}
