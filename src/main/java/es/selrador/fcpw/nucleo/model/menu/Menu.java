package es.selrador.fcpw.nucleo.model.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * Un menú da aplicación e as súas entradas, na orde na que se mostran.
 */
public class Menu {

	private List<EntradaMenu> entradas = new ArrayList<EntradaMenu>();

	public List<EntradaMenu> getEntradas() {
		return entradas;
	}

	public void setEntradas(List<EntradaMenu> entradas) {
		this.entradas = entradas;
	}
}
