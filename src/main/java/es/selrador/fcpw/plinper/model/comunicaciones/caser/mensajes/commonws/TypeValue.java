package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.commonws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * A typed value of the Caser services: the text is the value and the type attribute names its
 * Java type ("String", "Long", "Integer", "byte[]" in Base64). CaserWSUtils fills both fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TypeValue")
public class TypeValue {

    @XmlValue
    protected String value;
    @XmlAttribute
    protected String type;

}
