/*
 * Maps each row of the panel_control_fuera_plazo table in the expedientes schema to an entity,
 * plus one Long column, perito_responsable. The row's identity is the pair of a Gabinete and an
 * Intervencion, held in the nested embeddable key. Because @EmbeddedId annotates a field, the
 * persistence provider uses field access. The getters and setters here therefore serve application
 * code and are not called by the provider when loading or saving.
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
@Table(name="panel_control_fuera_plazo", schema="expedientes")
public class PanelControlFueraPlazo {

	/**
	 * A new instance has a null key until setIntervencionBusquedaPK is called, so set it before
	 * persisting.
	 */
	@EmbeddedId
	private IntervencionBusquedaPK intervencionBusquedaPK;
	
	private Long perito_responsable;

	public Long getPerito_responsable() {
		return perito_responsable;
	}

	public void setPerito_responsable(Long entidad_id) {
		this.perito_responsable = entidad_id;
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
	
	
	
	
}
