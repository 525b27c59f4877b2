/*
 * JPA entity for the comun.comunidad table, keyed by a string code and holding its name;
 * @BatchSize lets Hibernate load up to 20 uninitialized instances in one query.
 */
package es.selrador.fcpw.plinper.model.comun.toponimos;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.BatchSize;

/**
 * Comunidad autónoma, agrupa provincias.
 */
@BatchSize(size=20)
@Entity
@Table(name="comunidad",schema="comun")
public class Comunidad implements Serializable {

	@Id
	private String codigo;

	private String comunidad;

	public Comunidad() {
	}

	/**
	 * Copies both fields from com; a null com throws NullPointerException.
	 */
	public Comunidad(Comunidad com) {
		codigo = com.getCodigo();
		comunidad = com.getComunidad();
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getComunidad() {
		return comunidad;
	}

	public void setComunidad(String comunidad) {
		this.comunidad = comunidad;
	}
}
