package es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.w3c.dom.Element;

/**
 * Global element DomusVehicleData of the DAT VXS schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"any"})
@XmlRootElement(name = "DomusVehicleData")
public class DomusVehicleData {

	// Children not bound above, kept so that a document read and written back keeps them.
	@XmlAnyElement
	protected List<Element> any;

}
