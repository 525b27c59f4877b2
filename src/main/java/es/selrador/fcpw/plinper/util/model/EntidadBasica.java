/*
 * Models with an id and a name, plus helpers that compare them by id and sort them by name.
 */
package es.selrador.fcpw.plinper.util.model;

import java.util.Comparator;

/**
 * Interface base para los modelos con identificador y nombre.
 */

public interface EntidadBasica {

	Long getId();

	String getNombre();

	boolean isIgual(EntidadBasica entidad);

	public static class Helper {

		public static boolean isIgual(EntidadBasica entidad1, EntidadBasica entidad2) {
			// True only if both are non-null and the first has a non-null id equal to the
			// second's, so null ids never match.
			return entidad2 != null && entidad1 != null && entidad1.getId() != null && entidad1.getId().equals(entidad2.getId());
		}

		public static <T extends EntidadBasica> Comparator<T> getComparadorPorNombre() {
			return new Comparator<T>() {
				public int compare(T o1, T o2) {
					// A null entity sorts as an empty name, ahead of any named one, ignoring case.
					return (o1 != null ? o1.getNombre() : "").compareToIgnoreCase(o2 != null ? o2.getNombre() : "");
				}
			};
		}
	}
}
