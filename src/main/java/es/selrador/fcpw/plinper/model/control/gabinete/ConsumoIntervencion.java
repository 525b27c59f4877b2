/*
 * Records one consumption of credits by a Gabinete, stored in control.gabinete_consumo_paquetes.
 * Each row holds the amount, the creation time, the related Intervencion, the Personal who created
 * it and a free-text description. The two public constructors differ only in which concept they
 * fill: one sets concepto (a TipoFuncionalidad) and the other sets conceptoFuncionalidad (a
 * TipoConceptoFuncionalidad), so a row built through either one leaves the other concept null.
 * Both chain to the no-argument constructor, which a persistence provider also needs in order to
 * create loaded instances.
 */
package es.selrador.fcpw.plinper.model.control.gabinete;

import es.selrador.fcpw.plinper.model.control.creditos.TipoConceptoFuncionalidad;
import es.selrador.fcpw.plinper.model.control.creditos.TipoFuncionalidad;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table (schema = "control", name = "gabinete_consumo_paquetes")
public class ConsumoIntervencion {

    private ConsumoIntervencion() {
        // Do nothing
    }

    // The observaciones argument is stored as descripcion. creditos is taken as given, with no
    // check on its sign or range, and fecha is kept as the same Calendar object the caller passed.
    public ConsumoIntervencion(final int creditos, final Calendar fecha, final Intervencion intervencion, final TipoFuncionalidad concepto,
                               final String observaciones, final Gabinete gabinete, final Personal usuario) {
        this();
        this.creditos = creditos;
        this.fecha = fecha;
        this.intervencion = intervencion;
        this.gabinete = gabinete;
        this.concepto = concepto;
        this.descripcion = observaciones;
        this.creadaPor = usuario;
    }

    public ConsumoIntervencion(final int creditos, final Calendar fecha, final Intervencion intervencion,
                               final TipoConceptoFuncionalidad conceptoFuncionalidad,
                               final String observaciones, final Gabinete gabinete, final Personal usuario) {
        this();
        this.creditos = creditos;
        this.fecha = fecha;
        this.intervencion = intervencion;
        this.gabinete = gabinete;
        this.conceptoFuncionalidad = conceptoFuncionalidad;
        this.descripcion = observaciones;
        this.creadaPor = usuario;
    }

    @Id
    @GeneratedValue (strategy = GenerationType.IDENTITY)
    private Long id;

    // No @Column is given, so this field maps to a column named after it, creditos. The same holds
    // for descripcion and concepto.
    private int creditos;

    @Column (name = "fecha_creacion")
    @Temporal (value = TemporalType.TIMESTAMP)
    private Calendar fecha;

    // Intervencion, gabinete and creadaPor are lazily loaded. Reading them from a detached
    // instance only works if they were loaded while the persistence context was still open.
    @ManyToOne (fetch = FetchType.LAZY)
    @JoinColumn (name = "intervencion_id")
    private Intervencion intervencion;

    @ManyToOne (fetch = FetchType.LAZY)
    @JoinColumn (name = "gabinete_id")
    private Gabinete gabinete;

    // Stored by enum constant name, as concepto also is, so renaming a constant stops existing
    // rows from loading.
    @Enumerated (value = EnumType.STRING)
    @Column (name = "concepto_funcionalidad")
    private TipoConceptoFuncionalidad conceptoFuncionalidad;

    private String descripcion;

    @ManyToOne (fetch = FetchType.LAZY)
    @JoinColumn (name = "creador_id")
    private Personal creadaPor;

    @Enumerated (value = EnumType.STRING)
    private TipoFuncionalidad concepto;

    public Long getId() {
        return id;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public Intervencion getIntervencion() {
        return intervencion;
    }

    public void setIntervencion(final Intervencion intervencion) {
        this.intervencion = intervencion;
    }

    public Gabinete getGabinete() {
        return gabinete;
    }

    public void setGabinete(final Gabinete gabinete) {
        this.gabinete = gabinete;
    }

    public Calendar getFecha() {
        return fecha;
    }

    public void setFecha(final Calendar fecha) {
        this.fecha = fecha;
    }

    public Personal getCreadaPor() {
        return creadaPor;
    }

    public void setCreadaPor(final Personal creadaPor) {
        this.creadaPor = creadaPor;
    }

    public TipoFuncionalidad getConcepto() {
        return concepto;
    }

    public void setConcepto(final TipoFuncionalidad tipoFuncionalidad) {
        this.concepto = tipoFuncionalidad;
    }

    public TipoConceptoFuncionalidad getConceptoFuncionalidad() {
        return conceptoFuncionalidad;
    }

    public void setConceptoFuncionalidad(final TipoConceptoFuncionalidad conceptoFuncionalidad) {
        this.conceptoFuncionalidad = conceptoFuncionalidad;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(final String descripcion) {
        this.descripcion = descripcion;
    }

    public int getCreditos() {
        return creditos;
    }

    public void setCreditos(final int creditos) {
        this.creditos = creditos;
    }
}
