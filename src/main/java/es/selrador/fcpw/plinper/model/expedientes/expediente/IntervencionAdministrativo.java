/*
 * Persists the assignment of a Personal, as administrativo, to either an Intervencion or a
 * Traslado. Each two-argument constructor fills one of these targets and leaves the other null,
 * and the no-arg constructor gives an empty instance to be filled through the setters. getGabinete
 * is derived from the administrativo and is not mapped.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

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
import javax.persistence.Transient;

@Table(name = "intervencion_administrativo", schema = "expedientes")
@Entity
public class IntervencionAdministrativo implements Serializable {

	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	private Long id;
	
	@JoinColumn(name = "personal_id")
	@ManyToOne
	private Personal administrativo;

	/**
	 * The constructors set only one of intervencion or traslado, so which one is non-null tells
	 * what the row refers to.
	 */
	@JoinColumn(name = "intervencion_id")
	@ManyToOne
	private Intervencion intervencion;

	@JoinColumn(name = "traslado_id")
	@ManyToOne
	private Traslado traslado;
	
	public IntervencionAdministrativo() {
		
	}
	
	public IntervencionAdministrativo(Personal administrativo, Intervencion intervencion) {
		this.administrativo = administrativo;
		this.intervencion = intervencion;
	}
	
	public IntervencionAdministrativo(Personal administrativo, Traslado traslado) {
		this.administrativo = administrativo;
		this.traslado = traslado;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setAdministrativo(Personal administrativo) {
		this.administrativo = administrativo;
	}

	public Personal getAdministrativo() {
		return this.administrativo;
	}
	
	public void setIntervencion(Intervencion intervencion) {
		this.intervencion = intervencion;
	}
	
	public Intervencion getIntervencion() {
		return this.intervencion;
	}
	
	public void setTraslado(Traslado traslado) {
		this.traslado = traslado;
	}
	
	public Traslado getTraslado() {
		return this.traslado;
	}
	
	/**
	 * Not mapped; it reads the Gabinete from the administrativo, so an administrativo must be set
	 * before this is called.
	 */
	@Transient
	public Gabinete getGabinete() {
		return this.administrativo.getGabinete();
	}
}
