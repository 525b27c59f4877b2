package es.selrador.fcpw.plinper.model.sistemavaloracion.dat.vxs;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Clase Java para anonymous complex type.
 * <p>
 * El siguiente fragmento de código especifica el contenido que se espera que haya en esta clase.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ValueInfluencingFactors" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element ref="{http://siga2.dat.de/schemas/sig}ValueInfluencingFactor" maxOccurs="unbounded" minOccurs="0"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"valueInfluencingFactors"})
@XmlRootElement(name = "Parameters")
public class Parameters {

	// The element is optional, so after unmarshalling this field stays null when the input has no
	// ValueInfluencingFactors. A null field is left out when marshalling.
	@XmlElement(name = "ValueInfluencingFactors")
	protected ValueInfluencingFactors valueInfluencingFactors;

	/**
	 * Obtiene el valor de la propiedad valueInfluencingFactors.
	 * @return possible object is {@link Parameters.ValueInfluencingFactors }
	 */
	public ValueInfluencingFactors getValueInfluencingFactors() {
		// Can return null. Unlike the list inside the wrapper, nothing is created here on demand.
		return valueInfluencingFactors;
	}

	/**
	 * Define el valor de la propiedad valueInfluencingFactors.
	 * @param value allowed object is {@link Parameters.ValueInfluencingFactors }
	 */
	public void setValueInfluencingFactors(ValueInfluencingFactors value) {
		// Passing null drops the whole ValueInfluencingFactors element from the output. The
		// wrapper is stored as given, so later changes to it show up in this object.
		this.valueInfluencingFactors = value;
	}


	/**
	 * <p>
	 * Clase Java para anonymous complex type.
	 * <p>
	 * El siguiente fragmento de código especifica el contenido que se espera que haya en esta clase.
	 *
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *       &lt;sequence>
	 *         &lt;element ref="{http://siga2.dat.de/schemas/sig}ValueInfluencingFactor" maxOccurs="unbounded" minOccurs="0"/>
	 *       &lt;/sequence>
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 *
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"valueInfluencingFactor"})
	public static class ValueInfluencingFactors {

		// Stays null until the getter is called or unmarshalling meets at least one
		// ValueInfluencingFactor. With no setter, the list is only changed through the getter.
		@XmlElement(name = "ValueInfluencingFactor")
		protected List<ValueInfluencingFactor> valueInfluencingFactor;

		/**
		 * Gets the value of the valueInfluencingFactor property.
		 * <p>
		 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be
		 * present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the valueInfluencingFactor property.
		 * <p>
		 * For example, to add a new item, do as follows:
		 *
		 * <pre>
		 * getValueInfluencingFactor().add(newItem);
		 * </pre>
		 *
		 * <p>
		 * Objects of the following type(s) are allowed in the list {@link ValueInfluencingFactor}
		 * @return always non-null
		 */
		public List<ValueInfluencingFactor> getValueInfluencingFactor() {
			// Created on first access so callers never see null. An empty list and a null field
			// both marshal to no ValueInfluencingFactor elements, so calling the getter does not
			// change the output.
			if (valueInfluencingFactor == null) {
				valueInfluencingFactor = new ArrayList<>();
			}
			return this.valueInfluencingFactor;
		}

	}

}
