/*
 * JPA entity mapping a row of maestras.asistencia_contacto, which ties a contact to an Asistencia
 * and to a Gabinete through many-to-one foreign keys.
 */
package es.selrador.fcpw.plinper.model.maestras.asistencia;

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

@Entity
@Table(name="asistencia_contacto", schema="maestras")
public class AsistenciaContacto implements Serializable {

	@JoinColumn(name="asistencia_id")
	@ManyToOne
	private Asistencia asistencia;
	/**
	 * The Contacto's fields are stored as columns of this same row, not in a table of their own.
	 */
	@Embedded
    private Contacto contacto;
	@JoinColumn(name="gabinete_id")
	@ManyToOne
	private Gabinete gabinete;
	/**
	 * Filled by the database's identity column on insert, so it stays null until the entity has
	 * been persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
	private String nombreContacto;
	private String observaciones;
	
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

	public Asistencia getAsistencia() {
		return asistencia;
	}

	public void setAsistencia(Asistencia asistencia) {
		this.asistencia = asistencia;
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
