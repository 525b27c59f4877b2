/*
 * Unchecked exception that carries the idPersonal it reports; the id is set once at construction.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.service.exception;

public class AdministrativoNoValidoException extends RuntimeException
{
	private long idPersonal;

	public AdministrativoNoValidoException(long idPersonal)
	{
		this.idPersonal = idPersonal;
	}

	public long getIdPersonal()
	{
		return idPersonal;
	}

}
