/*
 * Stores one audit record about an entry of an intervention, either a visit or an advance as given
 * by tipoEntrada. It records who made the change, when, whether it was a creation or a deletion,
 * the entry's id and a JSON text of the changes. The audited object is not linked by a relation:
 * idEntrada and tipoEntrada together locate it. The field entidad is an in-memory slot for that
 * object which JPA does not persist, and it is the only use of the type parameter T.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import es.selrador.fcpw.plinper.model.control.personal.Personal;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(schema = "expedientes" , name = "auditoria_entradas_intervencion")
public class AuditoriaEntradasIntervencion<T> implements Serializable {

	/**
	 * Persisted by constant name through EnumType.STRING, so reordering the constants is harmless
	 * but renaming one leaves existing rows unreadable.
	 */
	public static enum TipoEntradaIntervencion{ VISITA, AVANCE}

    /**
     * Filled by the database identity column on insert; null until the entity has been persisted.
     */
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Id
	private Long id;

	@ManyToOne
	@JoinColumn(name = "intervencion_id")
	private Intervencion intervencion;

	@ManyToOne
	@JoinColumn(name = "personal_id")
	private Personal personal;

	@Temporal(TemporalType.TIMESTAMP)
	private Calendar fecha;

	/**
	 * Primitive flags start false, so a record marks a creation or a deletion only when a caller
	 * sets one explicitly.
	 */
	private boolean creacion = false;
	private boolean borrado = false;

	@Column(name = "tipo_entrada")
	@Enumerated(EnumType.STRING)
	private TipoEntradaIntervencion tipoEntrada;

	/**
	 * Plain number rather than a relation, so no foreign key ties it to the audited row; it only
	 * has meaning when read together with tipoEntrada.
	 */
	@Column(name = "id_entrada")
	private Long idEntrada; //Id de la entrada

    // The JSON snapshot of a visita or avance is longer than the default varchar(255)
    @Column(name = "cambios_json", columnDefinition = "text")
    private String cambiosJson;

    /**
     * T is chosen by the caller and never stored, so on an entity loaded from the database this
     * stays null until set.
     */
    @Transient
    private T entidad;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Intervencion getIntervencion() {
        return intervencion;
    }

    public void setIntervencion(Intervencion intervencion) {
        this.intervencion = intervencion;
    }

    public Personal getPersonal() {
        return personal;
    }

    public void setPersonal(Personal personal) {
        this.personal = personal;
    }

    public Calendar getFecha() {
        return fecha;
    }

    public void setFecha(Calendar fecha) {
        this.fecha = fecha;
    }

    public boolean getCreacion() {
        return creacion;
    }

    public void setCreacion(boolean creacion) {
        this.creacion = creacion;
    }

    public boolean getBorrado() {
        return borrado;
    }

    public void setBorrado(boolean borrado) {
        this.borrado = borrado;
    }

    public TipoEntradaIntervencion getTipoEntrada() {
        return tipoEntrada;
    }

    public void setTipoEntrada(TipoEntradaIntervencion tipoEntrada) {
        this.tipoEntrada = tipoEntrada;
    }

    public Long getIdEntrada() {
        return idEntrada;
    }

    public void setIdEntrada(Long idEntrada) {
        this.idEntrada = idEntrada;
    }

    public String getCambiosJson() {
        return cambiosJson;
    }

    public void setCambiosJson(String cambiosJson) {
        this.cambiosJson = cambiosJson;
    }

    public T getEntidad() {
        return entidad;
    }

    public void setEntidad(T entidad) {
        this.entidad = entidad;
    }

    /**
     * Yields "[name-dd/MM/yyyy]", then the JSON on its own line and a trailing newline; the time
     * of day held in fecha is dropped. Both personal and fecha must be non-null, or a
     * NullPointerException is thrown.
     */
    @Override
    public String toString(){
        return "[" + personal.getNombre() + "-" + new SimpleDateFormat("dd/MM/yyyy").format(fecha.getTime()) + "]\n" + cambiosJson + "\n";
    }

}
