/*
 * Maps each row of panel_control_intervenciones_recibidas in the expedientes schema to an entity,
 * with one extra Long column, perito_responsable. Identity is the combination of a Gabinete and an
 * Intervencion, held in the nested embeddable and joined through the gabinete_id and
 * intervencion_id columns. Two rows for the same pair would share one identity.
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
@Table(name="panel_control_intervenciones_recibidas", schema="expedientes")
public class PanelControlIntervencionesRecibidas {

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

		/**
		 * JPA requires composite keys to be Serializable, and a fixed serialVersionUID keeps the
		 * serialized form stable when this class is recompiled.
		 */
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
