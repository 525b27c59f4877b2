/*
 * JPA entity for entorno.asistencia_gabinete, pairing a gabinete, kept only as its id, with an
 * Asistencia. It has no setters: the public constructor fixes both values, and the protected
 * no-argument one is for JPA.
 */
package es.selrador.fcpw.plinper.model.entorno.asistencia;

import es.selrador.fcpw.plinper.model.maestras.asistencia.Asistencia;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Asistencia favorita de un gabinete (las que el gabinete usa en su entorno).
 */
@Entity
@Table(schema = "entorno", name = "asistencia_gabinete")
public class AsistenciaGabinete {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * A plain id column rather than a relation, so queries filter on idGabinete without joining
	 * the gabinete table.
	 */
	@Column(name = "gabinete_id", nullable = false)
	private Long idGabinete;

	/**
	 * ManyToOne is eager by default, so loading a row also loads its Asistencia.
	 */
	@ManyToOne
	@JoinColumn(name = "asistencia_id", nullable = false)
	private Asistencia asistencia;

	protected AsistenciaGabinete() {
		// JPA
	}

	public AsistenciaGabinete(Long idGabinete, Asistencia asistencia) {
		this.idGabinete = idGabinete;
		this.asistencia = asistencia;
	}

	public Long getId() {
		return id;
	}

	public Long getIdGabinete() {
		return idGabinete;
	}

	public Asistencia getAsistencia() {
		return asistencia;
	}

}
