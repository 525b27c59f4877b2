/*
 * JPA entity for one visit within an Intervencion, stored in the expedientes.visita table with its
 * schedule, state, destination, assigned Personal, Taller, address, location, photos and
 * notifications. The @Transient fields (send state, next-visit data, video session) are never
 * persisted and live only on the in-memory instance. consolidar() prunes the fields that do not
 * fit the chosen Destino. getClearVisita() builds a small detached graph holding only ids and a
 * few descriptive values. The copy constructor shares every reference with its source rather than
 * copying it.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import es.selrador.fcpw.plinper.model.comun.Direccion;
import es.selrador.fcpw.plinper.model.comun.Localizacion;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.SesionVideoperitacion;
import es.selrador.fcpw.plinper.model.maestras.taller.Taller;
import es.selrador.fcpw.plinper.util.model.EntidadBasica;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.apache.commons.io.FilenameUtils;
import org.hibernate.annotations.BatchSize;

/**
 * Hibernate batch-fetches uninitialized Visita proxies up to 20 at a time, which cuts the number
 * of queries when many visits are loaded lazily.
 */
@Entity
@Table(name="visita", schema="expedientes")
@BatchSize(size=20)
public class Visita implements Serializable, EntidadBasica {

    @Column(name="hora_fijada")
    private boolean horaFijada = false;

    private boolean nueva = true;

    private boolean ficticia = false;

    /**
     * Not persisted, so every instance, including one loaded from the database, starts at
     * EN_PROCESO until setEstadoEnvio changes it.
     */
    @Transient
    private EstadoEnvio estadoEnvio = EstadoEnvio.EN_PROCESO;

    /**
     * Lazy, so the Intervencion is only read on first access; getPathFotografias and
     * getClearVisita both walk through it.
     */
    @ManyToOne(fetch=FetchType.LAZY)
    @JoinColumn(name="intervencion_id")
    private Intervencion intervencion;

    @Temporal(TemporalType.TIMESTAMP)
    private Calendar fecha;

    @Enumerated(EnumType.STRING)
    private Estado estado;

    @Enumerated(EnumType.STRING)
    private Destino destino;

    @ManyToOne
    @JoinColumn(name="pto_asignado")
    private Personal peritoAsignado;

    @ManyToOne
    @JoinColumn(name="taller_id")
    private Taller taller;

