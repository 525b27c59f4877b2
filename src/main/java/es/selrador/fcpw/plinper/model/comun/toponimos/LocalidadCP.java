/*
 * JPA entity for comun.localidad_cp, with one row per postcode of a locality, a database-generated
 * id and a lazy many-to-one link to that Localidad through the localidad_id column.
 */
package es.selrador.fcpw.plinper.model.comun.toponimos;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.BatchSize;

/**
 * Código postal de una localidad; una localidad puede tener varios.
 */
@BatchSize(size=20)
@Entity
@Table(name="localidad_cp",schema="comun")
public class LocalidadCP implements Serializable {

	/**
	 * With IDENTITY the database assigns the id on insert, so it stays null until the entity is
	 * persisted.
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	private Long id;

	/**
	 * Held as a String, so a postcode's leading zeros are kept.
	 */
	private String cp;

	/**
	 * Owning side of Localidad.codigosPostales.
	 */
	@JoinColumn(name="localidad_id")
	@ManyToOne(fetch=FetchType.LAZY)
	private Localidad localidad;

	public LocalidadCP() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCp() {
		return cp;
	}

	public void setCp(String cp) {
		this.cp = cp;
	}

	/** Not written to JSON: the localidad already lists its postcodes. */
	@JsonIgnore
	public Localidad getLocalidad() {
		return localidad;
	}

	public void setLocalidad(Localidad localidad) {
		this.localidad = localidad;
	}
}
