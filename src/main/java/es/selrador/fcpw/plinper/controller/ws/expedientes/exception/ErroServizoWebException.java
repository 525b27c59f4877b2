package es.selrador.fcpw.plinper.controller.ws.expedientes.exception;

public class ErroServizoWebException extends Exception{
	
	private static final long serialVersionUID = 1L;
	
	private String descripcion;
	
	public ErroServizoWebException(String descripcion){
		this.descripcion = descripcion;
	}
	
	public ErroServizoWebException(String detalleErro, Exception e){
		super(e);
		this.descripcion = detalleErro.concat(": ").concat (e.getCause().getLocalizedMessage());
	}
	
	public String getDescripcion(){
		return descripcion;
	}
	
}
