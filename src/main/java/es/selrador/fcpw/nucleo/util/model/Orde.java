package es.selrador.fcpw.nucleo.util.model;

/**
 * Ordenación dunha busca.
 */
public class Orde {

	/** Sentido da ordenación. */
	public enum OrdeTipo {
		ASC, DESC
	}
}
