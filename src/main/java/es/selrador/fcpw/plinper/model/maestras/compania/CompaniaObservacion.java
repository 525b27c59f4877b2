/*
 * JPA entity in maestras.compania_observacion that holds one free-text note about a company as
 * recorded by a gabinete. Each note links one Compania and one Gabinete through eagerly loaded
 * many-to-one joins, so a company can have many notes per gabinete. The class only holds state
 * through get/set pairs.
 */
package es.selrador.fcpw.plinper.model.maestras.compania;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * observación sobre una compañía registrada en un gabinete.
 * 
 */
@Entity
@Table(name = "compania_observacion", schema = "maestras")
public class CompaniaObservacion implements Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Free text with no length check in this class.
	 */
	private String observacion;

	/**
	 * Many-to-one, so the same gabinete can hold any number of notes about the same company.
	 */
	@JoinColumn(name = "gabinete_id")
	@ManyToOne
	private Gabinete gabinete;

	// Relación
	@JoinColumn(name = "compania_id")
	@ManyToOne
	private Compania compania;

	/* Getters y Setters */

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

	public Compania getCompania() {
		return compania;
	}

	public void setCompania(Compania compania) {
		this.compania = compania;
	}

	public String getObservacion() {
		return observacion;
	}

	public void setObservacion(String observacion) {
		this.observacion = observacion;
	}
}
