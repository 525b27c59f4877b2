/*
 * Describes one attached document as three required TypeValue elements plus a type attribute,
 * which JAXB reads and writes through the fields. The empty propOrder leaves the element order
 * unspecified.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.tocaser;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.commonws.TypeValue;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Documentos", propOrder = {
})
public class Documentos {

    @XmlElement(required = true)
    protected TypeValue documento;
    @XmlElement(required = true)
    protected TypeValue nombreDocumento;
    @XmlElement(required = true)
    protected TypeValue tipoDocumento;
    // Only this field becomes an XML attribute, and the other three are child elements.
    @XmlAttribute(name = "type")
    protected String type;

    public TypeValue getNombreDocumento() {
        return nombreDocumento;
    }

    public void setNombreDocumento(TypeValue value) {
        this.nombreDocumento = value;
    }

    public TypeValue getTipoDocumento() {
        return tipoDocumento;
    }

    public void setTipoDocumento(TypeValue value) {
        this.tipoDocumento = value;
    }

    public TypeValue getDocumento() {
        return documento;
    }

    public void setDocumento(TypeValue value) {
        this.documento = value;
    }

    // Reports "map" when no type is set, and setType(null) brings that back. Since JAXB reads the
    // field, an unset type writes no attribute even though this getter returns "map".
    public String getType() {
        if (type == null) {
            return "map";
        } else {
            return type;
        }
    }

    public void setType(String value) {
        this.type = value;
    }

}
