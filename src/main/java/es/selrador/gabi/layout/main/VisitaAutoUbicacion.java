package es.selrador.gabi.layout.main;

/**
 * En realidad es una VisitaUbicacion, con la diferencia de que la visita asociada al marker es de un expediente AUTOS y no un expediente DIV.
 * El hecho de crear una nueva clase es para poder diferenciarlo en el MapFragment y pintar el marker con un
 * icono de autos (si no hay otra forma de decirlo)
 *
 */
public class VisitaAutoUbicacion extends es.selrador.gabi.layout.main.VisitaUbicacion 
{
	/**
	 * Carries the same data as VisitaUbicacion. Only the runtime type differs, chosen by
	 * refreshData for AUTOS visits.
	 */
	public VisitaAutoUbicacion(final int idEntrada, final String titulo, final String subtitulo, final Double latitud, final Double longitud)
	{
		super(idEntrada, titulo, subtitulo, latitud, longitud);
	}
}
