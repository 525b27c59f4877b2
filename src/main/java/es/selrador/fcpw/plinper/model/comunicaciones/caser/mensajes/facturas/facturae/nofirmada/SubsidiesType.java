package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.nofirmada;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SubsidiesType", propOrder = { "subsidy" })
public class SubsidiesType {

    @XmlElement(name = "Subsidy", required = true)
    protected List<SubsidyType> subsidy;

    /**
     * Gets the value of the subsidy property.
     * 
     * 
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the subsidy property.
     * 
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getSubsidy().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SubsidyType }
     * 
     */
    public List<SubsidyType> getSubsidy() {
	// Created on first call so the result is never null. With no setter, callers add subsidies to
	// this live list. An instance whose list stays empty marshals no Subsidy element.
	if (subsidy == null) {
	    subsidy = new ArrayList<SubsidyType>();
	}
	return this.subsidy;
    }

}
