/*
 * JPA entity for a named contact of a repairer, stored in maestras.reparador_contacto with an
 * embedded Contacto and free-text observations. Each row points to one Reparador and one Gabinete
 * through many-to-one foreign keys, so the same repairer can carry different contacts for
 * different gabinetes.
 */
package es.selrador.fcpw.plinper.model.maestras.reparador;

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
 * Representa un contacto del reparador.
 */
@Entity
@Table(schema="maestras", name="reparador_contacto")
public class ReparadorContacto
	implements Serializable
{

	@JoinColumn(name="gabinete_id")
	@ManyToOne
	private Gabinete gabinete;
	@JoinColumn(name="reparador_id")
	@ManyToOne
	private Reparador reparador;
	/**
	 * Nombre del contacto.
	 */
	private String nombreContacto;
	/**
	 * Contacto.
	 */
	@Embedded
	private Contacto contacto;
	/**
	 * Observaciones.
	 */
	private String observaciones;
	/**
	 * Assigned by the database identity column when the row is inserted; null before that.
	 */
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	@Id
	private Long id;

	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public Gabinete getGabinete()
	{
		return gabinete;
	}

	public void setGabinete(Gabinete gabinete)
	{
		this.gabinete = gabinete;
	}

	public Reparador getReparador()
	{
		return reparador;
	}

	public void setReparador(Reparador reparador)
	{
		this.reparador = reparador;
	}

	public String getNombreContacto()
	{
		return nombreContacto;
	}

	public void setNombreContacto(String nombreContacto)
	{
		this.nombreContacto = nombreContacto;
	}

	public Contacto getContacto()
	{
		return contacto;
	}

	public void setContacto(Contacto contacto)
	{
		this.contacto = contacto;
	}

	public String getObservaciones()
	{
		return observaciones;
	}

	public void setObservaciones(String observaciones)
	{
		this.observaciones = observaciones;
	}

}
