/*
 * Stores a title and an address for a map point, on top of VisitaItem's entry id and coordinates;
 * the subtitulo argument becomes the address.
 */
package es.selrador.gabi.layout.main;

public class VisitaUbicacion extends VisitaItem
{
	private final String titulo;
	private final String direccion;

	public VisitaUbicacion(final int idEntrada, final String titulo, final String subtitulo, final Double latitud, final Double longitud)
	{
		super(idEntrada, latitud, longitud);
		this.titulo = titulo;
		this.direccion = subtitulo;
	}

	public String getTitulo()
	{
		return titulo;
	}

	public String getDireccion()
	{
		return direccion;
	}

}
