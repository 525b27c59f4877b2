/*
 * JPA entity in maestras.perito_compania that assigns one Personal as the perito for a company
 * within a gabinete. Each row holds exactly one perito, one company and one gabinete, each as an
 * eagerly loaded many-to-one join. The class only holds state through get/set pairs.
 */
package es.selrador.fcpw.plinper.model.maestras.compania;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * relación entre la compañía y el personal: perito asignado a la compañía
 * en un gabinete.
 * 
 * o sea, aquí sólo hai posto para un perito.
 * 
 */
@Entity
@Table(name = "perito_compania", schema = "maestras")
public class PeritoCompania implements Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * A single reference: a row names one perito, so a second perito for the same company and
	 * gabinete needs its own row.
	 */
	@JoinColumn(name = "perito_id")
	@ManyToOne
	private Personal peritoAsignado;

	/**
	 * Many-to-one, so the same gabinete can appear in assignments for many companies.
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
		// Null until the database identity column assigns a value on insert.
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

	public Personal getPeritoAsignado() {
		return peritoAsignado;
	}

	public void setPeritoAsignado(Personal peritoAsignado) {
		this.peritoAsignado = peritoAsignado;
	}
}
