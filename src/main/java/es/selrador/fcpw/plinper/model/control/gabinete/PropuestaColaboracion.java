/*
 * Maps a proposal linking two Gabinete rows, keyed by the pair of their ids, with a timestamp. The
 * embedded Id holds the only writable copy of both id columns. The two Gabinete references read
 * those same columns but are neither inserted nor updated through them. The id-based constructor
 * leaves the references null, while the other derives the key from the given objects.
 */
package es.selrador.fcpw.plinper.model.control.gabinete;

import java.io.Serializable;
import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(schema = "entorno", name = "gabinete_favorito_propuesta")
public class PropuestaColaboracion {
	
	/**
	 * Read-only mapping of the proposer column; its value is written from id instead.
	 */
	@JoinColumn(name = "gabinete_propone_id", insertable=false, updatable=false)
	@ManyToOne
	private Gabinete gabinetePropone;		
			
	@JoinColumn(name = "gabinete_propuesto_id", insertable=false, updatable=false)
	@ManyToOne
	private Gabinete gabinetePropuesto;		
	
	@Column(name ="fecha_propuesta")
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar fechaPropuesta;

	@EmbeddedId
	private Id id = new Id();	

	public PropuestaColaboracion() {
	
	}
	
	public PropuestaColaboracion(long idGabinetePropone, long idGabinetePropuesto, Calendar fechaPropuesta) {
		this.fechaPropuesta = fechaPropuesta;
		this.id.gabineteProponeId = idGabinetePropone;
		this.id.gabinetePropuestoId = idGabinetePropuesto;
	}

	/**
	 * Both arguments must be non-null, as getId() is called on each.
	 */
	public PropuestaColaboracion(Gabinete gabinetePropone, Gabinete gabinetePropuesto, Calendar fechaPropuesta) {
		this.gabinetePropone = gabinetePropone;
		this.gabinetePropuesto = gabinetePropuesto;
		this.fechaPropuesta = fechaPropuesta;
		this.id.gabineteProponeId = gabinetePropone.getId();
		this.id.gabinetePropuestoId = gabinetePropuesto.getId();
	}
	
	public Calendar getFechaPropuesta() {
		return fechaPropuesta;
	}

	public void setFechaPropuesta(Calendar fechaPropuesta) {
		this.fechaPropuesta = fechaPropuesta;
	}

	public Gabinete getGabinetePropone() {
		return gabinetePropone;
	}

	/**
	 * Changes only the in-memory reference; the stored column still comes from id, which this
	 * setter leaves unchanged.
	 */
	public void setGabinetePropone(Gabinete gabinetePropone) {
		this.gabinetePropone = gabinetePropone;
	}

	public Gabinete getGabinetePropuesto() {
		return gabinetePropuesto;
	}

	public void setGabinetePropuesto(Gabinete gabinetePropuesto) {
		this.gabinetePropuesto = gabinetePropuesto;
	}

	@Embeddable
	public static class Id implements Serializable {
		
		private static final long serialVersionUID = 1L;

		@Column(name ="gabinete_propone_id")
		private Long gabineteProponeId;
		
		@Column(name ="gabinete_propuesto_id")
		private Long gabinetePropuestoId;
		
		@Override
		public boolean equals(Object otro) {
			boolean iguales = false;
			
			if ((otro != null) && (otro instanceof Id)) {
				Id idOtro = (Id) otro;
				// Both fields of this instance must be non-null, since each is dereferenced.
				iguales = (this.gabineteProponeId.equals(idOtro.gabineteProponeId) && this.gabinetePropuestoId.equals(idOtro.gabinetePropuestoId)); 
			}
			return iguales;		
		}

		@Override
		public int hashCode() {
			// The sum is symmetric: ids (1, 2) and (2, 1) get equal hashes but are unequal.
			return this.gabineteProponeId.hashCode() + this.gabinetePropuestoId.hashCode();
		}
		
	}
}
