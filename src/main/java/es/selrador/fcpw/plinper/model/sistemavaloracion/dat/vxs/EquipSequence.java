package es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

import org.w3c.dom.Element;

/**
 * DAT VXS complex type EquipSequence, used under other element names.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EquipSequence", propOrder = {"any"})
public class EquipSequence {

	// Children not bound above, kept so that a document read and written back keeps them.
	@XmlAnyElement
	protected List<Element> any;

}
