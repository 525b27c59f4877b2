/*
 * Checked exception for web-service errors. Its text is in getDescripcion, built from a detail
 * and, optionally, the wrapped failure.
 */
package es.selrador.fcpw.plinper.controller.ws.expedientes.exception;

public class ErroServizoWebException extends Exception{
	
	private static final long serialVersionUID = 1L;
	
	private String descripcion;
	
	public ErroServizoWebException(String descripcion){
		this.descripcion = descripcion;
	}
	
	public ErroServizoWebException(String detalleErro, Exception e){
		super(e);
		Throwable causa = e.getCause() != null ? e.getCause() : e;
		String mensaxe = causa.getLocalizedMessage();
		// A null message falls back to the cause's class name, for example "detalle:
		// java.lang.NullPointerException", instead of the text "null".
		this.descripcion = detalleErro.concat(": ").concat (mensaxe != null ? mensaxe : causa.getClass().getName());
	}
	
	public String getDescripcion(){
		return descripcion;
	}
	
}
