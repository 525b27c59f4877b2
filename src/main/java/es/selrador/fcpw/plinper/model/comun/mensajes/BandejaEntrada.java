/*
 * Holds a staff member's inbox as two lists of MensajeInterno, the pending ones and the archived
 * ones. The lists are stored and returned as the same references that were passed in, with no
 * copy.
 */
package es.selrador.fcpw.plinper.model.comun.mensajes;

import es.selrador.fcpw.plinper.model.control.personal.Personal;

import java.util.List;

/**
 * DTO con los mensajes pendientes y archivados
 */
public class BandejaEntrada {
	private Personal personal;
	private List<MensajeInterno> pendientes;
	private List<MensajeInterno> archivados;

	public BandejaEntrada(Personal personal, List<MensajeInterno> pendientes,
			List<MensajeInterno> archivados) {
		super();
		this.personal = personal;
		this.pendientes = pendientes;
		this.archivados = archivados;
	}

	public Personal getPersonal() {
		return personal;
	}
	public void setPersonal(Personal personal) {
		this.personal = personal;
	}
	public List<MensajeInterno> getPendientes() {
		return pendientes;
	}
	public void setPendientes(List<MensajeInterno> pendientes) {
		this.pendientes = pendientes;
	}
	public List<MensajeInterno> getArchivados() {
		return archivados;
	}
	public void setArchivados(List<MensajeInterno> archivados) {
		this.archivados = archivados;
	}



}
