package es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import org.w3c.dom.Element;

/**
 * DAT VXS complex type LabourCostsSummary, used under other element names.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LabourCostsSummary", propOrder = {"discount", "totalSum", "any"})
public class LabourCostsSummary {

	@XmlElement(name = "Discount")
	protected Discount discount;
	@XmlElement(name = "TotalSum")
	protected FieldDecimal totalSum;
	// Children not bound above, kept so that a document read and written back keeps them.
	@XmlAnyElement
	protected List<Element> any;

	public Discount getDiscount() {
		return discount;
	}

	public FieldDecimal getTotalSum() {
		return totalSum;
	}

}
