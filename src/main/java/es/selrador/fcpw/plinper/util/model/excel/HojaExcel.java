/*
 * Describes one sheet: its tab title, column widths in characters (entry i sets column i) and the
 * components drawn in list order.
 */
package es.selrador.fcpw.plinper.util.model.excel;

import java.util.Arrays;
import java.util.List;

public class HojaExcel {

	private String titulo;

	private List<Integer> anchos;

	private List<ComponenteExcel> componentes;

	public HojaExcel(String titulo, List<Integer> anchos, List<ComponenteExcel> componentes) {
		super();
		this.titulo = titulo;
		this.anchos = anchos;
		this.componentes = componentes;
	}

	public HojaExcel(String titulo, List<Integer> anchos, ComponenteExcel ... componentes) {
		super();
		this.titulo = titulo;
		this.anchos = anchos;
		// Arrays.asList gives a fixed-size list backed by the array, so adding or removing
		// components later throws UnsupportedOperationException; setComponentes replaces it
		// instead.
		this.componentes = Arrays.asList(componentes);
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public List<Integer> getAnchos() {
		return anchos;
	}

	public void setAnchos(List<Integer> anchos) {
		this.anchos = anchos;
	}

	public List<ComponenteExcel> getComponentes() {
		return componentes;
	}

	public void setComponentes(List<ComponenteExcel> componentes) {
		this.componentes = componentes;
	}

}
