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
 * DAT VXS complex type LacquerConstantSequence, used under other element names.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LacquerConstantSequence", propOrder = {"lacquerConstant", "any"})
public class LacquerConstantSequence {

	@XmlElement(name = "LacquerConstant")
	protected List<LacquerConstant> lacquerConstant;
	// Children not bound above, kept so that a document read and written back keeps them.
	@XmlAnyElement
	protected List<Element> any;

	public List<LacquerConstant> getLacquerConstant() {
		if (lacquerConstant == null) {
			lacquerConstant = new ArrayList<LacquerConstant>();
		}
		return lacquerConstant;
	}

}
