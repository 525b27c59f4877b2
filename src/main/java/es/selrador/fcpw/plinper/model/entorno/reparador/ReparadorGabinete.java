/*
 * JPA entity for entorno.reparador_gabinete, one row per reparador a gabinete keeps. Both values
 * are set once through the public constructor; the protected one exists only for JPA.
 */
package es.selrador.fcpw.plinper.model.entorno.reparador;

import es.selrador.fcpw.plinper.model.maestras.reparador.Reparador;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Reparador favorito de un gabinete (los que el gabinete usa en su entorno).
 */
@Entity
@Table(schema = "entorno", name = "reparador_gabinete")
public class ReparadorGabinete {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Holds the gabinete as a bare id, so no Gabinete is loaded with the row.
	 */
	@Column(name = "gabinete_id", nullable = false)
	private Long idGabinete;

	/**
	 * Default eager fetch; the row cannot be saved without a Reparador because the column is not
	 * nullable.
	 */
	@ManyToOne
	@JoinColumn(name = "reparador_id", nullable = false)
	private Reparador reparador;

	protected ReparadorGabinete() {
		// JPA
	}

	public ReparadorGabinete(Long idGabinete, Reparador reparador) {
		this.idGabinete = idGabinete;
		this.reparador = reparador;
	}

	public Long getId() {
		return id;
	}

	public Long getIdGabinete() {
		return idGabinete;
	}

	public Reparador getReparador() {
		return reparador;
	}

}
