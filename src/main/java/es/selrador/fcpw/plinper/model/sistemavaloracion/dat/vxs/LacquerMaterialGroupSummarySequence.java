package es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import org.w3c.dom.Element;

/**
 * DAT VXS complex type LacquerMaterialGroupSummarySequence, used under other element names.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LacquerMaterialGroupSummarySequence", propOrder = {"lacquerMaterialGroupSummary", "any"})
public class LacquerMaterialGroupSummarySequence {

	@XmlElement(name = "LacquerMaterialGroupSummary")
	protected List<LacquerMaterialGroupSummary> lacquerMaterialGroupSummary;
	// Children not bound above, kept so that a document read and written back keeps them.
	@XmlAnyElement
	protected List<Element> any;

	public List<LacquerMaterialGroupSummary> getLacquerMaterialGroupSummary() {
		if (lacquerMaterialGroupSummary == null) {
			lacquerMaterialGroupSummary = new ArrayList<LacquerMaterialGroupSummary>();
		}
		return lacquerMaterialGroupSummary;
	}

}
