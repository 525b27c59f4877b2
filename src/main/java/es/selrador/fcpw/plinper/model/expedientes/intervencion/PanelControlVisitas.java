/*
 * Maps each row of panel_control_visitas in the expedientes schema to an entity identified by a
 * Gabinete and Intervencion pair, held in the nested embeddable key. Beside the key, it carries
 * the Long perito_responsable column and a boolean flag, fecha_visita_pendiente.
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
@Table(name="panel_control_visitas", schema="expedientes")
public class PanelControlVisitas {

	@EmbeddedId
	private IntervencionBusquedaPK intervencionBusquedaPK;
	
	private Long perito_responsable;

	/**
	 * This is a primitive boolean, so the flag has no null state: a new instance starts as false,
	 * while the Long field starts as null.
	 */
	private boolean fecha_visita_pendiente;
	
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

	public boolean getFecha_visita_pendiente() {
		return fecha_visita_pendiente;
	}

	public void setFecha_visita_pendiente(boolean fecha_visita_pendiente) {
		this.fecha_visita_pendiente = fecha_visita_pendiente;
	}

	@Embeddable
	public static class IntervencionBusquedaPK implements Serializable {

		/**
		 * JPA requires composite keys to be Serializable, and the fixed version number keeps
		 * serialized keys compatible across recompiles of this class.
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
