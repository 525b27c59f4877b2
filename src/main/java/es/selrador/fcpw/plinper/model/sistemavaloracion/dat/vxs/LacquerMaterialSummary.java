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
 * DAT VXS complex type LacquerMaterialSummary, used under other element names.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LacquerMaterialSummary", propOrder = {
	"materialGroups",
	"lacquerConstants",
	"discountMaterial",
	"totalSum",
	"any"
})
public class LacquerMaterialSummary {

	@XmlElement(name = "MaterialGroups")
	protected LacquerMaterialGroupSummarySequence materialGroups;
	@XmlElement(name = "LacquerConstants")
	protected LacquerConstantSequence lacquerConstants;
	@XmlElement(name = "DiscountMaterial")
	protected Discount discountMaterial;
	@XmlElement(name = "TotalSum")
	protected FieldDecimal totalSum;
	// Children not bound above, kept so that a document read and written back keeps them.
	@XmlAnyElement
	protected List<Element> any;
	// Attributes not bound above, kept for the same reason.
	@XmlAnyAttribute
	protected Map<QName, String> otherAttributes;

	public LacquerMaterialGroupSummarySequence getMaterialGroups() {
		return materialGroups;
	}

	public LacquerConstantSequence getLacquerConstants() {
		return lacquerConstants;
	}

	public Discount getDiscountMaterial() {
		return discountMaterial;
	}

	public FieldDecimal getTotalSum() {
		return totalSum;
	}

}
