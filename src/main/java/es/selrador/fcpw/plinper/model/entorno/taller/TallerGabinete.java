/*
 * JPA entity for entorno.taller_gabinete, joining a gabinete id to a Taller. It is immutable from
 * outside: the public constructor sets both fields and the protected one serves JPA.
 */
package es.selrador.fcpw.plinper.model.entorno.taller;

import es.selrador.fcpw.plinper.model.maestras.taller.Taller;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Taller favorito de un gabinete (los que el gabinete usa en su entorno).
 */
@Entity
@Table(schema = "entorno", name = "taller_gabinete")
public class TallerGabinete {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Kept as an id column, so filtering by gabinete needs no join.
	 */
	@Column(name = "gabinete_id", nullable = false)
	private Long idGabinete;

	/**
	 * Eager by default and required, since taller_id is not nullable.
	 */
	@ManyToOne
	@JoinColumn(name = "taller_id", nullable = false)
	private Taller taller;

	protected TallerGabinete() {
		// JPA
	}

	public TallerGabinete(Long idGabinete, Taller taller) {
		this.idGabinete = idGabinete;
		this.taller = taller;
	}

	public Long getId() {
		return id;
	}

	public Long getIdGabinete() {
		return idGabinete;
	}

	public Taller getTaller() {
		return taller;
	}

}
