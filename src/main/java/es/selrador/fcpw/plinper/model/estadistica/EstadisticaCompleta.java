/*
 * Bundles a general Estadistica with optional per-range EstadisticaPorRango entries for one
 * report.
 */
package es.selrador.fcpw.plinper.model.estadistica;

import java.util.ArrayList;
import java.util.List;

public class EstadisticaCompleta {
	
	private Estadistica estadisticaGeneral;
	private List<EstadisticaPorRango> estadisticasPorRango = new ArrayList<EstadisticaPorRango>();

	
	public EstadisticaCompleta(Estadistica estadisticaGeneral) {
		this.estadisticaGeneral = estadisticaGeneral;
	}

	/**
	 * Copies the entries into the object's own list, so later changes to the argument do not show
	 * here; null or empty input leaves the list empty.
	 */
	public EstadisticaCompleta(Estadistica estadisticaGeneral, List<EstadisticaPorRango> estadisticasPorRango) {
		this.estadisticaGeneral = estadisticaGeneral;
		if (estadisticasPorRango != null && !estadisticasPorRango.isEmpty()) {
			this.estadisticasPorRango.addAll(estadisticasPorRango);
		}
	}
	
	@Override
	public String toString() {
		return "EstadisticaCompleta [estadisticaGeneral=" + estadisticaGeneral + ", estadisticasPorRango=" + estadisticasPorRango + "]";
	}

	public Estadistica getEstadisticaGeneral() {
		return estadisticaGeneral;
	}

	/**
	 * Returns the held list itself, so callers that modify it change this object.
	 */
	public List<EstadisticaPorRango> getEstadisticasPorRango() {
		return estadisticasPorRango;
	}
}