    /**
     * The database identity column assigns the id, so it stays null until the row is inserted;
     * isIgual depends on this value.
     */
    @GeneratedValue(strategy=GenerationType.IDENTITY)
    @Id
    private Long id;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name="fecha_realizada")
    private Calendar fechaRealizada;

    @Column(name="km_reales")
    private BigDecimal kmReales;

    @Column(name="km_teoricos")
    private BigDecimal kmTeoricos;

    private String motivo;

    private String observaciones;

    @OneToOne(fetch=FetchType.LAZY)
    @JoinColumn(name="avance_id")
    private Avance avance;

    /**
     * Embedded columns live in the visita row itself; consolidar nulls this for any Destino other
     * than EN_LOCAL.
     */
    @Embedded
    private Localizacion localizacion;

    @Embedded
    private Direccion direccion;

    /**
     * Not persisted, and it carries no relation to fecha; proximaVisitaConHora beside it is
     * likewise held only in memory.
     */
    @Transient
    private Calendar proximaVisita;

    @Transient
    private boolean proximaVisitaConHora;

    /**
     * Cascade ALL pushes persist, merge and remove on a visit to its photos, which are ordered by
     * their orde property and batch-loaded 20 at a time.
     */
    @OneToMany(cascade=CascadeType.ALL, fetch=FetchType.LAZY, mappedBy = "visita")
    @OrderBy("orde ASC")
    @BatchSize(size=20)
    private List<Fotografia> fotografias;

    /**
     * mappedBy means the Notificacion side owns the join column, and with no cascade,
     * notifications are saved separately.
     */
    @OneToMany(mappedBy="visita")
    private List<Notificacion> notificaciones;

    /**
     * Stored as the enum constant name, so renaming a TipoMedioPeritacion constant changes what is
     * read from and written to medio_peritacion.
     */
    @Column(name="medio_peritacion")
    @Enumerated(EnumType.STRING)
    private TipoMedioPeritacion medioPeritacion;

    @Transient
    private SesionVideoperitacion sesionVideoperitacion;

    public Visita() {
    }

    /**
     * id, fotografias, notificaciones, direccion and localizacion are left null here; estadoEnvio
     * keeps its EN_PROCESO default.
     */
    public Visita(final Intervencion intervencion, final Calendar fecha,
        final boolean horaFijada, final Estado estado, final Destino destino,
        final Personal peritoAsignado, final Taller taller,
        final boolean nueva, final boolean ficticia) {
        super();
        this.intervencion = intervencion;
        this.fecha = fecha;
        this.horaFijada = horaFijada;
        this.estado = estado;
        this.destino = destino;
        this.peritoAsignado = peritoAsignado;
        this.taller = taller;
        this.nueva = nueva;
        this.ficticia = ficticia;
    }

    /**
     * Shallow copy: the lists, Calendars, embedded objects and related entities are the source's
     * own instances, so changing them through the copy also changes the source. estadoEnvio is not
     * copied and resets to EN_PROCESO.
     */
    public Visita(final Visita visita) {
        this.id = visita.id;
        this.intervencion = visita.intervencion;
        this.fecha = visita.fecha;
        this.horaFijada = visita.horaFijada;
        this.fechaRealizada = visita.fechaRealizada;
        this.estado = visita.estado;
        this.destino = visita.destino;
        this.kmReales = visita.kmReales;
        this.kmTeoricos = visita.kmTeoricos;
        this.motivo = visita.motivo;
        this.observaciones = visita.observaciones;
        this.avance = visita.avance;
        this.peritoAsignado = visita.peritoAsignado;
        this.taller = visita.taller;
        this.localizacion = visita.localizacion;
        this.direccion = visita.direccion;
        this.proximaVisita = visita.proximaVisita;
        this.proximaVisitaConHora = visita.proximaVisitaConHora;
        this.nueva = visita.nueva;
        this.ficticia = visita.ficticia;
        this.fotografias = visita.fotografias;
        this.notificaciones = visita.notificaciones;
        // After this constructor, direccion and localizacion are non-null even when the source had
        // them null, because fresh empty instances are put in their place.
        if (this.direccion == null){
            this.direccion = new Direccion();
        }
        if (this.localizacion == null){
            this.localizacion = new Localizacion();
        }
        this.medioPeritacion = visita.medioPeritacion;
        this.sesionVideoperitacion = visita.sesionVideoperitacion;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public Intervencion getIntervencion() {
        return this.intervencion;
    }

    public void setIntervencion(final Intervencion intervencion) {
        this.intervencion = intervencion;
    }

    public Calendar getFecha() {
        return this.fecha;
    }

    public Estado getEstado() {
        return this.estado;
    }

    public void setEstado(final Estado estado) {
        this.estado = estado;
    }

    public BigDecimal getKmReales() {
        return this.kmReales;
    }

    public void setKmReales(final BigDecimal kmReales) {
        this.kmReales = kmReales;
    }

    public BigDecimal getKmTeoricos() {
        return this.kmTeoricos;
    }

    public void setKmTeoricos(final BigDecimal kmTeoricos) {
        this.kmTeoricos = kmTeoricos;
    }

    public String getMotivo() {
        return this.motivo;
    }

    public void setMotivo(final String motivo) {
        this.motivo = motivo;
    }

    public String getObservaciones() {
        return this.observaciones;
    }

    public void setObservaciones(final String observaciones) {
        this.observaciones = observaciones;
    }

    public Taller getTaller() {
        return this.taller;
    }

    public void setTaller(final Taller taller) {
        this.taller = taller;
    }

    public Localizacion getLocalizacion() {
        return this.localizacion;
    }

    public void setLocalizacion(final Localizacion localizacion) {
        this.localizacion = localizacion;
    }

    public Direccion getDireccion() {
        return this.direccion;
    }

    public void setDireccion(final Direccion direccion) {
        this.direccion = direccion;
    }

    public Destino getDestino() {
        return this.destino;
    }

    public void setDestino(final Destino destino) {
        this.destino = destino;
    }

    public Avance getAvance() {
        return this.avance;
    }

    public void setAvance(final Avance avance) {
        this.avance = avance;
    }

    public Personal getPeritoAsignado() {
        return this.peritoAsignado;
    }

    public void setPeritoAsignado(final Personal peritoAsignado) {
        this.peritoAsignado = peritoAsignado;
    }

    public boolean isNueva() {
        return this.nueva;
    }

    public void setNueva(final boolean nueva) {
        this.nueva = nueva;
    }

    public List<Fotografia> getFotografias() {
        return this.fotografias;
    }

    public void setFotografias(final List<Fotografia> fotografias) {
        this.fotografias = fotografias;
    }

    public Calendar getProximaVisita() {
        return this.proximaVisita;
    }

    public void setProximaVisita(final Calendar proximaVisita) {
        this.proximaVisita = proximaVisita;
    }

    public boolean isProximaVisitaConHora() {
        return this.proximaVisitaConHora;
    }

    public void setProximaVisitaConHora(final boolean proximaVisitaConHora) {
        this.proximaVisitaConHora = proximaVisitaConHora;
    }

    public Calendar getFechaRealizada() {
        return this.fechaRealizada;
    }

    public void setFechaRealizada(final Calendar fechaRealizada) {
        this.fechaRealizada = fechaRealizada;
    }

    public boolean getFicticia() {
        return this.ficticia;
    }

    public void setFicticia(final boolean ficticia) {
        this.ficticia = ficticia;
    }

    public void setFecha(final Calendar fecha) {
        this.fecha = fecha;
    }

    public List<Notificacion> getNotificaciones() {
        return this.notificaciones;
    }

    public void setNotificaciones(final List<Notificacion> notificaciones) {
        this.notificaciones = notificaciones;
    }

    public boolean isHoraFijada() {
        return this.horaFijada;
    }

    public void setHoraFijada(final boolean horaFijada) {
        this.horaFijada = horaFijada;
    }

    public TipoMedioPeritacion getMedioPeritacion() {
        return medioPeritacion;
    }

    public void setMedioPeritacion(final TipoMedioPeritacion medioPeritacion) {
        this.medioPeritacion = medioPeritacion;
    }

    /**
     * Calling equals on the constant makes a null medioPeritacion yield false instead of throwing.
     */
    public boolean isTeleperitacion() {
        return TipoMedioPeritacion.TELEPERITACION.equals(this.medioPeritacion);
    }

    public SesionVideoperitacion getSesionVideoperitacion() {
        return sesionVideoperitacion;
    }

    public void setSesionVideoperitacion(final SesionVideoperitacion sesionVideoperitacion) {
        this.sesionVideoperitacion = sesionVideoperitacion;
    }

    /**
     * Normalizes the entity for its destination. A perito with a null id is dropped, so only an
     * assigned Personal that has an id is kept. For EN_LOCAL the address is consolidated and the
     * taller is cleared. For EN_TALLER, and also for a null destino, the else branch clears
     * localizacion and direccion but keeps the taller.
     */
    @Transient
    public void consolidar() {
        if (this.getPeritoAsignado() != null && this.getPeritoAsignado().getId() == null) {
            this.peritoAsignado = null;
        }

        if (this.destino == Destino.EN_LOCAL) {
            if (this.direccion != null) {
                this.direccion.consolidar();
            }
            this.taller = null;
        } else {
            this.localizacion = null;
            this.direccion = null;
        }
    }

    /**
     * Returns false when no perito is assigned; otherwise the ids are compared as primitive longs,
     * so a perito with id 42L matches an argument of 42.
     */
    @Transient
    public boolean asignadaA(final long pertioId) {
        return this.peritoAsignado != null
            && this.peritoAsignado.getId().longValue() == pertioId;
    }

    /**
     * Builds fotos/gabineteId/intervencionId/visitaId/ with a trailing separator. separatorsToUnix
     * turns any backslash into a forward slash, so gabinete 3, intervencion 15 and visita 200 give
     * fotos/3/15/200/ on every OS. The visit, its Intervencion, the Expediente and the gabinete
     * must all be non-null.
     */
    @Transient
    public static String getPathFotografias(final Visita visita) {
        return FilenameUtils.separatorsToUnix("fotos" + File.separator
            + visita.getIntervencion().getExpediente().getGabinete().getId()
            + File.separator + visita.getIntervencion().getId()
            + File.separator + visita.getId() + File.separator);
    }

    /**
     * For EN_LOCAL the answer is the visit's own localizacion cubierta flag, or false when it has
     * no localizacion. For any other destino, including null, it reads the taller's localizacion,
     * giving false when either the taller or that localizacion is missing.
     */
    @Transient
    public boolean getLocalizada() {
        if (this.destino == Destino.EN_LOCAL) {
            return this.localizacion != null ? this.localizacion.getCubierta()
                : false;
        } else {
            return this.taller == null || this.taller.getLocalizacion() == null ? false
                : this.taller.getLocalizacion().getCubierta();
        }
    }

    /**
     * Persisted by name through EnumType.STRING, so the constant names themselves are the stored
     * values.
     */
    public enum Estado {
        PENDIENTE, REALIZADA, FALLIDA, ANULADA;
    }

    public enum Destino {
        EN_TALLER, EN_LOCAL;
    }

    public void setEstadoEnvio(final EstadoEnvio estadoEnvio) {
        this.estadoEnvio = estadoEnvio;
    }

    public EstadoEnvio getEstadoEnvio(){
        return this.estadoEnvio;
    }

    /**
     * Used only by the transient estadoEnvio field and never written to the database.
     */
    public static enum EstadoEnvio {
        EN_PROCESO, PENDIENTE_ENVIO, ENVIADA;
    }

    /**
     * Builds new Visita, Intervencion, Expediente, Siniestro and Personal objects holding only
     * selected values. Direccion, localizacion, riesgo, cliente and compania are shared by
     * reference, not copied. The intervencion, its expediente and peritoAsignado must be non-null,
     * because each is dereferenced without a check.
     */
    @Transient
    public Visita getClearVisita() {
        final Visita clear = new Visita();
        clear.setId(getId());
        clear.setEstado(getEstado());
        clear.setDireccion(getDireccion());
        clear.setLocalizacion(getLocalizacion());
        clear.setMedioPeritacion(getMedioPeritacion());

        final Intervencion clearIntervencion = new Intervencion();
        clearIntervencion.setId(getIntervencion().getId());
        clearIntervencion.setRiesgo(getIntervencion().getRiesgo());

        final Expediente clearExpediente = new Expediente();
        clearExpediente.setId(getIntervencion().getExpediente().getId());
        clearExpediente.setCliente(getIntervencion().getExpediente().getCliente());
        clearExpediente.setCompania(getIntervencion().getExpediente().getCompania());
        // A Siniestro is always attached; when the source has none, this one stays empty and its
        // codigo is never set.
        final Siniestro clearSiniestro = new Siniestro();
        if(getIntervencion().getExpediente().getSiniestro() != null) {
            clearSiniestro.setCodigo(getIntervencion().getExpediente().getSiniestro().getCodigo());
        }
        clearExpediente.setSiniestro(clearSiniestro);
        clearIntervencion.setTipo(getIntervencion().getTipo());
        // ValoracionAutos and OtrasIntervenciones are attached only when the source has them, each
        // reduced to a single field.
        if(getIntervencion().getValoracionAutos() != null) {
            final ValoracionAutos valoracionAutos = new ValoracionAutos();
            valoracionAutos.setTipoGarantia(getIntervencion().getValoracionAutos().getTipoGarantia());
            clearIntervencion.setValoracionAutos(valoracionAutos);
        }
        clearIntervencion.setExpediente(clearExpediente);

        if (getIntervencion().getOtrasIntervenciones() != null) {
            final OtrasIntervenciones clearOtrasIntervenciones = new OtrasIntervenciones();
            clearOtrasIntervenciones.setDescripcionTipoIntervencion(getIntervencion().getOtrasIntervenciones().getDescripcionTipoIntervencion());
            clearIntervencion.setOtrasIntervenciones(clearOtrasIntervenciones);
        }

        // The assigned perito is replaced by a Personal that carries only its id.
        final Personal personalClear = new Personal();
        personalClear.setId(getPeritoAsignado().getId());
        clear.setPeritoAsignado(personalClear);
        clear.setIntervencion(clearIntervencion);

        return clear;

    }

    /**
     * Identity by id only: a non-Visita gives false, two unsaved visits with null ids count as
     * equal, and an unsaved visit never equals a saved one. For example, visits with ids 7 and 7
     * are equal whatever their other fields.
     */
    @Override
    public boolean isIgual(final EntidadBasica entidadBasica) {
        if(!(entidadBasica instanceof Visita)) {
            return false;
        }
        if(this.id == null) {
            if(((Visita) entidadBasica).getId() == null) {
                return true;
            }
            return false;
        }

        return this.id.equals(((Visita) entidadBasica).getId());
    }

    /**
     * A Visita has no name to expose through EntidadBasica, so callers always receive null.
     */
    @Override
    public String getNombre(){
        return null;
    }

}
