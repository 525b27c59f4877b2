/*
 * Maps each row of panel_control_fuera_plazo_personal in the expedientes schema to an entity keyed
 * by a Gabinete and Intervencion pair, with four Long id columns beside the key. Its nested key
 * class has the same shape as the one in PanelControlFueraPlazo but is a separate type, so a key
 * built for one entity cannot be passed to the other. Field access applies because @EmbeddedId
 * sits on a field, so the accessors serve only application code.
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
@Table(name="panel_control_fuera_plazo_personal", schema="expedientes")
public class PanelControlFueraPlazoPersonal {

	@EmbeddedId
	private IntervencionBusquedaPK intervencionBusquedaPK;
	
	/**
	 * Wrapper Long types let each of these columns hold null, which a primitive long could not
	 * represent.
	 */
	private Long admin_int_id;
	private Long admin_tras_id;
	private Long perito_responsable_intervencion;
	
	private Long perito_responsable;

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
	
	@Embeddable
	public static class IntervencionBusquedaPK implements Serializable {

		private static final long serialVersionUID = 1L;
		
		/**
		 * Each key part is a many-to-one join on its own column, so the key holds the referenced
		 * Gabinete and Intervencion entities rather than bare ids.
		 */
		@JoinColumn(name="gabinete_id")
		@ManyToOne
		private Gabinete gabinete;
		
		@JoinColumn(name="intervencion_id")
		@ManyToOne
		private Intervencion intervencion;
		
		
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

	public Long getPerito_responsable_intervencion() {
		return perito_responsable_intervencion;
	}

	public void setPerito_responsable_intervencion(Long perito_responsable_intervencion) {
		this.perito_responsable_intervencion = perito_responsable_intervencion;
	}

	
	
	
	
}
