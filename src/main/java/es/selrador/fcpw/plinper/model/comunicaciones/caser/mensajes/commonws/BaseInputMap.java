package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.commonws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
public abstract class BaseInputMap {

    // With FIELD access and no explicit name, each element is named after its field. Renaming
    // compannia, ramo, anno, expediente or interviniente therefore changes the XML. The empty
    // propOrder makes these five an xs:all group, so they may appear in any order.
    @XmlElement(required = true)
    protected TypeValue compannia;

    // required only marks the schema mapping. A null value is not rejected; marshalling simply
    // leaves the element out.
    @XmlElement(required = true)
    protected TypeValue ramo;

    @XmlElement(required = true)
    protected TypeValue anno;

    @XmlElement(required = true)
    protected TypeValue expediente;

    @XmlElement(required = true)
    protected TypeValue interviniente;

    // Written as an XML attribute, not a child element. When it is null the attribute is omitted.
    @XmlAttribute
    protected String type;

    /**
     * Gets the value of the compannia property.
     * 
     * @return possible object is {@link TypeValue }
     * 
     */
    public TypeValue getCompannia() {
        return compannia;
    }

    /**
     * Sets the value of the compannia property.
     * 
     * @param value allowed object is {@link TypeValue }
     * 
     */
    public void setCompannia(TypeValue value) {
        this.compannia = value;
    }

    /**
     * Gets the value of the ramo property.
     * 
     * @return possible object is {@link TypeValue }
     * 
     */
    public TypeValue getRamo() {
        return ramo;
    }

    /**
     * Sets the value of the ramo property.
     * 
     * @param value allowed object is {@link TypeValue }
     * 
     */
    public void setRamo(TypeValue value) {
        this.ramo = value;
    }

    /**
     * Gets the value of the anno property.
     * 
     * @return possible object is {@link TypeValue }
     * 
     */
    public TypeValue getAnno() {
        return anno;
    }

    /**
     * Sets the value of the anno property.
     * 
     * @param value allowed object is {@link TypeValue }
     * 
     */
    public void setAnno(TypeValue value) {
        this.anno = value;
    }

    /**
     * Gets the value of the expediente property.
     * 
     * @return possible object is {@link TypeValue }
     * 
     */
    public TypeValue getExpediente() {
        return expediente;
    }

    /**
     * Sets the value of the expediente property.
     * 
     * @param value allowed object is {@link TypeValue }
     * 
     */
    public void setExpediente(TypeValue value) {
        this.expediente = value;
    }

    /**
     * Gets the value of the interviniente property.
     * 
     * @return possible object is {@link TypeValue }
     * 
     */
    public TypeValue getInterviniente() {
        return interviniente;
    }

    /**
     * Sets the value of the interviniente property.
     * 
     * @param value allowed object is {@link TypeValue }
     * 
     */
    public void setInterviniente(TypeValue value) {
        this.interviniente = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setType(String value) {
        this.type = value;
    }

}
