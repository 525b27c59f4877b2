/*
 * Checked exception with a fixed message saying the implicado cannot be deleted while linked to an
 * intervention.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.service.exception;

public class EliminarImplicadoException extends Exception
{
	/**
	 * Serial version uid
	 */
	private static final long serialVersionUID = 1L;

	public EliminarImplicadoException()
	{
		super("No se puede eliminar el implicado porque está asociado a una intervención");
	}
}
