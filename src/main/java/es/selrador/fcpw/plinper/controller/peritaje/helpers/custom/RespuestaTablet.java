package es.selrador.fcpw.plinper.controller.peritaje.helpers.custom;

/**
 * Generic answer of the tablet calls (logout, unlock requests, attachment upload, document
 * removal): whether the operation was completed and, when not, why.
 */
public class RespuestaTablet {

	/**
	 * Failures the tablet treats apart from a plain "not completed".
	 */
	public enum ErrorTablet {
		NO_AUTENTICADO
	}

	private boolean completado;
	private ErrorTablet error;
	private String descripcionError;

	public RespuestaTablet() {}

	/**
	 * A completed operation carries no error.
	 */
	public RespuestaTablet(boolean completado) {
		this.completado = completado;
	}

	/**
	 * A failed operation: completado stays false.
	 */
	public RespuestaTablet(ErrorTablet error, String descripcionError) {
		this.error = error;
		this.descripcionError = descripcionError;
	}

	public boolean isCompletado() {
		return completado;
	}

	public void setCompletado(boolean completado) {
		this.completado = completado;
	}

	public ErrorTablet getError() {
		return error;
	}

	public void setError(ErrorTablet error) {
		this.error = error;
	}

	public String getDescripcionError() {
		return descripcionError;
	}

	public void setDescripcionError(String descripcionError) {
		this.descripcionError = descripcionError;
	}
}
