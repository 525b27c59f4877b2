package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informes.tocaser;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.commonws.TypeValue;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java para Documentos complex type.
 * 
 * <p>Contiene los elementos nombreDocumento, tipoDocumento y documento, y el
 * atributo type, cuyo valor por defecto es "map".
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Documentos", propOrder = {})
public class Documentos {

    // propOrder is empty, so JAXB treats these three elements as unordered and will read them in
    // any sequence. They are marked required in the schema, but the fields can still hold null.
    @XmlElement(required = true)
    protected TypeValue nombreDocumento;
	
    @XmlElement(required = true)
    protected TypeValue tipoDocumento;
    
    @XmlElement(required = true)
    protected TypeValue documento;
    
    // With field access, a null here means the attribute is left out when marshalling, even though
    // getType reports "map".
    @XmlAttribute
    protected String type;

    /**
     * Obtiene el valor de la propiedad nombreDocumento.
     * 
     * @return
     *     possible object is
     *     {@link TypeValue }
     *     
     */
    public TypeValue getNombreDocumento() {
        return nombreDocumento;
    }

    /**
     * Define el valor de la propiedad nombreDocumento.
     * 
     * @param value
     *     allowed object is
     *     {@link TypeValue }
     *     
     */
    public void setNombreDocumento(TypeValue value) {
        this.nombreDocumento = value;
    }

    public TypeValue getTipoDocumento() {
        return tipoDocumento;
    }

    /**
     * Define el valor de la propiedad tipoDocumento.
     * 
     * @param value
     *     allowed object is
     *     {@link TypeValue }
     *     
     */
    public void setTipoDocumento(TypeValue value) {
        this.tipoDocumento = value;
    }

    /**
     * Obtiene el valor de la propiedad documento.
     * 
     * @return
     *     possible object is
     *     {@link TypeValue }
     *     
     */
    public TypeValue getDocumento() {
        return documento;
    }

    /**
     * Define el valor de la propiedad documento.
     * 
     * @param value
     *     allowed object is
     *     {@link TypeValue }
     *     
     */
    public void setDocumento(TypeValue value) {
        this.documento = value;
    }

    /**
     * Obtiene el valor de la propiedad type.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getType() {
        // A null field is reported as "map", so callers cannot tell an absent attribute from an
        // explicit "map".
        if (type == null) {
            return "map";
        } else {
            return type;
        }
    }

    /**
     * Define el valor de la propiedad type.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setType(String value) {
        // Passing null restores the "map" default on read and drops the attribute on write.
        this.type = value;
    }

}
