/*
 * Carries one credit-consumption record as flat values: the intervention code and type, the
 * gabinete as text, the account type as a string, the date, a TipoFuncionalidad concept, a
 * description, the credits and the creator. The all-arguments constructor turns the
 * Gabinete.TipoCuenta enum into its name. Instances can also be built empty and filled through the
 * setters. The Calendar is kept and returned as the same mutable instance, so changing a getter's
 * result changes this record.
 */
package es.selrador.fcpw.plinper.model.control.creditos.service;

import es.selrador.fcpw.plinper.model.control.creditos.TipoFuncionalidad;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;

import java.util.Calendar;

public class CustomConsumo {

    private Long id;

    /**
     * Held as text rather than as a reference to another object.
     */
    private String codigoIntervencion;

    private TipoIntervencion tipoIntervencion;

    /**
     * A String here, not the Gabinete entity that the constructor's cuenta parameter belongs to.
     */
    private String gabinete;

    /**
     * Holds Gabinete.TipoCuenta.name(), but setTipoCuenta accepts any string without checking that
     * it names a constant.
     */
    private String tipoCuenta;

    private Calendar fecha;

    private TipoFuncionalidad concepto;

    private String descripcion;

    /**
     * Primitive int, so it defaults to 0 and cannot represent an unknown amount.
     */
    private int creditos;

    private String creadaPor;
    
    
    /**
     * With this constructor every reference field starts null and creditos starts at 0 until the
     * setters fill them.
     */
    public CustomConsumo() {
    	
    }

    /**
     * Arguments are positional, and gabinete, descripcion and creadaPor are all Strings, so
     * swapping two of them still compiles.
     */
    public CustomConsumo(Long id, String codigoIntervencion, TipoIntervencion tipoIntervencion,
                         String gabinete, Gabinete.TipoCuenta cuenta,
                         Calendar fecha, TipoFuncionalidad concepto,
                         String descripcion, int creditos, String creadaPor) {

        this.id = id;
        this.codigoIntervencion = codigoIntervencion;
        this.tipoIntervencion = tipoIntervencion;
        this.gabinete = gabinete;
        // Stores the constant's name, or null when no account type is given.
        this.tipoCuenta = cuenta != null ? cuenta.name() : null;
        this.fecha = fecha;
        this.concepto = concepto;
        this.descripcion = descripcion;
        this.creditos = creditos;
        this.creadaPor = creadaPor;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCodigoIntervencion() {
        return codigoIntervencion;
    }

    public void setCodigoIntervencion(String codigoIntervencion) {
        this.codigoIntervencion = codigoIntervencion;
    }

    public TipoIntervencion getTipoIntervencion() {
        return tipoIntervencion;
    }

    public void setTipoIntervencion(TipoIntervencion tipoIntervencion) {
        this.tipoIntervencion = tipoIntervencion;
    }

    public String getGabinete() {
        return gabinete;
    }

    public void setGabinete(String gabinete) {
        this.gabinete = gabinete;
    }

    public String getTipoCuenta() {
        return tipoCuenta;
    }

    public void setTipoCuenta(String tipoCuenta) {
        this.tipoCuenta = tipoCuenta;
    }

    public Calendar getFecha() {
        return fecha;
    }

    public void setFecha(Calendar fecha) {
        this.fecha = fecha;
    }

    public TipoFuncionalidad getConcepto() {
        return concepto;
    }

    public void setConcepto(TipoFuncionalidad concepto) {
        this.concepto = concepto;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public int getCreditos() {
        return creditos;
    }

    public void setCreditos(int creditos) {
        this.creditos = creditos;
    }

    public String getCreadaPor() {
        return creadaPor;
    }

    public void setCreadaPor(String creadaPor) {
        this.creadaPor = creadaPor;
    }
}
