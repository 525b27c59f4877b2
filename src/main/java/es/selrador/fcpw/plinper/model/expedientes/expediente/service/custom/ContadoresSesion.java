package es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom;

import java.io.Serializable;

/**
 * Esta clase almacena los contadores del panel de control calculados para un
 * gabinete en un instante dado.
 * 
 *
 */
public class ContadoresSesion	implements Serializable {
	
	/**
	 * A serializable session value, so the InfoPanelControl it holds must stay Serializable as
	 * well.
	 */
	private static final long serialVersionUID = 1L;

	/** Id del gabinete al que pertenecen estos contadores. */
	private long gabineteId;

	/** Instante en el que se calculan los contadores. */
	private long instante;
	
	/**
	 * There is no setter, so the counters and the time they were computed stay paired for the life
	 * of the instance.
	 */
	private InfoPanelControl contadores;
	
	public ContadoresSesion(long gabineteId, long instante, InfoPanelControl contadores) {
		this.gabineteId = gabineteId;
		this.instante = instante;
		this.contadores = contadores;
	}

	public long getGabineteId() {
		return gabineteId;
	}
	
	public long getInstante() {
		return instante;
	}
	
	public InfoPanelControl getContadores() {
		return contadores;
	}

}
