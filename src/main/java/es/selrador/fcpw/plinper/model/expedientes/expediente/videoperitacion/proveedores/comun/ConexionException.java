/*
 * Checked exception built only around a causing exception, with no message constructor.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores.comun;

@SuppressWarnings("serial")
public class ConexionException extends Exception {

	public ConexionException(Exception e) {
		super(e);
	}
	
}
