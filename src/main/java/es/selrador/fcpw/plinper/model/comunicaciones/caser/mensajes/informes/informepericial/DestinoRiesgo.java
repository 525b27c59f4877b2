/*
 * Holds the risk-destination block of an expert report as a JAXB type bound by field, with one
 * required and one optional text element.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informes.informepericial;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DestinoRiesgo", propOrder = {
    "tipoDestinoRiesgo",
    "descOtrosDestinoRiesgo"
})
public class DestinoRiesgo {

    // Unlike tipoDestinoRiesgo, this value is optional. propOrder writes it second even though it
    // is declared first, and it is omitted while null.
    protected String descOtrosDestinoRiesgo;
    @XmlElement(required = true)
    protected String tipoDestinoRiesgo;

    public String getTipoDestinoRiesgo() {
        return tipoDestinoRiesgo;
    }

    public void setTipoDestinoRiesgo(String value) {
        this.tipoDestinoRiesgo = value;
    }

    public String getDescOtrosDestinoRiesgo() {
        return descOtrosDestinoRiesgo;
    }

    public void setDescOtrosDestinoRiesgo(String value) {
        this.descOtrosDestinoRiesgo = value;
    }

}
