/*
 * Binds the schema's role codes to enum constants. Each constant keeps its XML text in a field
 * because the constant names are upper case while the XML values are capitalised words.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.nofirmada;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "RoleTypeCodeType")
@XmlEnum
public enum RoleTypeCodeType {

    @XmlEnumValue("Fiscal") FISCAL("Fiscal"),
    @XmlEnumValue("Receptor") RECEPTOR("Receptor"),
    @XmlEnumValue("Pagador") PAGADOR("Pagador"),
    @XmlEnumValue("Comprador") COMPRADOR("Comprador"),
    @XmlEnumValue("Cobrador") COBRADOR("Cobrador");

    private final String value;

    RoleTypeCodeType(String v) {
	value = v;
    }

    public String value() {
	return value;
    }

    /**
     * Searches values() in order; text with no exact match, such as "fiscal" or null, ends in
     * IllegalArgumentException.
     */
    public static RoleTypeCodeType fromValue(String v) {
	for (RoleTypeCodeType c : RoleTypeCodeType.values()) {
	    if (c.value.equals(v)) {
		return c;
	    }
	}
	throw new IllegalArgumentException(v);
    }

}
