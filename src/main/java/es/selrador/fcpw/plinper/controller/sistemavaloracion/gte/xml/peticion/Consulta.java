/*
 * Marshals a consulta request that names a valuation by its codigo attribute. Field access lets a
 * setter-only class work, and JAXB leaves the attribute out when codigo is null.
 */
package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.peticion;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request to read the valuation with the given code.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "consulta")
public class Consulta {

    @XmlAttribute
    protected String codigo;

    public void setCodigo(String value) {
        this.codigo = value;
    }

}
