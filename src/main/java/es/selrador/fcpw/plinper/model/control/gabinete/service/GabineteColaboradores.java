/*
 * Pairs a Gabinete with a flag telling whether collaborators exist; both values are fixed by the
 * constructor and read through getters only.
 */
package es.selrador.fcpw.plinper.model.control.gabinete.service;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;

public class GabineteColaboradores {

	private Gabinete gabinete;
	private boolean existenColaboradores;
	
	public GabineteColaboradores(Gabinete gabinete, boolean existenColaboradores) {
		this.gabinete = gabinete;
		this.existenColaboradores = existenColaboradores;
	}

	public Gabinete getGabinete() {
		return gabinete;
	}

	public boolean isExistenColaboradores() {
		return existenColaboradores;
	}
	
}
