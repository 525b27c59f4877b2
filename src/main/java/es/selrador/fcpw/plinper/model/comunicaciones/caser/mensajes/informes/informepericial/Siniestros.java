/*
 * Binds the loss-events section as a repeated siniestro element. Each entry holds a required loss
 * type and an optional free-text description. The outer class only holds the list, which the
 * getter creates on first use, and JAXB fills the field directly on unmarshalling.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informes.informepericial;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Siniestros", propOrder = {
    "siniestro"
})
public class Siniestros {

    @XmlElement(required = true)
    protected List<Siniestro> siniestro;

    // Creates the list on first access and returns the internal list, so callers change the
    // entries through it. An empty list writes no siniestro elements.
    public List<Siniestro> getSiniestro() {
        if (siniestro == null) {
            siniestro = new ArrayList<>();
        }
        return this.siniestro;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "tipoSiniestro",
        "descOtrosSiniestro"
    })
    public static class Siniestro {

        // Required loss type. The optional descOtrosSiniestro that follows is written only when it
        // is not null.
        @XmlElement(required = true)
        protected String tipoSiniestro;
        protected String descOtrosSiniestro;

        public String getTipoSiniestro() {
            return tipoSiniestro;
        }

        public void setTipoSiniestro(String value) {
            this.tipoSiniestro = value;
        }

        public String getDescOtrosSiniestro() {
            return descOtrosSiniestro;
        }

        public void setDescOtrosSiniestro(String value) {
            this.descOtrosSiniestro = value;
        }

    }
}
