/*
 * Holds a workload snapshot: one gabinete plus four lists of ContadoresIntervencion, grouped by
 * company, by client, by expert and by gabinete. It can be built all at once through the full
 * constructor, or empty and then filled through the setters. No totals or filtering happen here;
 * each getter returns the list it was given.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ContadoresIntervencion;

import java.util.List;

public class CargaTrabajo {
	/**
	 * Gabinete that the per-company and per-client counter lists refer to.
	 */
	private Gabinete gabinete;
	/** Contadores del gabinete por compañía. */
	private List<ContadoresIntervencion> contadoresCompania;
	/** Contadores del gabinete por cliente. */
	private List<ContadoresIntervencion> contadoresCliente;
	/** Contadores de cada perito. */
	private List<ContadoresIntervencion> contadoresPerito;
	/** Contadores de cada gabinete. */
	private List<ContadoresIntervencion> contadoresGabinete;

	/**
	 * Leaves every field null. Callers using this constructor must run the setters first, or the
	 * getters will return null.
	 */
	public CargaTrabajo() {
	}

	/**
	 * Keeps the four lists by reference without copying, so the caller and this object share them.
	 */
	public CargaTrabajo(Gabinete gabinete, List<ContadoresIntervencion> contadoresCompania, List<ContadoresIntervencion> contadoresCliente, 
						List<ContadoresIntervencion> contadoresPerito, List<ContadoresIntervencion> contadoresGabinete) {
		this.gabinete = gabinete;
		this.contadoresCompania = contadoresCompania;
		this.contadoresCliente = contadoresCliente;
		this.contadoresPerito = contadoresPerito;
		this.contadoresGabinete = contadoresGabinete;
	}
	
	public Gabinete getGabinete() {
		return gabinete;
	}
	
	public void setGabinete(Gabinete gabinete) {
		this.gabinete = gabinete;
	}

	public List<ContadoresIntervencion> getContadoresCompania() {
		return contadoresCompania;
	}

	public void setContadoresCompania(List<ContadoresIntervencion> contadoresCompania) {
		this.contadoresCompania = contadoresCompania;
	}
	
	public List<ContadoresIntervencion> getContadoresPerito() {
		return contadoresPerito;
	}

	public void setContadoresPerito(List<ContadoresIntervencion> contadoresPerito) {
		this.contadoresPerito = contadoresPerito;
	}

	public List<ContadoresIntervencion> getContadoresGabinete() {
		return contadoresGabinete;
	}

	public void setContadoresGabinete(List<ContadoresIntervencion> contadoresGabinete) {
		this.contadoresGabinete = contadoresGabinete;
	}
	
	/**
	 * Returns null if neither the full constructor nor setContadoresCliente supplied a list.
	 */
	public List<ContadoresIntervencion> getContadoresCliente() {
		return contadoresCliente;
	}

	public void setContadoresCliente(List<ContadoresIntervencion> contadoresCliente) {
		this.contadoresCliente = contadoresCliente;
	}
}
