/*
 * Pairs a ResumenIntervencion with its Minuta and, on request, expands the minuta's savings into
 * EstadisticaAhorro rows that all carry the same resumen.
 */
package es.selrador.fcpw.plinper.model.estadistica;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Minuta;
import es.selrador.fcpw.plinper.model.expedientes.expediente.MinutaAhorro;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom.ResumenIntervencion;

import java.util.ArrayList;
import java.util.List;

public class EstadisticaAhorroCompleta {
	
	private ResumenIntervencion resumenIntervencion;
	private Minuta minuta;

	public EstadisticaAhorroCompleta(ResumenIntervencion resumenIntervencion, Minuta minuta) {
		this.resumenIntervencion = resumenIntervencion;
		this.minuta = minuta;
	}


	/**
	 * Builds a new list on every call. It is empty when minuta is null, holds every saving when
	 * motivo is null, and otherwise holds only savings whose motivo equals the given one. Savings
	 * with a null motivo are kept in the unfiltered case and dropped when filtering, since
	 * motivo.equals(null) is false.
	 */
	public List<EstadisticaAhorro> getEstadisticas(MinutaAhorro.TipoMotivo motivo) {
		
		List<EstadisticaAhorro> listado = new ArrayList<EstadisticaAhorro>();
		
		if(minuta != null) {
			if(motivo != null) {
				for (MinutaAhorro minutaAhorro : minuta.getAhorros()) {
					if(motivo.equals(minutaAhorro.getMotivo())) {
						listado.add(new EstadisticaAhorro(resumenIntervencion, minutaAhorro.getMotivo(), minutaAhorro.getImporte()));
					}
				}				
			} else {
				for (MinutaAhorro minutaAhorro : minuta.getAhorros()) {
					listado.add(new EstadisticaAhorro(resumenIntervencion, minutaAhorro.getMotivo(), minutaAhorro.getImporte()));
				}
			}
		}
		
		return listado;
	}
}
