/*
 * Sorts a copy of a list of BaremoProvincia entries by the name of their province, using the
 * shared Spanish collator from StringUtils, so that accented names fall where Spanish ordering
 * puts them; a null list yields a new empty list.
 */
package es.selrador.fcpw.plinper.view;

import es.selrador.fcpw.plinper.model.maestras.asistencia.BaremoProvincia;
import es.selrador.fcpw.plinper.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class BaremoReparacionTag {

	/**
	 * Ordena las zonas
	 */
	public static List<BaremoProvincia> ordenarZonas(final List<BaremoProvincia> zonas) {
		if (zonas == null) {
			return new ArrayList<BaremoProvincia>();
		}

		// FAI UNHA CÓPIA DA LISTA
		List<BaremoProvincia> listaOrdenada = new ArrayList<BaremoProvincia>(zonas);
		Collections.sort(listaOrdenada, new Comparator<BaremoProvincia>() {
			@Override
			public int compare(BaremoProvincia o1, BaremoProvincia o2) {
				// Any null entry, province or province name makes the two entries compare as equal
				// instead of throwing.
				if (o1 == null || o2 == null
						|| o1.getProvincia() == null || o2.getProvincia() == null
						|| o1.getProvincia().getProvincia() == null
						|| o2.getProvincia().getProvincia() == null) {
					return 0;
				}

				return StringUtils.SPANISH_COLLATOR.compare(
						o1.getProvincia().getProvincia(), 
						o2.getProvincia().getProvincia());
			}
		});
		return listaOrdenada;
	}
}
