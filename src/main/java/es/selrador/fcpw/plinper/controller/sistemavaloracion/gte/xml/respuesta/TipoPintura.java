package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Clase Java para anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "aplicabilidad" })
@XmlRootElement(name = "tipo_pintura")
public class TipoPintura {

	// With no annotation, each item maps to a child element named after this field. Renaming the
	// field changes the element name, and the propOrder entry must be renamed with it.
	protected List<Aplicabilidad> aplicabilidad;

	/**
	 * Gets the value of the aplicabilidad property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the aplicabilidad property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getAplicabilidad().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Aplicabilidad }
	 * 
	 * 
	 */
	public List<Aplicabilidad> getAplicabilidad() {
		// Lazy creation means callers never see null. An untouched instance and an empty list both
		// marshal with no aplicabilidad elements.
		if (aplicabilidad == null) {
			aplicabilidad = new ArrayList<Aplicabilidad>();
		}
		return this.aplicabilidad;
	}

}
