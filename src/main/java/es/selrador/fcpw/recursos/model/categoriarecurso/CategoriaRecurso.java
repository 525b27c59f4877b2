/*
 * JPA entity for rows of recursos.categoria_recurso that holds only its id.
 */
package es.selrador.fcpw.recursos.model.categoriarecurso;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Categoría na que se clasifican os recursos.
 */
@Entity
@SequenceGenerator(name = "xeradorIdCategoriaRecurso", sequenceName = "recursos.categoria_recurso_id_seq")
@Table(name = "categoria_recurso", schema = "recursos")
public class CategoriaRecurso {

	/**
	 * Filled from the sequence recursos.categoria_recurso_id_seq when persisted; until then it is
	 * null, and toString prints id=null.
	 */
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "xeradorIdCategoriaRecurso")
	@Id
	private Long id;

	/**
	 * JPA needs this no-argument constructor to build the entity.
	 */
	public CategoriaRecurso() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return "CategoriaRecurso [id=" + id + "]";
	}
}
