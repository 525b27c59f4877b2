/*
 * Binds the injured-parties section of the report as a repeated perjudicado element, one per
 * injured party. The outer class only holds the list. Each entry is a Perjudicado with a mandatory
 * name and optional identification, contact, insurer, policy, insured-amount and account fields,
 * written in propOrder sequence. JAXB fills the list field directly on unmarshalling, and Java
 * code adds entries through the live list that the getter returns.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informes.informepericial;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Perjudicados", propOrder = {
    "perjudicado"
})
public class Perjudicados {

    // Each item in the list is written as its own perjudicado element with no wrapper element. An
    // empty or null list writes no perjudicado elements, even though required is set.
    @XmlElement(required = true)
    protected List<Perjudicado> perjudicado;

    // Creates the list on first access instead of returning null, and returns the internal list
    // itself. There is no setter, so callers add, remove or clear entries directly on the returned
    // list.
    public List<Perjudicado> getPerjudicado() {
        if (perjudicado == null) {
            perjudicado = new ArrayList<>();
        }
        return this.perjudicado;
    }


    // Anonymous nested type, so each entry appears inline under the perjudicado element instead of
    // as a named schema type.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "nombrePerjudicado",
        "nifPerjudicado",
        "telefonoPerjudicado",
        "domicilioPerjudicado",
        "aseguradoraPerjudicado",
        "polizaPerjudicado",
        "cuantiaAseguradaPerjudicado",
        "cuentaCorrientePerjudicado"
    })
    public static class Perjudicado {

        // The only field marked required. The other seven fields are optional and are left out of
        // the XML when null.
        @XmlElement(required = true)
        protected String nombrePerjudicado;
        // The element name is overridden to NIFPerjudicado, while the field stays nifPerjudicado
        // because propOrder refers to the field name. The accessors use the uppercase NIF
        // spelling.
        @XmlElement(name = "NIFPerjudicado")
        protected String nifPerjudicado;
        protected String telefonoPerjudicado;
        protected String domicilioPerjudicado;
        protected String aseguradoraPerjudicado;
        protected String polizaPerjudicado;
        // Kept as BigDecimal so the amount keeps its exact decimal digits when it goes to and from
        // XML, with no binary rounding.
        protected BigDecimal cuantiaAseguradaPerjudicado;
        // Held as free text, with no format check in this class.
        protected String cuentaCorrientePerjudicado;

        public String getNombrePerjudicado() {
            return nombrePerjudicado;
        }

        public void setNombrePerjudicado(String value) {
            this.nombrePerjudicado = value;
        }

        public String getNIFPerjudicado() {
            return nifPerjudicado;
        }

        public void setNIFPerjudicado(String value) {
            this.nifPerjudicado = value;
        }

        public String getTelefonoPerjudicado() {
            return telefonoPerjudicado;
        }

        public void setTelefonoPerjudicado(String value) {
            this.telefonoPerjudicado = value;
        }

        public String getDomicilioPerjudicado() {
            return domicilioPerjudicado;
        }

        public void setDomicilioPerjudicado(String value) {
            this.domicilioPerjudicado = value;
        }

        public String getAseguradoraPerjudicado() {
            return aseguradoraPerjudicado;
        }

        public void setAseguradoraPerjudicado(String value) {
            this.aseguradoraPerjudicado = value;
        }

        public String getPolizaPerjudicado() {
            return polizaPerjudicado;
        }

        public void setPolizaPerjudicado(String value) {
            this.polizaPerjudicado = value;
        }

        public BigDecimal getCuantiaAseguradaPerjudicado() {
            return cuantiaAseguradaPerjudicado;
        }

        public void setCuantiaAseguradaPerjudicado(BigDecimal value) {
            this.cuantiaAseguradaPerjudicado = value;
        }

        public String getCuentaCorrientePerjudicado() {
            return cuentaCorrientePerjudicado;
        }

        public void setCuentaCorrientePerjudicado(String value) {
            this.cuentaCorrientePerjudicado = value;
        }

    }

}
