/*
 * JPA entity in maestras.compania_contacto that stores one contact person for a company as
 * recorded by a gabinete. Each row links one Compania and one Gabinete through many-to-one joins,
 * and holds the person's name, an embedded Contacto block and free-text observations. Both joins
 * are loaded eagerly, which is the JPA default for many-to-one. The class only holds state through
 * get/set pairs.
 */
package es.selrador.fcpw.plinper.model.maestras.compania;

import es.selrador.fcpw.plinper.model.comun.Contacto;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;

import java.io.Serializable;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * contacto con una compañía registrado en un gabinete: nombre de la persona,
 * datos de contacto y observaciones.
 * 
 */
@Entity
@Table(name = "compania_contacto", schema = "maestras")
public class CompaniaContacto implements Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Many-to-one: several contacts for the same company can coexist, one per row, each tagged
	 * with the gabinete that registered it.
	 */
	@JoinColumn(name = "gabinete_id")
	@ManyToOne
	private Gabinete gabinete;

	// Encabezado
	private String nombreContacto;
	/**
	 * Embedded, so its telephone, fax and email values are columns of this row rather than a
	 * separate table.
	 */
	@Embedded
	private Contacto contacto;
	/**
	 * Free text with no length or format check in this class.
	 */
	private String observaciones;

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

	public String getNombreContacto() {
		return nombreContacto;
	}

	public void setNombreContacto(String nombreContacto) {
		this.nombreContacto = nombreContacto;
	}

	public Contacto getContacto() {
		return contacto;
	}

	public void setContacto(Contacto contacto) {
		this.contacto = contacto;
	}

	public String getObservaciones() {
		return observaciones;
	}

	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
	}
}
