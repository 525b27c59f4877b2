/*
 * Maps one row of mensaje_interno_personal that ties a message to a person together with admin,
 * read and archived flags; it holds only accessors and no logic.
 */
package es.selrador.fcpw.plinper.model.comun.mensajes;

import es.selrador.fcpw.plinper.model.control.personal.Personal;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name="mensaje_interno_personal", schema="comun")
public class MensajeInternoPersonal {
	
	/**
	 * Not generated, so the String key must be assigned before the entity is persisted.
	 */
	@Id
	private String id;
	
	@ManyToOne()
	@JoinColumn(name="mensaje_id")
	private MensajeInterno mensaje;
	
	@ManyToOne()
	@JoinColumn(name="personal_id")
	private Personal personal;
	
	/**
	 * These flags are stored per row, and no code here keeps them in step with the leidoPor and
	 * archivadoPor lists of MensajeInterno.
	 */
	private boolean admin;
	private boolean leido;
	private boolean archivado;

	public String getId() {
		return id;
	}

	public void setId( String id ) {
		this.id = id;
	}

	public MensajeInterno getMensaje() {
		return mensaje;
	}

	public void setMensaje( MensajeInterno mensaje ) {
		this.mensaje = mensaje;
	}

	public Personal getPersonal() {
		return personal;
	}

	public void setPersonal( Personal personal ) {
		this.personal = personal;
	}

	public boolean getAdmin() {
		return admin;
	}

	public void setAdmin( boolean admin ) {
		this.admin = admin;
	}

	public boolean getLeido() {
		return leido;
	}

	public void setLeido( boolean leido ) {
		this.leido = leido;
	}

	public boolean getArchivado() {
		return archivado;
	}

	public void setArchivado( boolean archivado ) {
		this.archivado = archivado;
	}
}
