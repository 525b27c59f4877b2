/*
 * Unchecked exception that carries a BigInteger totalResults, set by the constructor and
 * replaceable through its setter; the constructor sets no message.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.service.exception;

import java.math.BigInteger;

public class MaxResultsBusquedaSuperadoException extends RuntimeException
{
	/**
	 * Serial version uid
	 */
	private static final long serialVersionUID = 8884141064367480416L;

	private BigInteger totalResults;

	public MaxResultsBusquedaSuperadoException(BigInteger totalResults)
	{
		this.totalResults = totalResults;
	}

	public BigInteger getTotalResults()
	{
		return totalResults;
	}

	public void setTotalResults(BigInteger totalResults)
	{
		this.totalResults = totalResults;
	}

}
