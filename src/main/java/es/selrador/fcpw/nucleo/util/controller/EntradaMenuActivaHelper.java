package es.selrador.fcpw.nucleo.util.controller;

import es.selrador.fcpw.nucleo.model.menu.Menu;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Decide que entradas de menú se marcan como activas para a URL que se está a mostrar.
 */
public interface EntradaMenuActivaHelper {

	/**
	 * @param menus menús coas súas entradas
	 * @param url URL pedida
	 * @param parametros parámetros da petición
	 * @return ids das entradas activas, ou null se ningunha encaixa
	 */
	@SuppressWarnings("rawtypes")
	List<Long> obterEntradasActivas(Collection<Menu> menus, String url, Map parametros);
}
