/*
 * Holds a person id, a long instant and a ContadorMensajes as one Serializable value; the fields
 * are set only by the constructor and have no setters, so an instance never changes which objects
 * it refers to.
 */
package es.selrador.fcpw.plinper.model.comun.mensajes.service.custom;

import es.selrador.fcpw.plinper.model.comun.mensajes.ContadorMensajes;

import java.io.Serializable;

public class ContadoresMensajesSesion implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private Long personalId;
	private long instante;
	private ContadorMensajes contador;
	
	public ContadoresMensajesSesion( Long pPersonalId, long pInstante, ContadorMensajes pContador ) {
		personalId = pPersonalId;
		instante = pInstante;
		contador = pContador;
	}

	public Long getPersonalId() {
		return personalId;
	}

	public long getInstante() {
		return instante;
	}

	public ContadorMensajes getContador() {
		return contador;
	}
}
