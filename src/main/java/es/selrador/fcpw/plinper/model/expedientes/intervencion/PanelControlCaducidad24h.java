/*
 * Maps a row of panel_control_caducidad24h in the expedientes schema to a JPA entity that holds
 * only a composite key and a perito_responsable id. The key pairs an Intervencion with a Gabinete,
 * so each pair occurs at most once. perito_responsable is a bare Long mapped by JPA default to a
 * column of the same name.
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
@Table(name = "panel_control_caducidad24h", schema = "expedientes")
public class PanelControlCaducidad24h {

	@EmbeddedId
	private IntervencionBusquedaPK intervencionBusquedaPK;

	private Long perito_responsable;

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

	/**
	 * This type is distinct from the identically named key classes of the other panel entities,
	 * though the mapping is the same. It is Serializable because JPA requires it of key classes.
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
