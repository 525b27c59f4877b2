/*
 * Wraps the expediente ids for a blocking request. The list starts empty.
 */
package es.selrador.fcpw.plinper.controller.peritaje.helpers.custom.bloqueo;

import java.util.ArrayList;
import java.util.List;

public class PeticionBloqueo {

	private List<Long> expedienteIds = new ArrayList<Long>(); 
	
	public PeticionBloqueo() {}

	public PeticionBloqueo(List<Long> expedienteIds) {
		// Stores the given list by reference, so null replaces the empty default.
		super();
		this.expedienteIds = expedienteIds;
	}

	public List<Long> getExpedienteIds() {
		return expedienteIds;
	}

	public void setExpedienteIds(List<Long> expedienteIds) {
		this.expedienteIds = expedienteIds;
	}
}
