/*
 * Pairs one Estadistica with the Rango it covers, as an entry of EstadisticaCompleta; the
 * constructor sets both and getters only read them.
 */
package es.selrador.fcpw.plinper.model.estadistica;

public class EstadisticaPorRango {

	private Estadistica estadistica;
	private Rango rango;
	
	public EstadisticaPorRango(Estadistica estadistica, Rango rango) {
		this.estadistica = estadistica;
		this.rango = rango;
	}

	@Override
	public String toString() {
		return "EstadisticaPorRango [estadistica=" + estadistica + ", rango=" + rango + "]";
	}

	public Estadistica getEstadistica() {
		return estadistica;
	}

	public Rango getRango() {
		return rango;
	}
	
}
