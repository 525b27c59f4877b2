package es.selrador.fcpw.plinper.controller.ws.expedientes.exception;

public class ErroHonorariosException extends Exception {

	private static final long serialVersionUID = 3946398529724735849L;

	private String descripcion;

	public ErroHonorariosException(String descripcion) {
		this.descripcion = descripcion;
	}
	
	public ErroHonorariosException(String detalleErro, Exception e) {

		super(e);
		this.descripcion = detalleErro.concat(": ").concat (e.getCause().getLocalizedMessage());
	}
	
	

	public String getDescripcion() {
		return descripcion;
	}

}
