package es.selrador.fcpw.plinper.util;

import es.selrador.fcpw.nucleo.model.menu.EntradaMenu;
import es.selrador.fcpw.nucleo.model.menu.Menu;
import es.selrador.fcpw.nucleo.util.controller.EntradaMenuActivaHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implementación personalizada de EntradaMenuActivaHelper.
 * En particular, añade como característica específica la búsqueda por exceso, esto es,
 * dado un conjunto de URLs para el menú, trata de encontrar cuál encaja más,
 * recortando la URL por niveles hasta encontrar entradas que coincidan.
 *
 */
public class PlinperEntradaMenuActivaHelperImpl implements EntradaMenuActivaHelper {

	/* (non-Javadoc)
	 * @see es.selrador.fcpw.nucleo.util.controller.EntradaMenuActivaHelper#obterEntradasActivas(java.util.Collection, java.lang.String, java.util.Map)
	 */
	@SuppressWarnings("rawtypes")
	public List<Long> obterEntradasActivas(Collection<Menu> menus, String url, Map parametros) {
		List<Long> idsEntrada = new ArrayList<Long>();
		// The search widens one path level per pass until something matches. For "/a/b/c" the
		// prefixes tried are "/a/b", "/a" and finally "", which matches every entry.
		int ultimaPosicionJerarquia = url.lastIndexOf('/');
		while (idsEntrada.isEmpty() && ultimaPosicionJerarquia != -1) {
			idsEntrada = buscarEntradasActivas(url, menus,
					ultimaPosicionJerarquia);
			ultimaPosicionJerarquia--;
			ultimaPosicionJerarquia = url.lastIndexOf('/', ultimaPosicionJerarquia);
		}
		// Callers get null rather than an empty list when nothing matches, including for a url
		// without '/'.
		if (!idsEntrada.isEmpty())
			return idsEntrada;
		else
			return null;		
	}

	/**
	 * Busca, para todo el conjunto de entradas o submenús de menus, qué entradas empiezan con la subcadena del texto "url" de 0 a "posicion".
	 * Además de la lista de entradas devolverá, de existir, la entrada cuya URL sea exactamente igual a "url".
	 * @param url Dirección en la que se encuentra el recurso que es target del clic de usuario
	 * @param menus Menús y subentradas en los que buscar
	 * @param posicion Hasta dónde llegar en lo que a URL se refiere
	 * @return La lista de entradas cuya URL encaja con la subcadena de 0 a posicion 
	 *	de "url". Si se encuentra una entrada cuya URL encaje exactamente
	 *	con "url" se devuelve únicamente esa, de por sí, al ser la más específica.
	 */
	private List<Long> buscarEntradasActivas(String url, Collection<Menu> menus, int posicion) {		
		List<Long> idsEntrada = new ArrayList<Long>();
		// The prefix excludes the slash at posicion, so "/a/b" also matches an entry such as
		// "/a/bc".
		String buscado = url.substring(0, posicion); 
		for (Menu menu : menus){
			for (EntradaMenu entrada : menu.getEntradas()){
				// An exact match returns at once, discarding prefix matches already collected from
				// earlier menus.
				if (entrada.getUrl().equals(url)) {
					return Arrays.asList(entrada.getId());
				}
				if (entrada.getUrl().startsWith(buscado))
					idsEntrada.add(entrada.getId());
			}
		}
		return idsEntrada;
	}

	/**
	 * Devuelve la posición de la aparición número n+1 (contando desde 0) de un carácter en una cadena,
	 * o -1 si no existe
	 */
	public static int nthOccurrence(String str, char c, int n) {
	    // Example: nthOccurrence("a/b/c", '/', 1) returns 3, and n = 0 gives the first occurrence.
	    int pos = str.indexOf(c, 0);
	    while (n-- > 0 && pos != -1)
	        pos = str.indexOf(c, pos+1);
	    return pos;
	}
}
