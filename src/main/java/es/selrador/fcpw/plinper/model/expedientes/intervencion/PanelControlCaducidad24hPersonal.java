/*
 * Maps a row of panel_control_caducidad24h_personal in the expedientes schema to a JPA entity
 * keyed by an Intervencion and Gabinete pair. Beyond perito_responsable, it carries
 * perito_responsable_intervencion, admin_int_id and admin_tras_id. All of these are bare Long ids,
 * so loading a row pulls in no related entity through them. @EmbeddedId on a field selects field
 * access, and each column name follows its field name under JPA defaults.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "panel_control_caducidad24h_personal", schema = "expedientes")
public class PanelControlCaducidad24hPersonal {

	@EmbeddedId
	private IntervencionBusquedaPK intervencionBusquedaPK;

	private Long perito_responsable;
	
	private Long perito_responsable_intervencion;
	
	/**
	 * admin_int_id and admin_tras_id use Long rather than long, so a missing value is held as null
	 * instead of zero.
	 */
	private Long admin_int_id;
	
	private Long admin_tras_id;

	public Long getAdmin_int_id() {
		return admin_int_id;
	}

	public void setAdmin_int_id(Long admin_int_id) {
		this.admin_int_id = admin_int_id;
	}

	public Long getAdmin_tras_id() {
		return admin_tras_id;
	}

	public void setAdmin_tras_id(Long admin_tras_id) {
		this.admin_tras_id = admin_tras_id;
	}

	public Long getPerito_responsable() {
		return perito_responsable;
	}

	public void setPerito_responsable(Long perito_responsable) {
		this.perito_responsable = perito_responsable;
	}

	public IntervencionBusquedaPK getIntervencionBusquedaPK() {
		return intervencionBusquedaPK;
	}

	public void setIntervencionBusquedaPK(IntervencionBusquedaPK intervencionBusquedaPK) {
		this.intervencionBusquedaPK = intervencionBusquedaPK;
	}

	public Long getPerito_responsable_intervencion() {
		return perito_responsable_intervencion;
	}

	public void setPerito_responsable_intervencion(Long perito_responsable_intervencion) {
		this.perito_responsable_intervencion = perito_responsable_intervencion;
	}

	/**
	 * This is its own key class, not shared with PanelControlCaducidad24h, so a key built for one
	 * entity cannot be passed to the other. It is Serializable as JPA requires of key classes.
	 */
	@Embeddable
	public static class IntervencionBusquedaPK implements Serializable {

		private static final long serialVersionUID = 1L;

		@ManyToOne
		@JoinColumn(name = "intervencion_id")
		private Intervencion intervencion;

		@ManyToOne
		@JoinColumn(name = "gabinete_id")
		private Gabinete gabinete;

		public Intervencion getIntervencion() {
			return intervencion;
		}

		public void setIntervencion(Intervencion intervencion) {
			this.intervencion = intervencion;
		}

		public Gabinete getGabinete() {
			return gabinete;
		}

		public void setGabinete(Gabinete gabinete) {
			this.gabinete = gabinete;
		}

	}

}
