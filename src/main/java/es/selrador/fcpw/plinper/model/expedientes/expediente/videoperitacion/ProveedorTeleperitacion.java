/*
 * Enumerates the teleperitacion providers. Each constant carries an enabled flag fixed at
 * construction, and getActivados filters values() by it; isAdmiteEnlacePechado singles out
 * VPCONNECT.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion;

import java.util.ArrayList;
import java.util.List;

public enum ProveedorTeleperitacion {
	BDEO(true), VPCONNECT(true), UBIQUOS(true);

	private final boolean activado;

	ProveedorTeleperitacion(boolean activado) {
		this.activado = activado;
	}

	public boolean isActivado() {
		return activado;
	}

	public boolean isAdmiteEnlacePechado() {
		// False only for VPCONNECT; every other constant, including any added later, answers true.
		return ! (this == VPCONNECT);
	}

	public static List<ProveedorTeleperitacion> getActivados() {
		List<ProveedorTeleperitacion> activados = new ArrayList<ProveedorTeleperitacion>();
		
		for (ProveedorTeleperitacion p : ProveedorTeleperitacion.values()) {
			if (p.isActivado())
				activados.add(p);
		};
		
		return activados;
	}
			
}
