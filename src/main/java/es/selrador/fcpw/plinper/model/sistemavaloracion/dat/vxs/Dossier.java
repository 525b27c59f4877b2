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
 * Global element Dossier of the DAT VXS schema: one calculated repair file.
 * DossierId identifies the dossier when it is written back with changeDossier.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	"dossierId",
	"vehicle",
	"repairCalculation",
	"vat",
	"any"
})
@XmlRootElement(name = "Dossier")
public class Dossier {

	@XmlElement(name = "DossierId")
	protected Long dossierId;
	@XmlElement(name = "Vehicle")
	protected Vehicle vehicle;
	@XmlElement(name = "RepairCalculation")
	protected RepairCalculation repairCalculation;
	@XmlElement(name = "VAT")
	protected VAT vat;
	// Children not bound above, kept so that a document read and written back keeps them.
	@XmlAnyElement
	protected List<Element> any;
	// Attributes not bound above, kept for the same reason.
	@XmlAnyAttribute
	protected Map<QName, String> otherAttributes;

	public Vehicle getVehicle() {
		return vehicle;
	}

	public RepairCalculation getRepairCalculation() {
		return repairCalculation;
	}

	public VAT getVAT() {
		return vat;
	}

}
