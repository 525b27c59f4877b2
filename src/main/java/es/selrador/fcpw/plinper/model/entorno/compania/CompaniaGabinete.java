/*
 * JPA entity for entorno.compania_gabinete that links a gabinete id to a Compania. Values are
 * fixed by the public constructor, since there are no setters; the protected constructor serves
 * JPA.
 */
package es.selrador.fcpw.plinper.model.entorno.compania;

import es.selrador.fcpw.plinper.model.maestras.compania.Compania;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Compañía favorita de un gabinete (las que el gabinete usa en su entorno).
 */
@Entity
@Table(schema = "entorno", name = "compania_gabinete")
public class CompaniaGabinete {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Stored as a raw id, not a relation; queries compare it directly without a join.
	 */
	@Column(name = "gabinete_id", nullable = false)
	private Long idGabinete;

	/**
	 * Eagerly fetched by default; the column is not nullable, so a Compania is required.
	 */
	@ManyToOne
	@JoinColumn(name = "compania_id", nullable = false)
	private Compania compania;

	protected CompaniaGabinete() {
		// JPA
	}

	public CompaniaGabinete(Long idGabinete, Compania compania) {
		this.idGabinete = idGabinete;
		this.compania = compania;
	}

	public Long getId() {
		return id;
	}

	public Long getIdGabinete() {
		return idGabinete;
	}

	public Compania getCompania() {
		return compania;
	}

}
