/*
 * Marshals an imprimir request with codigo and destino attributes, set only through the setters
 * before marshalling. JAXB writes each field as an attribute of the root element and omits any
 * that is null.
 */
package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.peticion;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request to print the valuation with the given code to a destination.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "imprimir")
public class Imprimir {

    @XmlAttribute
    protected String codigo;
    @XmlAttribute
    protected String destino;

    public void setCodigo(String value) {
        this.codigo = value;
    }

    public void setDestino(String value) {
        this.destino = value;
    }

}
