/*
 * Binds the RepairWages element to twelve optional decimal children, which JAXB reads and writes
 * through the fields directly rather than through the accessors. Output order follows propOrder,
 * so a new field must also be listed there, before "any". Children and attributes that match no
 * field are kept as DOM elements and in a QName map.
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
 * Global element RepairWages of the DAT VXS schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	"carBody1",
	"carBody2",
	"carBody3",
	"carBody4",
	"electric1",
	"electric2",
	"electric3",
	"lacquer",
	"mechanic1",
	"mechanic2",
	"mechanic3",
	"mechanic4",
	"any"
})
@XmlRootElement(name = "RepairWages")
public class RepairWages {

	// Each XmlElement name must match the schema's spelling exactly; an element spelled any other
	// way lands in the any list instead of this field.
	@XmlElement(name = "CarBody1")
	protected FieldDecimal carBody1;
	@XmlElement(name = "CarBody2")
	protected FieldDecimal carBody2;
	@XmlElement(name = "CarBody3")
	protected FieldDecimal carBody3;
	@XmlElement(name = "CarBody4")
	protected FieldDecimal carBody4;
	@XmlElement(name = "Electric1")
	protected FieldDecimal electric1;
	@XmlElement(name = "Electric2")
	protected FieldDecimal electric2;
	@XmlElement(name = "Electric3")
	protected FieldDecimal electric3;
	@XmlElement(name = "Lacquer")
	protected FieldDecimal lacquer;
	@XmlElement(name = "Mechanic1")
	protected FieldDecimal mechanic1;
	@XmlElement(name = "Mechanic2")
	protected FieldDecimal mechanic2;
	@XmlElement(name = "Mechanic3")
	protected FieldDecimal mechanic3;
	@XmlElement(name = "Mechanic4")
	protected FieldDecimal mechanic4;
	// Children not bound above, kept so that a document read and written back keeps them.
	@XmlAnyElement
	protected List<Element> any;
	// Attributes not bound above, kept for the same reason.
	@XmlAnyAttribute
	protected Map<QName, String> otherAttributes;

	// Returns null when the element was absent from the document that was read, so callers must
	// check before using the value.
	public FieldDecimal getCarBody1() {
		return carBody1;
	}

	// Passing null leaves the CarBody1 element out of the next document written.
	public void setCarBody1(FieldDecimal value) {
		this.carBody1 = value;
	}

	public FieldDecimal getCarBody2() {
		return carBody2;
	}

	// JAXB sets fields directly, so this getter returns the value that was read even though the
	// field has no setter.
	public FieldDecimal getCarBody3() {
		return carBody3;
	}

	public FieldDecimal getCarBody4() {
		return carBody4;
	}

	public FieldDecimal getElectric1() {
		return electric1;
	}

	public void setElectric1(FieldDecimal value) {
		this.electric1 = value;
	}

	public FieldDecimal getElectric2() {
		return electric2;
	}

	public FieldDecimal getElectric3() {
		return electric3;
	}

	public FieldDecimal getLacquer() {
		return lacquer;
	}

	public void setLacquer(FieldDecimal value) {
		this.lacquer = value;
	}

	public FieldDecimal getMechanic1() {
		return mechanic1;
	}

	public void setMechanic1(FieldDecimal value) {
		this.mechanic1 = value;
	}

	public FieldDecimal getMechanic2() {
		return mechanic2;
	}

	public FieldDecimal getMechanic3() {
		return mechanic3;
	}

	public FieldDecimal getMechanic4() {
		return mechanic4;
	}

}
