/*
 * Models the capital-analysis block of an expert report as a tree of JAXB-bound types. The named
 * outer type groups five required parts. Two of the parts wrap repeating lists of entries; the
 * other three hold fixed sets of decimal and text values. Every class binds by field, so XML
 * element names and their order come from the field names and each propOrder. The getters and
 * setters only serve Java code that builds or reads the tree before marshalling or after
 * unmarshalling.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informes.informepericial;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The type is named AnalisisCapitales but has no root-element annotation, so it can only be bound
 * as a child inside another element. Its propOrder fixes the output sequence of the five parts.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AnalisisCapitales", propOrder = {
    "capitales",
    "concurrenciaCapitales",
    "continente",
    "contenido",
    "reglaProporcionalEquidad"
})
public class AnalisisCapitales {

    // required=true makes the element mandatory in a schema generated from these classes. JAXB
    // does not check it at runtime unless a schema is set on the marshaller or unmarshaller. A
    // null field marshals as a missing element, not as an error.
    @XmlElement(required = true)
    protected Capitales capitales;
    @XmlElement(required = true)
    protected ConcurrenciaCapitales concurrenciaCapitales;
    @XmlElement(required = true)
    protected Continente continente;
    @XmlElement(required = true)
    protected Contenido contenido;
    @XmlElement(required = true)
    protected ReglaProporcionalEquidad reglaProporcionalEquidad;

    public Capitales getCapitales() {
        return capitales;
    }

    public void setCapitales(Capitales value) {
        this.capitales = value;
    }

    public ConcurrenciaCapitales getConcurrenciaCapitales() {
        return concurrenciaCapitales;
    }

    public void setConcurrenciaCapitales(ConcurrenciaCapitales value) {
        this.concurrenciaCapitales = value;
    }

    public Continente getContinente() {
        return continente;
    }

    public void setContinente(Continente value) {
        this.continente = value;
    }

    public Contenido getContenido() {
        return contenido;
    }

    public void setContenido(Contenido value) {
        this.contenido = value;
    }

    public ReglaProporcionalEquidad getReglaProporcionalEquidad() {
        return reglaProporcionalEquidad;
    }

    public void setReglaProporcionalEquidad(ReglaProporcionalEquidad value) {
        this.reglaProporcionalEquidad = value;
    }

    // An empty type name makes this an anonymous type. A generated schema inlines it inside the
    // reglaProporcionalEquidad element instead of declaring it globally.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "regla"
    })
    public static class ReglaProporcionalEquidad {

        @XmlElement(required = true)
        protected Regla regla;

        public Regla getRegla() {
            return regla;
        }

        public void setRegla(Regla value) {
            this.regla = value;
        }

        // Output order comes from this propOrder, not from the field declarations below. The
        // elements are written as capitalesRegla, porcentajeRPRegla, tasaAplicadaRegla,
        // tasaAplicableRegla, porcentajeRERegla, derogacionRPRegla.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "capitalesRegla",
            "porcentajeRPRegla",
            "tasaAplicadaRegla",
            "tasaAplicableRegla",
            "porcentajeRERegla",
            "derogacionRPRegla"
        })
        public static class Regla {

            // capitalesRegla is the only required member, and it is kept as text rather than as a
            // number.
            @XmlElement(required = true)
            protected String capitalesRegla;
            // None of the five BigDecimal fields has a required flag, so each may stay null, and
            // its element is then left out. BigDecimal keeps the decimal text exact, with its
            // scale: 12.50 unmarshals and marshals back as 12.50, not as a binary approximation or
            // 12.5.
            protected BigDecimal derogacionRPRegla;
            protected BigDecimal porcentajeRERegla;
            protected BigDecimal porcentajeRPRegla;
            protected BigDecimal tasaAplicableRegla;
            protected BigDecimal tasaAplicadaRegla;

            public String getCapitalesRegla() {
                return capitalesRegla;
            }

            public void setCapitalesRegla(String value) {
                this.capitalesRegla = value;
            }

            public BigDecimal getPorcentajeRPRegla() {
                return porcentajeRPRegla;
            }

            public void setPorcentajeRPRegla(BigDecimal value) {
                this.porcentajeRPRegla = value;
            }

            public BigDecimal getTasaAplicadaRegla() {
                return tasaAplicadaRegla;
            }

            public void setTasaAplicadaRegla(BigDecimal value) {
                this.tasaAplicadaRegla = value;
            }

            public BigDecimal getTasaAplicableRegla() {
                return tasaAplicableRegla;
            }

            public void setTasaAplicableRegla(BigDecimal value) {
                this.tasaAplicableRegla = value;
            }

            public BigDecimal getPorcentajeRERegla() {
                return porcentajeRERegla;
            }

            public void setPorcentajeRERegla(BigDecimal value) {
                this.porcentajeRERegla = value;
            }

            public BigDecimal getDerogacionRPRegla() {
                return derogacionRPRegla;
            }

            public void setDerogacionRPRegla(BigDecimal value) {
                this.derogacionRPRegla = value;
            }

        }

    }

    // Four required decimals are written in propOrder sequence, from porcentajePrimaContinente to
    // capitalACompensarContinente, whatever order the fields are declared in. Like every nested
    // class here, it is an anonymous type inlined under its parent element.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "porcentajePrimaContinente",
        "capitalSobranteContinente",
        "primaCapitalSobranteContinente",
        "capitalACompensarContinente"
    })
    public static class Continente {

        @XmlElement(required = true)
        protected BigDecimal capitalACompensarContinente;
        @XmlElement(required = true)
        protected BigDecimal capitalSobranteContinente;
        @XmlElement(required = true)
        protected BigDecimal porcentajePrimaContinente;
        @XmlElement(required = true)
        protected BigDecimal primaCapitalSobranteContinente;

        public BigDecimal getPorcentajePrimaContinente() {
            return porcentajePrimaContinente;
        }

        public void setPorcentajePrimaContinente(BigDecimal value) {
            this.porcentajePrimaContinente = value;
        }

        public BigDecimal getCapitalSobranteContinente() {
            return capitalSobranteContinente;
        }

        public void setCapitalSobranteContinente(BigDecimal value) {
            this.capitalSobranteContinente = value;
        }

        public BigDecimal getPrimaCapitalSobranteContinente() {
            return primaCapitalSobranteContinente;
        }

        public void setPrimaCapitalSobranteContinente(BigDecimal value) {
            this.primaCapitalSobranteContinente = value;
        }

        public BigDecimal getCapitalACompensarContinente() {
            return capitalACompensarContinente;
        }

        public void setCapitalACompensarContinente(BigDecimal value) {
            this.capitalACompensarContinente = value;
        }

    }

    // Mirrors Continente member for member with the suffix Contenido. Its four required decimals
    // are written in the same propOrder sequence.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "porcentajePrimaContenido",
        "capitalSobranteContenido",
        "primaCapitalSobranteContenido",
        "capitalACompensarContenido"
    })
    public static class Contenido {

        @XmlElement(required = true)
        protected BigDecimal capitalACompensarContenido;
        @XmlElement(required = true)
        protected BigDecimal capitalSobranteContenido;
        @XmlElement(required = true)
        protected BigDecimal porcentajePrimaContenido;
        @XmlElement(required = true)
        protected BigDecimal primaCapitalSobranteContenido;

        public BigDecimal getPorcentajePrimaContenido() {
            return porcentajePrimaContenido;
        }

        public void setPorcentajePrimaContenido(BigDecimal value) {
            this.porcentajePrimaContenido = value;
        }

        public BigDecimal getCapitalSobranteContenido() {
            return capitalSobranteContenido;
        }

        public void setCapitalSobranteContenido(BigDecimal value) {
            this.capitalSobranteContenido = value;
        }

        public BigDecimal getPrimaCapitalSobranteContenido() {
            return primaCapitalSobranteContenido;
        }

        public void setPrimaCapitalSobranteContenido(BigDecimal value) {
            this.primaCapitalSobranteContenido = value;
        }

        public BigDecimal getCapitalACompensarContenido() {
            return capitalACompensarContenido;
        }

        public void setCapitalACompensarContenido(BigDecimal value) {
            this.capitalACompensarContenido = value;
        }

    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "concurrencia"
    })
    public static class ConcurrenciaCapitales {

        // This list has no setter. JAXB fills the field directly through field access, and callers
        // add entries to the list that getConcurrencia returns.
        @XmlElement(required = true)
        protected List<Concurrencia> concurrencia;

        // Creates the list on the first call and returns the same live instance afterwards, so
        // whatever is added to it is what gets marshalled. If a caller adds two entries, the
        // output has two consecutive concurrencia elements. An empty list writes none.
        public List<Concurrencia> getConcurrencia() {
            if (concurrencia == null) {
                concurrencia = new ArrayList<Concurrencia>();
            }
            return this.concurrencia;
        }

        // The element name comes from the field, so compañiaConcurrencia is written with its
        // non-ASCII letter. The XML must be written and read in an encoding that can carry that
        // letter.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "compañiaConcurrencia",
            "polizaConcurrencia",
            "capitalesConcurrencia",
            "porcentajeConcurrencia",
            "garantiaAfectadaConcurrencia"
        })
        public static class Concurrencia {

            @XmlElement(required = true)
            protected String capitalesConcurrencia;
            @XmlElement(required = true)
            protected String compañiaConcurrencia;
            @XmlElement(required = true)
            protected String garantiaAfectadaConcurrencia;
            @XmlElement(required = true)
            protected String polizaConcurrencia;
            // porcentajeConcurrencia is the only numeric member here. The policy, capitals and
            // guarantee values are kept as plain text.
            @XmlElement(required = true)
            protected BigDecimal porcentajeConcurrencia;

            public String getCompañiaConcurrencia() {
                return compañiaConcurrencia;
            }

            public void setCompañiaConcurrencia(String value) {
                this.compañiaConcurrencia = value;
            }

            public String getPolizaConcurrencia() {
                return polizaConcurrencia;
            }

            public void setPolizaConcurrencia(String value) {
                this.polizaConcurrencia = value;
            }

            public String getCapitalesConcurrencia() {
                return capitalesConcurrencia;
            }

            public void setCapitalesConcurrencia(String value) {
                this.capitalesConcurrencia = value;
            }

            public BigDecimal getPorcentajeConcurrencia() {
                return porcentajeConcurrencia;
            }

            public void setPorcentajeConcurrencia(BigDecimal value) {
                this.porcentajeConcurrencia = value;
            }

            public String getGarantiaAfectadaConcurrencia() {
                return garantiaAfectadaConcurrencia;
            }

            public void setGarantiaAfectadaConcurrencia(String value) {
                this.garantiaAfectadaConcurrencia = value;
            }

        }

    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "capital"
    })
    public static class Capitales {

        // Follows the same pattern as concurrencia: there is no setter, and getCapital creates the
        // list on first use and returns the live instance that gets marshalled.
        @XmlElement(required = true)
        protected List<Capital> capital;

        public List<Capital> getCapital() {
            if (capital == null) {
                capital = new ArrayList<Capital>();
            }
            return this.capital;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "nombreCapital",
            "nuevoCapital",
            "preexistValorNuevoCapital",
            "depreciacionCapital"
        })
        public static class Capital {

            @XmlElement(required = true)
            protected BigDecimal depreciacionCapital;
            @XmlElement(required = true)
            protected String nombreCapital;
            // nuevoCapital is the only member without a required flag, so it may be null and is
            // then left out of the output.
            protected String nuevoCapital;
            // The XML element name comes from this field, preexistValorNuevoCapital, while its
            // accessors are getPreexistValorNuevo and setPreexistValorNuevo. Renaming the field
            // changes the XML; renaming the accessors does not.
            @XmlElement(required = true)
            protected BigDecimal preexistValorNuevoCapital;

            public String getNombreCapital() {
                return nombreCapital;
            }

            public void setNombreCapital(String value) {
                this.nombreCapital = value;
            }

            public String getNuevoCapital() {
                return nuevoCapital;
            }

            public void setNuevoCapital(String value) {
                this.nuevoCapital = value;
            }

            public BigDecimal getPreexistValorNuevo() {
                return preexistValorNuevoCapital;
            }

            public void setPreexistValorNuevo(BigDecimal value) {
                this.preexistValorNuevoCapital = value;
            }

            public BigDecimal getDepreciacionCapital() {
                return depreciacionCapital;
            }

            public void setDepreciacionCapital(BigDecimal value) {
                this.depreciacionCapital = value;
            }

        }

    }

}
