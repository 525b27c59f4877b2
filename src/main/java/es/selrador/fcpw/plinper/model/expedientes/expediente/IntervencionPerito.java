/*
 * Persists the link between a perito (Personal) and an Intervencion, with a flag for whether this
 * perito is responsable and another for whether the intervención is leida.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import es.selrador.fcpw.plinper.model.control.personal.Personal;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "intervencion_peritos", schema = "expedientes")
@SequenceGenerator(name = "intervencionPeritosSeq", sequenceName = "expedientes.intervencion_peritos_id_seq" )
public class IntervencionPerito implements Serializable {

	/**
	 * The id comes from the sequence expedientes.intervencion_peritos_id_seq declared on the
	 * class, not from an identity column as in the other entities here.
	 */
	@GeneratedValue(strategy=GenerationType.AUTO, generator="intervencionPeritosSeq")
	@Id
	private Long id;
	
	@JoinColumn(name = "personal_id")
	@ManyToOne
	private Personal perito;

	@JoinColumn(name = "intervencion_id")
	@ManyToOne
	private Intervencion intervencion;
	
	/**
	 * Primitive flags, so a new instance starts with both false and neither can hold null.
	 */
	private boolean responsable;
	
	private boolean leida;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Personal getPerito() {
		return perito;
	}

	public void setPerito(Personal perito) {
		this.perito = perito;
	}

	public Intervencion getIntervencion() {
		return intervencion;
	}

	public void setIntervencion(Intervencion intervencion) {
		this.intervencion = intervencion;
	}

	public boolean isResponsable() {
		return responsable;
	}

	public void setResponsable(boolean responsable) {
		this.responsable = responsable;
	}

	public boolean isLeida() {
		return leida;
	}

	public void setLeida(boolean leida) {
		this.leida = leida;
	}
}
