/*
 * Binds the RepairParameters element: four discount percentages, a lacquer material charge per
 * point and a lacquer method, plus any unbound content kept in any and otherAttributes. The
 * discounts have setters only and the last two have getters only. So, through this class, the
 * discounts are put into a document and the charge and the method are read out of one.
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
 * Global element RepairParameters of the DAT VXS schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	"partsDiscountPercentage",
	"lacquerWageDiscountPercentage",
	"lacquerMaterialDiscountPercentage",
	"repairWageDiscountPercentage",
	"lacquerMaterialChargePerPoint",
	"lacquerMethod",
	"any"
})
@XmlRootElement(name = "RepairParameters")
public class RepairParameters {

	// propOrder writes this element first, whatever order the setters are called in.
	@XmlElement(name = "PartsDiscountPercentage")
	protected FieldDecimal partsDiscountPercentage;
	@XmlElement(name = "LacquerWageDiscountPercentage")
	protected FieldDecimal lacquerWageDiscountPercentage;
	@XmlElement(name = "LacquerMaterialDiscountPercentage")
	protected FieldDecimal lacquerMaterialDiscountPercentage;
	@XmlElement(name = "RepairWageDiscountPercentage")
	protected FieldDecimal repairWageDiscountPercentage;
	@XmlElement(name = "LacquerMaterialChargePerPoint")
	protected FieldDecimal lacquerMaterialChargePerPoint;
	@XmlElement(name = "LacquerMethod")
	protected FieldString lacquerMethod;
	// Children not bound above, kept so that a document read and written back keeps them.
	@XmlAnyElement
	protected List<Element> any;
	// Attributes not bound above, kept for the same reason.
	@XmlAnyAttribute
	protected Map<QName, String> otherAttributes;

	// Assigns the value as given. With a null value, the element is left out when written.
	public void setPartsDiscountPercentage(FieldDecimal value) {
		this.partsDiscountPercentage = value;
	}

	public void setLacquerWageDiscountPercentage(FieldDecimal value) {
		this.lacquerWageDiscountPercentage = value;
	}

	public void setLacquerMaterialDiscountPercentage(FieldDecimal value) {
		this.lacquerMaterialDiscountPercentage = value;
	}

	public void setRepairWageDiscountPercentage(FieldDecimal value) {
		this.repairWageDiscountPercentage = value;
	}

	// Null when the element is missing, so callers have to check before reading from it.
	public FieldDecimal getLacquerMaterialChargePerPoint() {
		return lacquerMaterialChargePerPoint;
	}

	// Null in the same case as the charge per point.
	public FieldString getLacquerMethod() {
		return lacquerMethod;
	}

}
