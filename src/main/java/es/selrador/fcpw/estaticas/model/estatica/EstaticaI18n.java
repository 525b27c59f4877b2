/*
 * JPA entity for one language row of an Estatica in estaticas.estatica_i18n. Its id comes from the
 * estaticas.estatica_i18n_id_seq sequence, linguaxeId names the language, and a lazy many-to-one
 * ties it to its Estatica through the estatica_id column.
 */
package es.selrador.fcpw.estaticas.model.estatica;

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
 * Descrición dunha Estatica nunha linguaxe. Estatica.descricions garda unha por linguaxeId.
 */
@Entity
@SequenceGenerator(name = "xeradorIdEstaticaI18n", sequenceName = "estaticas.estatica_i18n_id_seq")
@Table(schema = "estaticas", name = "estatica_i18n")
public class EstaticaI18n {

	/**
	 * Null until the entity is persisted, when the named sequence generator fills it.
	 */
	@Id
	@GeneratedValue(generator = "xeradorIdEstaticaI18n", strategy = GenerationType.AUTO)
	private Long id;

	/**
	 * Owning side of Estatica.descricions.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "estatica_id")
	private Estatica estatica;

	@Column(name = "linguaxe_id")
	private String linguaxeId;

	public EstaticaI18n() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Estatica getEstatica() {
		return estatica;
	}

	/**
	 * The estatica_id column is written from this field, so a row added only to the Estatica's
	 * collection is saved without its parent link.
	 */
	public void setEstatica(Estatica estatica) {
		this.estatica = estatica;
	}

	public String getLinguaxeId() {
		return linguaxeId;
	}

	public void setLinguaxeId(String linguaxeId) {
		this.linguaxeId = linguaxeId;
	}
}
