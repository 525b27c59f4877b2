package es.selrador.gabi.layout.main;

/**
 * A point of the map: the agenda entry it stands for and where it is.
 */
public abstract class VisitaItem
{
	private final int id;
	private final Double latitud;
	private final Double longitud;

	/**
	 * idEntrada is the id of the agenda entry, which the map uses to find the marker again.
	 */
	public VisitaItem(final int idEntrada, final Double latitud, final Double longitud)
	{
		this.id = idEntrada;
		this.latitud = latitud;
		this.longitud = longitud;
	}

	public int getId()
	{
		return id;
	}

	public Double getLatitud()
	{
		return latitud;
	}

	public Double getLongitud()
	{
		return longitud;
	}
}
