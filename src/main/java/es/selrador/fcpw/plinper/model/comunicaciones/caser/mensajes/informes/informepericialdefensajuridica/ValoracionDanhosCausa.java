/*
 * JAXB binding for the damage and cause valuation: a list of Valoracion entries, each pairing a
 * description of the damage and its cause with its valuation as text. The list has no setter and
 * is created lazily, so callers add entries through getValoracion().
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informes.informepericialdefensajuridica;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValoracionDañosCausa", propOrder = {
    "valoracion"
})
public class ValoracionDanhosCausa {

    @XmlElement(required = true)
    protected List<ValoracionDanhosCausa.Valoracion> valoracion;

    // Returns the live list, never null; the entries added to it are what marshalling writes, in
    // list order.
    public List<ValoracionDanhosCausa.Valoracion> getValoracion() {
        if (valoracion == null) {
            valoracion = new ArrayList<ValoracionDanhosCausa.Valoracion>();
        }
        return this.valoracion;
    }


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "descripcionDañosCausa",
        "valoracionDaños"
    })
    public static class Valoracion {

        // Both texts are required in the schema; the valuation is a string, not a number.
        @XmlElement(required = true)
        protected String descripcionDañosCausa;
        @XmlElement(required = true)
        protected String valoracionDaños;

        public String getDescripcionDañosCausa() {
            return descripcionDañosCausa;
        }

        public void setDescripcionDañosCausa(String value) {
            this.descripcionDañosCausa = value;
        }

        public String getValoracionDaños() {
            return valoracionDaños;
        }

        public void setValoracionDaños(String value) {
            this.valoracionDaños = value;
        }

    }

}
