/*
 * Declares a serializable master-data interface with a search-state enum; its lookup matches names
 * case-insensitively and returns null for blank or unknown input.
 */
package es.selrador.fcpw.plinper.util.model.maestras;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

public interface Maestra  extends Serializable {

	public static enum ESTADO_BUSQUEDA {
		 NUEVO, MODIFICADO, PENDIENTE_REVISION, CONFIRMADO, ELIMINADO;
	
		public static ESTADO_BUSQUEDA getByName(String name) {
			if (StringUtils.isNotBlank(name)) {
				for (ESTADO_BUSQUEDA item : ESTADO_BUSQUEDA.values()) {
					if (StringUtils.equalsIgnoreCase(item.name(), name)) {
						return item;
					}
				}
			}
			return null;
		}
	}

}
