/*
 * Binds one pintura element that has attributes only and no child content. numero_breve and
 * descripcion are marked required; the material, tiempo, total and variacion values are optional
 * and read as null when absent. Every value is stored as the exact string from the XML, and the
 * class holds no logic beyond accessors, which JAXB bypasses under field access.
 */
package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "pintura")
public class Pintura {

    /**
     * Here numero_breve is a plain attribute string. In Operacion.CupisAsociadas the same name is
     * a repeated child element.
     */
    @XmlAttribute(name = "numero_breve", required = true)
    protected String numeroBreve;
    @XmlAttribute(required = true)
    protected String descripcion;
    /**
     * The material and tiempo values each have their own descuento attribute. The class does not
     * compute total from them or check that they agree; it stores what the XML holds.
     */
    @XmlAttribute(name = "material_precio")
    protected String materialPrecio;
    @XmlAttribute(name = "material_descuento")
    protected String materialDescuento;
    @XmlAttribute
    protected String tiempo;
    @XmlAttribute(name = "tiempo_descuento")
    protected String tiempoDescuento;
    @XmlAttribute
    protected String total;
    @XmlAttribute
    protected String variacion;

    public String getNumeroBreve() {
        return this.numeroBreve;
    }

    public void setNumeroBreve(String numeroBreve) {
        this.numeroBreve = numeroBreve;
    }

    public String getDescripcion() {
        return this.descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getMaterialPrecio() {
        return this.materialPrecio;
    }

    public void setMaterialPrecio(String materialPrecio) {
        this.materialPrecio = materialPrecio;
    }

    public String getMaterialDescuento() {
        return this.materialDescuento;
    }

    public void setMaterialDescuento(String materialDescuento) {
        this.materialDescuento = materialDescuento;
    }

    public String getTiempo() {
        return this.tiempo;
    }

    public void setTiempo(String tiempo) {
        this.tiempo = tiempo;
    }

    public String getTiempoDescuento() {
        return this.tiempoDescuento;
    }

    public void setTiempoDescuento(String tiempoDescuento) {
        this.tiempoDescuento = tiempoDescuento;
    }

    public String getTotal() {
        return this.total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getVariacion() {
        return this.variacion;
    }

    public void setVariacion(String variacion) {
        this.variacion = variacion;
    }
}
