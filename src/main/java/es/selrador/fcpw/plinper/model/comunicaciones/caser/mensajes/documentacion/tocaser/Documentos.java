package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.documentacion.tocaser;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.commonws.TypeValue;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlType;

/**
 * All child elements go into one mixed list, so propOrder names just that property.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Documentos", propOrder = {
    "tipoDocumentoAndNombreDocumentoAndImporteDocumento"
})
public class Documentos {

    // Each reference resolves to an @XmlElementDecl with scope Documentos in the tocaser
    // ObjectFactory. Renaming an element here needs the matching declaration changed there, or the
    // element is not bound.
    @XmlElementRefs({
        @XmlElementRef(name = "idReparadorBdi", type = JAXBElement.class),
        @XmlElementRef(name = "importeDocumento", type = JAXBElement.class),
        @XmlElementRef(name = "descripcion", type = JAXBElement.class),
        @XmlElementRef(name = "tipoDocumento", type = JAXBElement.class),
        @XmlElementRef(name = "documento", type = JAXBElement.class),
        @XmlElementRef(name = "nombreDocumento", type = JAXBElement.class),
        @XmlElementRef(name = "idDocumento", type = JAXBElement.class)
    })
    protected List<JAXBElement<TypeValue>> tipoDocumentoAndNombreDocumentoAndImporteDocumento;
    // With no name given, the attribute is written as "type".
    @XmlAttribute
    protected String type;

    /**
     * Gets the value of the tipoDocumentoAndNombreDocumentoAndImporteDocumento
     * property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the tipoDocumentoAndNombreDocumentoAndImporteDocumento property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTipoDocumentoAndNombreDocumentoAndImporteDocumento().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link JAXBElement }{@code <}{@link TypeValue }{@code >}
     * {@link JAXBElement }{@code <}{@link TypeValue }{@code >}
     * {@link JAXBElement }{@code <}{@link TypeValue }{@code >}
     * {@link JAXBElement }{@code <}{@link TypeValue }{@code >}
     * {@link JAXBElement }{@code <}{@link TypeValue }{@code >}
     * {@link JAXBElement }{@code <}{@link TypeValue }{@code >}
     * {@link JAXBElement }{@code <}{@link TypeValue }{@code >}
     * 
     * 
     */
    public List<JAXBElement<TypeValue>> getTipoDocumentoAndNombreDocumentoAndImporteDocumento() {
        // The list is created lazily and never returned as null. Entries keep document order, and
        // the same element may repeat. The QName of each JAXBElement, not its position, tells
        // which field it is. Entries should come from the factory methods so the name and scope
        // are set.
        if (tipoDocumentoAndNombreDocumentoAndImporteDocumento == null) {
            tipoDocumentoAndNombreDocumentoAndImporteDocumento = new ArrayList<JAXBElement<TypeValue>>();
        }
        return this.tipoDocumentoAndNombreDocumentoAndImporteDocumento;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setType(String value) {
        this.type = value;
    }

}
