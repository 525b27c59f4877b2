/*
 * Checked exception carrying a company's id and name, both also written into its message for logs.
 */
package es.selrador.fcpw.plinper.model.expedientes.comunicacion.service.exception;

public class CompaniaDeshabilitadaException extends Exception {
	
	/** Serial UID */
	private static final long serialVersionUID = 1L;

	private Long companiaId;
	
	private String nombreCompania;
	
	public CompaniaDeshabilitadaException(Long companiaId, String nombreCompania){
		// The message is built once here, so later setter calls change the fields but not the
		// message text.
		super("CompaniaDeshabilitadaException [companiaId=" + companiaId + ", nombreCompania=" + nombreCompania + "]");
		this.companiaId = companiaId;
		this.nombreCompania = nombreCompania;
	}

	public Long getCompaniaId() {
		return companiaId;
	}

	public void setCompaniaId(Long companiaId) {
		this.companiaId = companiaId;
	}

	public String getNombreCompania() {
		return nombreCompania;
	}

	public void setNombreCompania(String nombreCompania) {
		this.nombreCompania = nombreCompania;
	}
}
