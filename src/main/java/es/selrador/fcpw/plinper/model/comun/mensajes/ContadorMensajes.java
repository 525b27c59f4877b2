/*
 * Serializable holder of message counters: how many messages are unread, how many are still
 * unarchived, and a flag for new arrivals. The no-argument constructor leaves both counts at 0 and
 * the flag false.
 */
package es.selrador.fcpw.plinper.model.comun.mensajes;

import java.io.Serializable;

/**
 * DTO con el contador de mensajes
 */
public class ContadorMensajes implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private int sinLeer;
	private int sinArchivar;
	private boolean hayNuevos;
	
	
	public ContadorMensajes() {
		super();
	}
	public ContadorMensajes(int sinLeer, int sinArchivar, boolean hayNuevos) {
		super();
		this.sinLeer= sinLeer;
		this.sinArchivar= sinArchivar;
		this.hayNuevos= hayNuevos;
	}
	
	public int getSinLeer() {
		return sinLeer;
	}
	public void setSinLeer(int sinLeer) {
		this.sinLeer = sinLeer;
	}
	public int getSinArchivar() {
		return sinArchivar;
	}
	public void setSinArchivar(int sinArchivar) {
		this.sinArchivar = sinArchivar;
	}
	public boolean getHayNuevos() {
		return hayNuevos;
	}
	public void setHayNuevos(boolean hayNuevos) {
		this.hayNuevos = hayNuevos;
	}
	

}
