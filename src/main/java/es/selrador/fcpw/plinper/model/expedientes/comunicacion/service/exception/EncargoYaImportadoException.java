/*
 * Checked exception carrying a company id, encargo code and claim number, the same three keys that
 * ComunicationHelper passes to the DAO lookup before deleting an imported encargo.
 */
package es.selrador.fcpw.plinper.model.expedientes.comunicacion.service.exception;

public class EncargoYaImportadoException extends Exception {
	
	/** Serial UID */
	private static final long serialVersionUID = 1L;

	/** El id de la compania del encargo. */
	private Long companiaId;
	
	/** El codigo del encargo. */
	private String codigoEncargo;
	
	/** El numero de sinistro del encargo. */
	private String numeroSinistro;
	
	public EncargoYaImportadoException(Long companiaId, String codigoEncargo, String numeroSinistro){
		// The message is fixed here from the constructor arguments; null values appear as the text
		// null, and later setter calls do not update it.
		super("EncargoYaImportadoException [companiaId=" + companiaId + ", codigoEncargo=" + codigoEncargo + ", numeroSinistro=" + numeroSinistro + "]");
		this.companiaId = companiaId;
		this.codigoEncargo = codigoEncargo;
		this.numeroSinistro = numeroSinistro;
	}

	public Long getCompaniaId() {
		return companiaId;
	}

	public String getCodigoEncargo() {
		return codigoEncargo;
	}

	public String getNumeroSinistro() {
		return numeroSinistro;
	}

	public void setCompaniaId(Long companiaId) {
		this.companiaId = companiaId;
	}

	public void setCodigoEncargo(String codigoEncargo) {
		this.codigoEncargo = codigoEncargo;
	}

	public void setNumeroSinistro(String numeroSinistro) {
		this.numeroSinistro = numeroSinistro;
	}

}
