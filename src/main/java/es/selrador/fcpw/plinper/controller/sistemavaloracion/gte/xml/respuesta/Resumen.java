/*
 * Binds the resumen element. It has three optional text attributes, importe_total, codigo_control
 * and importe_total_sin_plataforma_recambios, plus a list of comparativa_gte_plataforma_recambios
 * entries. Each entry names a plataforma_recambio and holds one required recambio child. That
 * child's four required attributes are descripcion, GT, plataforma and unidades. The entry types
 * are nested classes with anonymous XML types, so they appear only inside resumen.
 */
package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "comparativaGtePlataformaRecambios"
})
@XmlRootElement(name = "resumen")
public class Resumen {

    @XmlElement(name = "comparativa_gte_plataforma_recambios")
    protected List<ComparativaGtePlataformaRecambios> comparativaGtePlataformaRecambios;
    // The two importe attributes are stored separately as text. Nothing here derives either one
    // from the other or from the comparison entries.
    @XmlAttribute(name = "importe_total")
    protected String importeTotal;
    @XmlAttribute(name = "codigo_control")
    protected String codigoControl;
    @XmlAttribute(name = "importe_total_sin_plataforma_recambios")
    protected String importeTotalSinPlataformaRecambios;

     // Creates the list on first use and returns it live. An input with no comparison entries
     // reads as empty, and new entries are added through this list.
     public List<ComparativaGtePlataformaRecambios> getComparativaGtePlataformaRecambios() {
        if (this.comparativaGtePlataformaRecambios == null) {
            this.comparativaGtePlataformaRecambios = new ArrayList<ComparativaGtePlataformaRecambios>();
        }
        return this.comparativaGtePlataformaRecambios;
    }

    public String getImporteTotal() {
        return this.importeTotal;
    }

    public void setImporteTotal(String importeTotal) {
        this.importeTotal = importeTotal;
    }

    public String getCodigoControl() {
        return this.codigoControl;
    }

    public void setCodigoControl(String codigoControl) {
        this.codigoControl = codigoControl;
    }

    public String getImporteTotalSinPlataformaRecambios() {
        return this.importeTotalSinPlataformaRecambios;
    }

    public void setImporteTotalSinPlataformaRecambios(String importeTotalSinPlataformaRecambios) {
        this.importeTotalSinPlataformaRecambios = importeTotalSinPlataformaRecambios;
    }

    // One comparison entry, pairing the plataforma_recambio attribute with a single recambio
    // element.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "recambio"
    })
    public static class ComparativaGtePlataformaRecambios {

        // Unlike the list getters, getRecambio returns null until a value is set or read. The
        // required flag adds no default.
        @XmlElement(required = true)
        protected Recambio recambio;
        @XmlAttribute(name = "plataforma_recambio", required = true)
        protected String plataformaRecambio;

        public Recambio getRecambio() {
            return this.recambio;
        }

        public void setRecambio(Recambio recambio) {
            this.recambio = recambio;
        }

        public String getPlataformaRecambio() {
            return this.plataformaRecambio;
        }

        public void setPlataformaRecambio(String plataformaRecambio) {
            this.plataformaRecambio = plataformaRecambio;
        }


        // Attribute-only type; all four of its values are strings marked required.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Recambio {

            @XmlAttribute(required = true)
            protected String descripcion;
            /**
             * The XML attribute is uppercase GT while the field is lowercase gt. The accessors
             * follow the attribute's spelling, and because the name is given explicitly, renaming
             * the field does not change the XML.
             */
            @XmlAttribute(name = "GT", required = true)
            protected String gt;
            @XmlAttribute(required = true)
            protected String plataforma;
            @XmlAttribute(required = true)
            protected String unidades;

            public String getDescripcion() {
                return this.descripcion;
            }

            public void setDescripcion(String descripcion) {
                this.descripcion = descripcion;
            }

            public String getGT() {
                return this.gt;
            }

            public void setGT(String gt) {
                this.gt = gt;
            }

            public String getPlataforma() {
               return this.plataforma;
            }

            public void setPlataforma(String plataforma) {
               this.plataforma = plataforma;
            }

            public String getUnidades() {
               return this.unidades;
            }

            public void setUnidades(String unidades) {
               this.unidades = unidades;
            }
        }
    }
}
