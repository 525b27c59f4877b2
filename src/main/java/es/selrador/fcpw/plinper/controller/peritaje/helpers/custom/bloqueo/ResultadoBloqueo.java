/*
 * Carries two sets of expediente ids, split between those that succeeded and those that failed.
 */
package es.selrador.fcpw.plinper.controller.peritaje.helpers.custom.bloqueo;

import java.util.HashSet;
import java.util.Set;

public class ResultadoBloqueo {

	private Set<Long> expedienteOk; 
	private Set<Long> expedienteFail; 
	
	public ResultadoBloqueo() {}
	
	public ResultadoBloqueo(Set<Long> expedienteOk,	Set<Long> expedienteFail) {
		this.expedienteOk = expedienteOk;
		this.expedienteFail = expedienteFail;
	}

	/**
	 * A null field yields a fresh empty HashSet that is never stored, so adding to it is lost;
	 * e.g. getExpedienteOk().add(5L) on a default instance leaves the next call empty again.
	 */
	public Set<Long> getExpedienteOk() {
		return expedienteOk == null ? new HashSet<Long>() : expedienteOk;
	}

	public void setExpedienteOk(Set<Long> expedienteOk) {
		this.expedienteOk = expedienteOk;
	}

	public Set<Long> getExpedienteFail() {
		return expedienteFail == null ? new HashSet<Long>() : expedienteFail;
	}

	public void setExpedienteFail(Set<Long> expedienteFail) {
		this.expedienteFail = expedienteFail;
	}
}
