/*
 * Checked exception for fee errors. Its text is in getDescripcion; getMessage does not carry it.
 */
package es.selrador.fcpw.plinper.controller.ws.expedientes.exception;

public class ErroHonorariosException extends Exception {

	private static final long serialVersionUID = 3946398529724735849L;

	private String descripcion;

	public ErroHonorariosException(String descripcion) {
		this.descripcion = descripcion;
	}
	
	public ErroHonorariosException(String detalleErro, Exception e) {

		super(e);
		// Uses the message of e's cause when there is one, otherwise e's own. A null message
		// becomes the text "null", as in "detalle: null".
		Throwable causa = e.getCause() != null ? e.getCause() : e;
		this.descripcion = detalleErro.concat(": ").concat (String.valueOf(causa.getLocalizedMessage()));
	}
	
	

	public String getDescripcion() {
		return descripcion;
	}

}
