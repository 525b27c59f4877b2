/*
 * Binds one operacion XML element of a valuation response. It has required codigo and descripcion
 * attributes, optional value attributes kept as raw text, and up to five optional child groups.
 * JAXB reads and writes the fields directly, so the accessors serve only Java callers. Three of
 * the groups, operaciones_incluidas, operaciones_no_incluidas and operaciones_condicionadas, each
 * wrap a further list of Operacion, so one operation can carry a tree of sub-operations of any
 * depth. cupis_asociadas carries its numero_breve entries through the nested classes.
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

/**
 * Field access together with propOrder fixes the order of child elements when marshalling, with
 * cupis_asociadas first and detalle_incremento_decremento last. Every element-mapped field must
 * appear in this list or JAXB rejects the class, so adding a child element means adding it here
 * too.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "cupisAsociadas",
    "operacionesIncluidas",
    "operacionesNoIncluidas",
    "operacionesCondicionadas",
    "detalleIncrementoDecremento"
})
@XmlRootElement(name = "operacion")
public class Operacion {

    // Each child group is optional and stays null when it is absent from the input. Unlike the
    // list getters further down, these getters never create an empty object, so callers must check
    // for null.
    @XmlElement(name = "cupis_asociadas")
    protected CupisAsociadas cupisAsociadas;
    @XmlElement(name = "operaciones_incluidas")
    protected OperacionesIncluidas operacionesIncluidas;
    @XmlElement(name = "operaciones_no_incluidas")
    protected OperacionesNoIncluidas operacionesNoIncluidas;
    @XmlElement(name = "operaciones_condicionadas")
    protected OperacionesCondicionadas operacionesCondicionadas;
    @XmlElement(name = "detalle_incremento_decremento")
    protected DetalleIncrementoDecremento detalleIncrementoDecremento;
    // Only codigo and descripcion are marked required. Every value, including precio, total and
    // variacion, is kept exactly as written in the XML, so any calculation needs the caller to
    // parse it first.
    @XmlAttribute(required = true)
    protected String codigo;
    @XmlAttribute(required = true)
    protected String descripcion;
    @XmlAttribute
    protected String unidades;
    @XmlAttribute
    protected String precio;
    @XmlAttribute
    protected String total;
    // The explicit name maps the XML attribute descuento_exp to the camel-case field. Changing the
    // string changes which attribute is read and written.
    @XmlAttribute(name = "descuento_exp")
    protected String descuentoExp;
    @XmlAttribute
    protected String variacion;

    // These accessors just pass values through. JAXB bypasses them under field access, so logic
    // added here would not run during unmarshalling or marshalling.
    public CupisAsociadas getCupisAsociadas() {
        return this.cupisAsociadas;
    }

    public void setCupisAsociadas(CupisAsociadas cupisAsociadas) {
        this.cupisAsociadas = cupisAsociadas;
    }

    public OperacionesIncluidas getOperacionesIncluidas() {
        return this.operacionesIncluidas;
    }

    public void setOperacionesIncluidas(OperacionesIncluidas operacionesIncluidas) {
        this.operacionesIncluidas = operacionesIncluidas;
    }

    public OperacionesNoIncluidas getOperacionesNoIncluidas() {
        return this.operacionesNoIncluidas;
    }

    public void setOperacionesNoIncluidas(OperacionesNoIncluidas operacionesNoIncluidas) {
        this.operacionesNoIncluidas = operacionesNoIncluidas;
    }

    public OperacionesCondicionadas getOperacionesCondicionadas() {
        return this.operacionesCondicionadas;
    }

    public void setOperacionesCondicionadas(OperacionesCondicionadas operacionesCondicionadas) {
        this.operacionesCondicionadas = operacionesCondicionadas;
    }

    public DetalleIncrementoDecremento getDetalleIncrementoDecremento() {
        return this.detalleIncrementoDecremento;
    }

    public void setDetalleIncrementoDecremento(DetalleIncrementoDecremento detalleIncrementoDecremento) {
        this.detalleIncrementoDecremento = detalleIncrementoDecremento;
    }

    public String getCodigo() {
        return this.codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescripcion() {
        return this.descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getUnidades() {
        return this.unidades;
    }

    public void setUnidades(String unidades) {
        this.unidades = unidades;
    }

    public String getPrecio() {
        return this.precio;
    }

    public void setPrecio(String precio) {
        this.precio = precio;
    }

    public String getTotal() {
        return this.total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getDescuentoExp() {
        return this.descuentoExp;
    }

    public void setDescuentoExp(String descuentoExp) {
        this.descuentoExp = descuentoExp;
    }

    public String getVariacion() {
        return this.variacion;
    }

    public void setVariacion(String variacion) {
        this.variacion = variacion;
    }

    // Anonymous nested type for the cupis_asociadas element. It holds a list of numero_breve
    // children that is marked required, and each child carries a valor attribute.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "numeroBreve"
    })
    public static class CupisAsociadas {

        @XmlElement(name = "numero_breve", required = true)
        protected List<NumeroBreve> numeroBreve;

        // Creates the list on the first call and returns the live list. An input without
        // numero_breve therefore reads as empty rather than null, and because there is no setter,
        // callers add entries through this list.
        public List<NumeroBreve> getNumeroBreve() {
            if (this.numeroBreve == null) {
                this.numeroBreve = new ArrayList<NumeroBreve>();
            }
            return this.numeroBreve;
        }

        // Attribute-only type whose single value is valor. It has no element content.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class NumeroBreve {

            @XmlAttribute
            protected String valor;

            public String getValor() {
                return this.valor;
            }

            public void setValor(String valor) {
                this.valor = valor;
            }
        }
    }
}
