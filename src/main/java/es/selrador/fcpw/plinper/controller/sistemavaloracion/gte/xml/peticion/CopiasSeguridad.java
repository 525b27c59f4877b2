package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.peticion;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Maps <copias_seguridad>. propOrder must list every element-bound field, and valoracion is the
 * only one; the rest are attributes, which propOrder does not cover. A new unannotated field
 * becomes an element and must be added here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "valoracion"
})
@XmlRootElement(name = "copias_seguridad")
public class CopiasSeguridad {

    // Unannotated, so each item becomes a repeated <valoracion> child element. It stays null when
    // the input has none, so read it through getValoracion.
    protected List<Valoracion> valoracion;
    // required only shapes a generated schema; plain unmarshalling leaves a missing operacion or
    // ruta_gtb null.
    @XmlAttribute(required = true)
    protected String operacion;
    @XmlAttribute(name = "ruta_gtb", required = true)
    protected String rutaGtb;
    @XmlAttribute(name = "ruta_val")
    protected String rutaVal;
    // Attributes without an explicit name (renombrar, todas, sobrescribir, informes, imagenes)
    // take the field name, so renaming these fields changes the XML.
    @XmlAttribute
    protected String renombrar;
    @XmlAttribute(name = "eliminar_valoraciones")
    protected String eliminarValoraciones;
    @XmlAttribute
    protected String todas;
    // Dates and flags are kept as raw strings; no format is checked during binding.
    @XmlAttribute(name = "fecha_ini")
    protected String fechaIni;
    @XmlAttribute(name = "fecha_fin")
    protected String fechaFin;
    @XmlAttribute
    protected String sobrescribir;
    @XmlAttribute
    protected String informes;
    @XmlAttribute
    protected String imagenes;

    /**
     * Gets the value of the valoracion property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to
     * the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for
     * the valoracion property.
     * </p>
     * <p>
     * For example, to add a new item, do as follows:
     * </p>
     *
     * <pre>
     *    getValoracion().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Valoracion }
     * </p>
     * 
     *
     */
    public List<Valoracion> getValoracion() {
        // Created on first access so callers always get a list to add to. With no setter, this is
        // the only way to fill it before marshalling.
        if (valoracion == null) {
            valoracion = new ArrayList<Valoracion>();
        }
        return this.valoracion;
    }

    /**
     * @return the operacion
     */
    public String getOperacion() {
        return operacion;
    }

    /**
     * @param operacion the operacion to set
     */
    public void setOperacion(String operacion) {
        this.operacion = operacion;
    }

    /**
     * @return the rutaGtb
     */
    public String getRutaGtb() {
        return rutaGtb;
    }

    /**
     * @param rutaGtb the rutaGtb to set
     */
    public void setRutaGtb(String rutaGtb) {
        this.rutaGtb = rutaGtb;
    }

    /**
     * @return the rutaVal
     */
    public String getRutaVal() {
        return rutaVal;
    }

    /**
     * @param rutaVal the rutaVal to set
     */
    public void setRutaVal(String rutaVal) {
        this.rutaVal = rutaVal;
    }

    /**
     * @return the renombrar
     */
    public String getRenombrar() {
        return renombrar;
    }

    /**
     * @param renombrar the renombrar to set
     */
    public void setRenombrar(String renombrar) {
        this.renombrar = renombrar;
    }

    /**
     * @return the eliminarValoraciones
     */
    public String getEliminarValoraciones() {
        return eliminarValoraciones;
    }

    /**
     * @param eliminarValoraciones the eliminarValoraciones to set
     */
    public void setEliminarValoraciones(String eliminarValoraciones) {
        this.eliminarValoraciones = eliminarValoraciones;
    }

    /**
     * @return the todas
     */
    public String getTodas() {
        return todas;
    }

    /**
     * @param todas the todas to set
     */
    public void setTodas(String todas) {
        this.todas = todas;
    }

    /**
     * @return the fechaIni
     */
    public String getFechaIni() {
        return fechaIni;
    }

    /**
     * @param fechaIni the fechaIni to set
     */
    public void setFechaIni(String fechaIni) {
        this.fechaIni = fechaIni;
    }

    /**
     * @return the fechaFin
     */
    public String getFechaFin() {
        return fechaFin;
    }

    /**
     * @param fechaFin the fechaFin to set
     */
    public void setFechaFin(String fechaFin) {
        this.fechaFin = fechaFin;
    }

    /**
     * @return the sobrescribir
     */
    public String getSobrescribir() {
        return sobrescribir;
    }

    /**
     * @param sobrescribir the sobrescribir to set
     */
    public void setSobrescribir(String sobrescribir) {
        this.sobrescribir = sobrescribir;
    }

    /**
     * @return the informes
     */
    public String getInformes() {
        return informes;
    }

    /**
     * @param informes the informes to set
     */
    public void setInformes(String informes) {
        this.informes = informes;
    }

    /**
     * @return the imagenes
     */
    public String getImagenes() {
        return imagenes;
    }

    /**
     * @param imagenes the imagenes to set
     */
    public void setImagenes(String imagenes) {
        this.imagenes = imagenes;
    }

}
