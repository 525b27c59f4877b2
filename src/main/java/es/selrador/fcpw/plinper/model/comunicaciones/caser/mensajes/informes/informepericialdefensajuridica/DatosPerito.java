/*
 * JAXB binding for the expert's name, identity document and qualification, marshalled in that
 * order.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informes.informepericialdefensajuridica;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DatosPerito", propOrder = {
    "perito",
    "dniPerito",
    "titulacionPerito"
})
public class DatosPerito {

    // The only field declared required in the schema; the other two may be absent and then stay
    // null.
    @XmlElement(required = true)
    protected String perito;
    // Overrides the element name to DNIPerito; propOrder still lists the Java field name
    // dniPerito, and the accessors follow the XML spelling.
    @XmlElement(name = "DNIPerito")
    protected String dniPerito;
    protected String titulacionPerito;

    public String getPerito() {
        return perito;
    }

    public void setPerito(String value) {
        this.perito = value;
    }

    public String getDNIPerito() {
        return dniPerito;
    }

    public void setDNIPerito(String value) {
        this.dniPerito = value;
    }

    public String getTitulacionPerito() {
        return titulacionPerito;
    }

    public void setTitulacionPerito(String value) {
        this.titulacionPerito = value;
    }

}
