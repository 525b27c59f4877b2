/*
 * Holds four independent boolean results of applying date filters. Each starts false, and since
 * the fields are package-private, code in the same package can also read or write them without the
 * accessors.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.dao.custom;

public class ResultadoAplicarFiltroFechasDTO {

	boolean filtroAvance;
	boolean filtroFechaVisita;
	boolean filtroMinuta;
	boolean filtroValoracion;
	
	public boolean isFiltroValoracion() {
		return filtroValoracion;
	}
	public void setFiltroValoracion(boolean filtroValoracion) {
		this.filtroValoracion = filtroValoracion;
	}
	public boolean isFiltroAvance() {
		return filtroAvance;
	}
	public void setFiltroAvance(boolean filtroAvance) {
		this.filtroAvance = filtroAvance;
	}
	public boolean isFiltroMinuta() {
		return filtroMinuta;
	}
	public void setFiltroMinuta(boolean filtroMinuta) {
		this.filtroMinuta = filtroMinuta;
	}
	public boolean isFiltroFechaVisita() {
		return filtroFechaVisita;
	}
	public void setFiltroFechaVisita(boolean filtroFechaVisita) {
		this.filtroFechaVisita = filtroFechaVisita;
	}
	
}
