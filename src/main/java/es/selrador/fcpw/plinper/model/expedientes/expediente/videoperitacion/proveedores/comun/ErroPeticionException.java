/*
 * Checked exception carrying only a caller-supplied message, with no cause constructor.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores.comun;

@SuppressWarnings("serial")
public class ErroPeticionException extends Exception {

	public ErroPeticionException(String s) {
		super(s);
	}
	
}
