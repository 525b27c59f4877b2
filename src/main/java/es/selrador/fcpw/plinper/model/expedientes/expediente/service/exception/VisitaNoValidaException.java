/*
 * Checked exception whose no-argument form gives a fixed message that the visita belongs to
 * another intervention, while the other form takes any message.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.service.exception;

public class VisitaNoValidaException extends Exception
{
	/**
	 * Serial version uid
	 */
	private static final long serialVersionUID = 1L;

	public VisitaNoValidaException()
	{
		super("No se puede asociar la visita ya que pertenece a otra intervención");
	}
	

	public VisitaNoValidaException(String s)
	{
		super(s);
	}
}
