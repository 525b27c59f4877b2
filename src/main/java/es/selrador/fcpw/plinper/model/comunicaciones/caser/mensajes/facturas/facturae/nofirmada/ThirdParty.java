package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.nofirmada;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Number and GLN are independent optional fields here. The rule that each one needs the other is
 * not enforced by these setters, so a caller setting one must also set the other. Null values are
 * left out of the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ThirdParty", propOrder = { "number", "gln" })
public class ThirdParty {

    /**
     * Número de tercero. Cuando exista un tercero debe existir también el GLN.
     * 
     */
    @XmlElement(name = "Number")
    protected String number;

    /**
     * GLN del tercero. Cuando exista también debe existir el número de tercero.
     * 
     */
    @XmlElement(name = "GLN")
    protected String gln;

    /**
     * Número de tercero. Cuando exista un tercero debe existir también el GLN.
     * Gets the value of the number property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getNumber() {
	return number;
    }

    /**
     * Sets the value of the number property. Número de tercero. Cuando exista
     * un tercero debe existir también el GLN.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setNumber(String value) {
	this.number = value;
    }

    /**
     * GLN del tercero. Cuando exista también debe existir el número de tercero.
     * Gets the value of the gln property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getGLN() {
	return gln;
    }

    /**
     * Sets the value of the gln property. GLN del tercero. Cuando exista
     * también debe existir el número de tercero.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setGLN(String value) {
	this.gln = value;
    }

}
