/*
 * JPA entity holding one free-text observation about a repairer in maestras.reparador_observacion,
 * tied by many-to-one foreign keys to a Reparador and to the Gabinete it belongs to.
 */
package es.selrador.fcpw.plinper.model.maestras.reparador;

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
 * Representa las observaciones del reparador.
 */
@Entity
@Table(schema="maestras", name="reparador_observacion")
public class ReparadorObservacion
	implements Serializable
{

	@JoinColumn(name="gabinete_id")
	@ManyToOne
	private Gabinete gabinete;
	@JoinColumn(name="reparador_id")
	@ManyToOne
	private Reparador reparador;
	/**
	 * Observación.
	 */
	private String observacion;
	/**
	 * Database identity column; null until the row is inserted.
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
	
	public String getObservacion()
	{
		return observacion;
	}

	public void setObservacion(String observacion)
	{
		this.observacion = observacion;
	}
	
}
