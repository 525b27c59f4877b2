/*
 * Checked exception that carries one encargo id and nothing else.
 */
package es.selrador.fcpw.plinper.model.expedientes.comunicacion.service.exception;

public class EncargoNoEsImportadoException extends Exception {
	
	/** Serial UID */
	private static final long serialVersionUID = 1L;
	
	/** El ID del encargo de entrada. */
	private Long idEncargo;
	
	
	/**
	 * No message is passed to the superclass, so getMessage returns null; callers must read the id
	 * through getIdEncargo.
	 */
	public EncargoNoEsImportadoException(Long idEncargo){
		this.idEncargo = idEncargo;
	}


	public Long getIdEncargo() {
		return idEncargo;
	}


	public void setIdEncargo(Long idEncargo) {
		this.idEncargo = idEncargo;
	}

}
