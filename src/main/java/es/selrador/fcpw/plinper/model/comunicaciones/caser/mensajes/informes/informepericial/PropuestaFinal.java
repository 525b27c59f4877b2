/*
 * Binds the closing-proposal section of the report: five Sino decisions, an applied-article text,
 * and four nested blocks covering the proportional rule, a recommendation, the consortium decision
 * and the expert's identity. Only the expert block is required, and every other field is optional
 * and left out when null. Elements are written in propOrder order, and the nested classes are
 * anonymous types declared inline. Values are stored exactly as set, and no field is derived from
 * another.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informes.informepericial;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PropuestaFinal", propOrder = {
    "aceptacionCliente",
    "fraude",
    "recobrable",
    "prestacionConCobertura",
    "siniestroCubierto",
    "articuloAplicado",
    "reglaProporcional",
    "recomendacion",
    "siniestroConsorcio",
    "datosPerito"
})
public class PropuestaFinal {

    // These five decision fields share the Sino type. None of them is marked required, so any of
    // them can stay null and be omitted.
    protected Sino aceptacionCliente;
    protected Sino fraude;
    protected Sino recobrable;
    protected Sino prestacionConCobertura;
    protected Sino siniestroCubierto;
    // Held as free text, with no format check here.
    protected String articuloAplicado;
    // Optional block. When it is null, none of its three required amounts appear in the XML.
    protected ReglaProporcional reglaProporcional;
    protected Recomendacion recomendacion;
    protected SiniestroConsorcio siniestroConsorcio;
    // The only required element of the proposal, and it is written last according to propOrder.
    @XmlElement(required = true)
    protected DatosPerito datosPerito;


    public Sino getAceptacionCliente() {
        return aceptacionCliente;
    }

    public void setAceptacionCliente(Sino value) {
        this.aceptacionCliente = value;
    }

    public Sino getFraude() {
        return fraude;
    }

    public void setFraude(Sino value) {
        this.fraude = value;
    }

    public Sino getRecobrable() {
        return recobrable;
    }

    public void setRecobrable(Sino value) {
        this.recobrable = value;
    }

    public Sino getPrestacionConCobertura() {
        return prestacionConCobertura;
    }

    public void setPrestacionConCobertura(Sino value) {
        this.prestacionConCobertura = value;
    }

    public Sino getSiniestroCubierto() {
        return siniestroCubierto;
    }

    public void setSiniestroCubierto(Sino value) {
        this.siniestroCubierto = value;
    }

    public String getArticuloAplicado() {
        return articuloAplicado;
    }

    public void setArticuloAplicado(String value) {
        this.articuloAplicado = value;
    }

    public ReglaProporcional getReglaProporcional() {
        return reglaProporcional;
    }

    public void setReglaProporcional(ReglaProporcional value) {
        this.reglaProporcional = value;
    }


    public Recomendacion getRecomendacion() {
        return recomendacion;
    }


    public void setRecomendacion(Recomendacion value) {
        this.recomendacion = value;
    }

    public SiniestroConsorcio getSiniestroConsorcio() {
        return siniestroConsorcio;
    }

    public void setSiniestroConsorcio(SiniestroConsorcio value) {
        this.siniestroConsorcio = value;
    }

    public DatosPerito getDatosPerito() {
        return datosPerito;
    }

    public void setDatosPerito(DatosPerito value) {
        this.datosPerito = value;
    }



    // Holds three amounts for the proportional rule. The class does not compute totalPropiosRegla
    // from the other two, so whatever values are set are written as they are.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "repararPropiosRegla",
        "indemnizarPropiosRegla",
        "totalPropiosRegla"
    })
    public static class ReglaProporcional {

        // Inside the block all three amounts are required. They bind only when the whole
        // reglaProporcional block is present.
        @XmlElement(required = true)
        protected BigDecimal repararPropiosRegla;
        @XmlElement(required = true)
        protected BigDecimal indemnizarPropiosRegla;
        @XmlElement(required = true)
        protected BigDecimal totalPropiosRegla;

        public BigDecimal getRepararPropiosRegla() {
            return repararPropiosRegla;
        }

        public void setRepararPropiosRegla(BigDecimal value) {
            this.repararPropiosRegla = value;
        }

        public BigDecimal getIndemnizarPropiosRegla() {
            return indemnizarPropiosRegla;
        }

        public void setIndemnizarPropiosRegla(BigDecimal value) {
            this.indemnizarPropiosRegla = value;
        }

        public BigDecimal getTotalPropiosRegla() {
            return totalPropiosRegla;
        }

        public void setTotalPropiosRegla(BigDecimal value) {
            this.totalPropiosRegla = value;
        }

    }

    // A recommendation whose type is required and whose reason is optional, written in that order.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "tipoRecomendacion",
        "motivoRecomendacion"
    })
    public static class Recomendacion {

        @XmlElement(required = true)
        protected String tipoRecomendacion;
        protected String motivoRecomendacion;

        public String getTipoRecomendacion() {
            return tipoRecomendacion;
        }

        public void setTipoRecomendacion(String value) {
            this.tipoRecomendacion = value;
        }

        public String getMotivoRecomendacion() {
            return motivoRecomendacion;
        }

        public void setMotivoRecomendacion(String value) {
            this.motivoRecomendacion = value;
        }

    }

    // Consortium outcome with a required Sino flag and an optional free-text reason.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "asumidoConsorcio",
        "motivoConsorcio"
    })
    public static class SiniestroConsorcio {

        @XmlElement(required = true)
        protected Sino asumidoConsorcio;
        protected String motivoConsorcio;


        public Sino getAsumidoConsorcio() {
            return asumidoConsorcio;
        }

        public void setAsumidoConsorcio(Sino value) {
            this.asumidoConsorcio = value;
        }

        public String getMotivoConsorcio() {
            return motivoConsorcio;
        }

        public void setMotivoConsorcio(String value) {
            this.motivoConsorcio = value;
        }

    }

    // Identifies the expert who signs the report. The name is required, while the identity
    // document and qualification are optional.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "perito",
        "dniPerito",
        "titulacionPerito"
    })
    public static class DatosPerito {

        @XmlElement(required = true)
        protected String perito;
        // The element name is overridden to DNIPerito, while propOrder uses the field name
        // dniPerito. The accessors use the uppercase DNI spelling.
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

}
