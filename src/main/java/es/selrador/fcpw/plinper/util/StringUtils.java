package es.selrador.fcpw.plinper.util;

import java.text.Collator;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;

public class StringUtils {
	
	public static final Collator SPANISH_COLLATOR = Collator.getInstance(new Locale("es","ES"));
	
	/**
	 * @param col
	 * @param deli Delimitador
	 * @param prefijo Prefijo de cada elemento
	 * @param sufijo Sufijo de cada elemento
	 * Transforma una colección en una cadena, convirtiendo cada elemento en su
	 * String representativo con toString() y delimitándolos por apertura y cierre
	 * 
	 * @return cadena delimitada
	 */
	public static String collectionToDelimitedString(Collection<?> col, String deli, String prefijo, String sufijo) {
		// Null and empty collections both yield an empty string.
		if (col == null || col.isEmpty()) {
			return "";
		} else {
			Iterator<?> it = col.iterator();
			StringBuilder sb = new StringBuilder();
			while (it.hasNext()) {
				// Prefix and suffix wrap every element, and the delimiter goes only between
				// elements. [1, 2] with ",", "'" and "'" gives "'1','2'". Null elements print as
				// "null".
				sb.append(prefijo).append(it.next()).append(sufijo);
				if (it.hasNext()) {
					sb.append(deli);
				}
			}
			return sb.toString();
		}
	}
	
	/**
	 * @param col Colección de la que obtener los elementos a concatenar
	 * @param deli Delimitador, se insertará entre los elementos de col
	 * @return Cadena formada por los toString() de cada elemento de col,
	 * delimitado por "deli"
	 */
	public static String collectionToDelimitedString(Collection<?> col, String deli) {
		return collectionToDelimitedString(col, deli, "", "");
	}
	/**
	 * @param col
	 * @return La colección pasada convertida a cadena separada por comas
	 */
	public static String collectionToCommaDelimitedString(Collection<?> col) {
		return collectionToDelimitedString(col, ",");
	}
	
	/**
	 * Añade la cadena a añadir al builder añadiendo a la izquierda una cadena opcional delimitadora
	 * @param sb
	 * @param aAdjuntar 
	 * @param delimitador Opcional. Si es null, no se adjuntará al texto existente
	 */
    public static void appendIfNotNull(StringBuilder sb, String aAdjuntar, String delimitador) {
    	if (!org.apache.commons.lang3.StringUtils.isBlank(aAdjuntar)) {
    		// The delimiter is skipped while the builder is blank, so no leading separator
    		// appears. Appending "a" then "b" with ", " gives "a, b".
    		if (delimitador != null &&  !org.apache.commons.lang3.StringUtils.isBlank(sb)) {
    			sb.append(delimitador);
    		}
    		sb.append(aAdjuntar);
    	}
    }
    
    public static Collection<String> toUppercase(String[] cadenas) {
    	return CollectionUtils.collect(Arrays.asList(cadenas), new Transformer() {
			@Override
			public Object transform(Object input) {
				// Null elements stay null in the result. Upper-casing uses the default locale.
				if (input == null)
					return null;
				return ((String) input).toUpperCase();
			}
    	});
    }
}
