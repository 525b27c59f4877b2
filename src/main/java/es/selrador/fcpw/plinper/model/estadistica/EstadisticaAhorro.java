/*
 * Holds one savings entry for reporting: the ResumenIntervencion it belongs to, the
 * MinutaAhorro.TipoMotivo of the saving and its amount. All three are set once in the constructor
 * and only read afterwards, and EstadisticaAhorroCompleta builds one for each matching
 * MinutaAhorro.
 */
package es.selrador.fcpw.plinper.model.estadistica;

import es.selrador.fcpw.plinper.model.expedientes.expediente.MinutaAhorro;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom.ResumenIntervencion;

import java.math.BigDecimal;

public class EstadisticaAhorro {
	
	private ResumenIntervencion resumenIntervencion;
	private MinutaAhorro.TipoMotivo motivoAhorro;
	private BigDecimal importeAhorro;

	public EstadisticaAhorro(ResumenIntervencion resumenIntervencion, MinutaAhorro.TipoMotivo motivoAhorro, BigDecimal importeAhorro) {
		this.resumenIntervencion = resumenIntervencion;
		this.motivoAhorro = motivoAhorro;
		this.importeAhorro = importeAhorro;
	}
	
	
	public ResumenIntervencion getResumenIntervencion() {
		return resumenIntervencion;
	}

	public MinutaAhorro.TipoMotivo getMotivoAhorro() {
		return motivoAhorro;
	}

	public BigDecimal getImporteAhorro() {
		return importeAhorro;
	}

}
