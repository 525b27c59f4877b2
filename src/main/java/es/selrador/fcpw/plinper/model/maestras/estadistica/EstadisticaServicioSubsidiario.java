/*
 * JPA entity for the maestras.estadistica_servicio_subsidiario table, holding one click counter
 * per subsidiary service. The service type is the primary key, so each enum constant can have at
 * most one row.
 */
package es.selrador.fcpw.plinper.model.maestras.estadistica;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(schema="maestras", name="estadistica_servicio_subsidiario")
public class EstadisticaServicioSubsidiario implements Serializable {

	@Column(name="numero_clicks")
	private int numeroClicks;
	
	@Column(name="tipo_servicio")
	@Enumerated(EnumType.STRING)
	@Id
	private TipoServicioSubsidiario tipoServicio;
	
	public TipoServicioSubsidiario getTipoServicio() {
		return tipoServicio;
	}

	public void setTipoServicioSubsidiario(TipoServicioSubsidiario tipoServicio) {
		this.tipoServicio = tipoServicio;
	}

	public int getNumeroClicks() {
		return numeroClicks;
	}

	public void setNumeroClicks(int numeroClicks) {
		this.numeroClicks = numeroClicks;
	}

	/**
	 * Values are stored by constant name, not by ordinal, so adding or reordering constants is
	 * harmless, but renaming one leaves its existing row unmatched.
	 */
	public static enum TipoServicioSubsidiario {
		AZ_RECAMBIOS,
		AZ_TALLERES,
		JUMASA,
		PHIRA
	}
}
