/*
 * Checked exception built only from a message string, with no wrapped cause.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores.comun;

@SuppressWarnings("serial")
public class EstadoIncorrectoException extends Exception {

	public EstadoIncorrectoException(String s) {
		super(s);
	}

}
