/*
 * Argument-free checked exception with a fixed Spanish message asking to retry in minutes.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores.comun;

@SuppressWarnings("serial")
public class LlamadaEnCursoException extends Exception {
	
	public LlamadaEnCursoException() {
		super("La sesión no ha sido finalizada todavía; vuelva a repetir esta operación pasados unos minutos");
	}

}
