/*
 * JAXB binding for a list of damage entries, each a nested Danho element. Fields are bound
 * directly, so unmarshalling fills them without calling the setters, and marshalling writes the
 * child elements in propOrder sequence. The list has no setter and is created on first access, so
 * code builds the valuation by calling getDaño() and adding Danho objects to the returned list.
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
@XmlType(name = "ValoracionDaños", propOrder = {
    "daño"
})
public class ValoracionDanhos {

    // Bound as repeated daño elements; required only shapes the generated schema, and nothing here
    // checks that the list is non-empty.
    @XmlElement(required = true)
    protected List<ValoracionDanhos.Danho> daño;

    // Returns the live list and creates it when null, so a fresh object and a document with no
    // daño elements both give an empty, modifiable list rather than null.
    public List<ValoracionDanhos.Danho> getDaño() {
        if (daño == null) {
            daño = new ArrayList<ValoracionDanhos.Danho>();
        }
        return this.daño;
    }


    // One damage line. The empty type name makes it an anonymous type nested inside each daño
    // element, and its fields are written in the propOrder sequence below.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "tipoDaño",
        "reparableIndemnizable",
        "zona",
        "epigrafe",
        "descripcionDaño",
        "unidadesDaño",
        "costeUnidadDaño",
        "depreciacionDaño",
        "capitalesDaño",
        "totalPropuestaDaño"
    })
    public static class Danho {

        @XmlElement(required = true)
        protected String tipoDaño;
        @XmlElement(required = true)
        protected String reparableIndemnizable;
        protected String zona;
        protected String epigrafe;
        protected String descripcionDaño;
        @XmlElement(required = true)
        protected BigDecimal unidadesDaño;
        protected BigDecimal costeUnidadDaño;
        @XmlElement(required = true)
        protected BigDecimal depreciacionDaño;
        // Held as free text, unlike the numeric amount fields around it.
        @XmlElement(required = true)
        protected String capitalesDaño;
        // Stored as given; nothing in this class derives it from the units, unit cost or
        // depreciation values.
        protected BigDecimal totalPropuestaDaño;

        public String getTipoDaño() {
            return tipoDaño;
        }

        public void setTipoDaño(String value) {
            this.tipoDaño = value;
        }

        public String getReparableIndemnizable() {
            return reparableIndemnizable;
        }

        public void setReparableIndemnizable(String value) {
            this.reparableIndemnizable = value;
        }

        public String getZona() {
            return zona;
        }

        public void setZona(String value) {
            this.zona = value;
        }

        public String getEpigrafe() {
            return epigrafe;
        }

        public void setEpigrafe(String value) {
            this.epigrafe = value;
        }

        public String getDescripcionDaño() {
            return descripcionDaño;
        }

        public void setDescripcionDaño(String value) {
            this.descripcionDaño = value;
        }

        public BigDecimal getUnidadesDaño() {
            return unidadesDaño;
        }

        public void setUnidadesDaño(BigDecimal value) {
            this.unidadesDaño = value;
        }

        public BigDecimal getCosteUnidadDaño() {
            return costeUnidadDaño;
        }

        public void setCosteUnidadDaño(BigDecimal value) {
            this.costeUnidadDaño = value;
        }

        public BigDecimal getDepreciacionDaño() {
            return depreciacionDaño;
        }

        public void setDepreciacionDaño(BigDecimal value) {
            this.depreciacionDaño = value;
        }

        public String getCapitalesDaño() {
            return capitalesDaño;
        }

        public void setCapitalesDaño(String value) {
            this.capitalesDaño = value;
        }

        public BigDecimal getTotalPropuestaDaño() {
            return totalPropuestaDaño;
        }

        public void setTotalPropuestaDaño(BigDecimal value) {
            this.totalPropuestaDaño = value;
        }

    }

}
