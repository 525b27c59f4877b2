/*
 * External communication protocols, each flagged for whether it receives assignments: CASER does
 * and SOLISS does not.
 */
package es.selrador.fcpw.plinper.model.comunicaciones;

import org.apache.commons.lang3.StringUtils;

public enum ProtocoloComunicacion {
	CASER(true),SOLISS(false);
	private boolean recepcionEncargos;
	ProtocoloComunicacion(boolean recepcionEncargos) {
		this.recepcionEncargos = recepcionEncargos;
	}
	/**
	 * Matches the constant name without regard to case, so "soliss" gives SOLISS. Null or unknown
	 * names return null, where valueOf would throw.
	 */
	public static ProtocoloComunicacion getByName(String name) {
		for (ProtocoloComunicacion p : values()) {
			if (StringUtils.equalsIgnoreCase(p.name(), (name))) {
				return p;
			}
		}
		return null;
	}
	public boolean isRecepcionEncargos() {
		return recepcionEncargos;
	}
}
