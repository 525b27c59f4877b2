/*
 * JPA entity for rows of recursos.recurso_i18n, tying a Recurso to a language code through the
 * recurso_id and linguaxe_id columns.
 */
package es.selrador.fcpw.recursos.model.recurso;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Descrición dun Recurso nunha linguaxe. Recurso.descricions garda unha por linguaxeId.
 */
@Entity
@SequenceGenerator(name = "xeradorIdRecursoI18n", sequenceName = "recursos.recurso_i18n_id_seq")
@Table(name = "recurso_i18n", schema = "recursos")
public class RecursoI18n {

	/**
	 * Filled from the sequence recursos.recurso_i18n_id_seq when persisted; null before that.
	 */
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "xeradorIdRecursoI18n")
	@Id
	private Long id;

	/**
	 * Owning side of Recurso.descricions.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "recurso_id")
	private Recurso recurso;

	/**
	 * Any string is accepted; this mapping does not check its format, nor that a Recurso has only
	 * one row per code.
	 */
	@Column(name = "linguaxe_id")
	private String linguaxeId;

	public RecursoI18n() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Recurso getRecurso() {
		return recurso;
	}

	/**
	 * Sets only this side, the one the recurso_id column is written from; Recurso.descricions in
	 * memory is not changed by this setter.
	 */
	public void setRecurso(Recurso recurso) {
		this.recurso = recurso;
	}

	public String getLinguaxeId() {
		return linguaxeId;
	}

	public void setLinguaxeId(String linguaxeId) {
		this.linguaxeId = linguaxeId;
	}
}
