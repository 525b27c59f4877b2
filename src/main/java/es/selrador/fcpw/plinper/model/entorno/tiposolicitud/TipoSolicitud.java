/*
 * Describes a kind of request as a JPA entity in the entorno.tipo_solicitud table, with an
 * identity-generated id, a lazily loaded Gabinete, a name, an Expediente.Ramo, an incidencia flag
 * and the AccionSolicitud to run. The class only holds mapped state with plain getters and
 * setters, and Hibernate initializes lazy instances of it in batches of up to 20.
 */
package es.selrador.fcpw.plinper.model.entorno.tiposolicitud;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;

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

import org.hibernate.annotations.BatchSize;

@Entity
@Table(schema="entorno", name="tipo_solicitud")
@BatchSize(size=20)
public class TipoSolicitud {

	/**
	 * The database assigns the key on insert, so id stays null on a new instance until it is
	 * persisted and flushed.
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	private Long id;

	/**
	 * Fetched lazily through gabinete_id, so reading its fields outside an open persistence
	 * session can fail on the uninitialized proxy.
	 */
	@JoinColumn(name="gabinete_id")
	@ManyToOne(fetch=FetchType.LAZY)
	private Gabinete gabinete;

	private String nombre;

	/**
	 * Stored as the constant's name, so renaming a Ramo constant leaves existing rows unreadable.
	 */
	@Enumerated(EnumType.STRING)
	private Expediente.Ramo ramo;

	private boolean incidencia;

	/**
	 * Also stored by name, in accion_solicitud, so the same renaming rule applies as for ramo.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "accion_solicitud")
	private AccionSolicitud accionSolicitud;


	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Gabinete getGabinete() {
		return gabinete;
	}

	public void setGabinete(Gabinete gabinete) {
		this.gabinete = gabinete;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public Expediente.Ramo getRamo() {
		return ramo;
	}

	public void setRamo(Expediente.Ramo ramo) {
		this.ramo = ramo;
	}

	public boolean isIncidencia() {
		return incidencia;
	}

	public void setIncidencia(boolean incidencia) {
		this.incidencia = incidencia;
	}

	public AccionSolicitud getAccionSolicitud() {
		return accionSolicitud;
	}

	public void setAccionSolicitud(AccionSolicitud accionSolicitud) {
		this.accionSolicitud = accionSolicitud;
	}

}
