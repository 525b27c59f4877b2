/*
 * Binds the security-measures section as a repeated medidasSeguridad string element, with one
 * element per measure.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informes.informepericial;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Seguridad", propOrder = {
    "medidasSeguridad"
})

public class Seguridad {

    @XmlElement(required = true)
    protected List<String> medidasSeguridad;

    // Creates the list on first access and returns the live list, which has no setter, so measures
    // are added to it directly.
    public List<String> getMedidasSeguridad() {
        if (medidasSeguridad == null) {
            medidasSeguridad = new ArrayList<>();
        }
        return this.medidasSeguridad;
    }

}
