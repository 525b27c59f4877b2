package es.selrador.fcpw.plinper.model.control.gabinete.service.exceptions;

/**
 * Se lanza si se intenta crear un gabinete con un mismo NIF.
 */
public class GabineteDuplicadoException extends Exception {

	private static final long serialVersionUID = 1L;

	private String nif;
	
	/**
	 * The rejected NIF is kept for callers; no exception message is set.
	 */
	public GabineteDuplicadoException(String nif) {
		this.nif = nif;
	}

	public String getNif() {
		return nif;
	}
	
}
