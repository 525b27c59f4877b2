package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.nofirmada;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With FIELD access JAXB reads and writes additionalInformation directly rather than through the
 * getter.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ObservacionesType", propOrder = { "additionalInformation" })
public class ObservacionesType {

    /**
     * Campo libre.
     * 
     */
    @XmlElement(name = "AdditionalInformation", required = true)
    protected List<String> additionalInformation;

    /**
     * Gets the value of the additionalInformation property.
     * 
     * 
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the additionalInformation property.
     * 
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getAdditionalInformation().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     * 
     */
    public List<String> getAdditionalInformation() {
	// Created on first access so callers never see null. An empty list writes no
	// AdditionalInformation element at all. The required flag is not checked on marshal unless a
	// schema is set on the Marshaller.
	if (additionalInformation == null) {
	    additionalInformation = new ArrayList<String>();
	}
	return this.additionalInformation;
    }

}
