/*
 * Binds resumen_final, an attribute-only element with fourteen optional attributes. They cover
 * total_bruto, the descuento pair, base_imponible, the three impuesto values, subtotal, the five
 * franquicia values and total. Every value is a String exactly as in the XML, and none is marked
 * required, so any of them may be null after reading. The class performs no arithmetic and keeps
 * no links between fields. JAXB fills the fields directly under field access, and the accessors
 * only pass values through.
 */
package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "resumen_final")
public class ResumenFinal {

    /**
     * Percentages and amounts are stored independently. For example, descuento_porcentaje and
     * descuento can each be present or null on their own, and setting one never adjusts the other.
     */
    @XmlAttribute(name = "total_bruto")
    protected String totalBruto;
    @XmlAttribute(name = "descuento_porcentaje")
    protected String descuentoPorcentaje;
    @XmlAttribute
    protected String descuento;
    @XmlAttribute(name = "base_imponible")
    protected String baseImponible;
    @XmlAttribute(name = "tipo_impuesto")
    protected String tipoImpuesto;
    @XmlAttribute(name = "impuesto_porcentaje")
    protected String impuestoPorcentaje;
    @XmlAttribute(name = "impuesto_total")
    protected String impuestoTotal;
    @XmlAttribute
    protected String subtotal;
    /**
     * The five franquicia attributes are separate fields. The class neither chooses among fijo,
     * porcentaje, minimo and maximo nor derives franquicia from them.
     */
    @XmlAttribute
    protected String franquicia;
    @XmlAttribute(name = "franquicia_fijo")
    protected String franquiciaFijo;
    @XmlAttribute(name = "franquicia_porcentaje")
    protected String franquiciaPorcentaje;
    @XmlAttribute(name = "franquicia_minimo")
    protected String franquiciaMinimo;
    @XmlAttribute(name = "franquicia_maximo")
    protected String franquiciaMaximo;
    /**
     * total is its own attribute, separate from total_bruto and subtotal. No setter in this class
     * updates another field.
     */
    @XmlAttribute
    protected String total;

    /**
     * JAXB bypasses these accessors under field access, so validation or conversion placed here
     * would not run during unmarshalling or marshalling.
     */
    public String getTotalBruto() {
        return this.totalBruto;
    }

    public void setTotalBruto(String totalBruto) {
        this.totalBruto = totalBruto;
    }

    public String getDescuentoPorcentaje() {
        return this.descuentoPorcentaje;
    }

    public void setDescuentoPorcentaje(String descuentoPorcentaje) {
        this.descuentoPorcentaje = descuentoPorcentaje;
    }

    public String getDescuento() {
        return this.descuento;
    }

    public void setDescuento(String descuento) {
        this.descuento = descuento;
    }

    public String getBaseImponible() {
        return this.baseImponible;
    }

    public void setBaseImponible(String baseImponible) {
        this.baseImponible = baseImponible;
    }

    public String getTipoImpuesto() {
        return this.tipoImpuesto;
    }

    public void setTipoImpuesto(String tipoImpuesto) {
        this.tipoImpuesto = tipoImpuesto;
    }

    public String getImpuestoPorcentaje() {
        return this.impuestoPorcentaje;
    }

    public void setImpuestoPorcentaje(String impuestoPorcentaje) {
        this.impuestoPorcentaje = impuestoPorcentaje;
    }

    public String getImpuestoTotal() {
        return this.impuestoTotal;
    }

    public void setImpuestoTotal(String impuestoTotal) {
        this.impuestoTotal = impuestoTotal;
    }

    public String getSubtotal() {
        return this.subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getFranquicia() {
        return this.franquicia;
    }

    public void setFranquicia(String franquicia) {
        this.franquicia = franquicia;
    }

    public String getFranquiciaFijo() {
        return this.franquiciaFijo;
    }

    public void setFranquiciaFijo(String franquiciaFijo) {
        this.franquiciaFijo = franquiciaFijo;
    }

    public String getFranquiciaPorcentaje() {
        return this.franquiciaPorcentaje;
    }

    public void setFranquiciaPorcentaje(String franquiciaPorcentaje) {
        this.franquiciaPorcentaje = franquiciaPorcentaje;
    }

    public String getFranquiciaMinimo() {
        return this.franquiciaMinimo;
    }

    public void setFranquiciaMinimo(String franquiciaMinimo) {
        this.franquiciaMinimo = franquiciaMinimo;
    }

    public String getFranquiciaMaximo() {
        return this.franquiciaMaximo;
    }

    public void setFranquiciaMaximo(String franquiciaMaximo) {
        this.franquiciaMaximo = franquiciaMaximo;
    }

    public String getTotal() {
        return this.total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
