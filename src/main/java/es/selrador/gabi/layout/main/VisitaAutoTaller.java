package es.selrador.gabi.layout.main;

import es.selrador.fcpw.plinper.model.comun.Contacto;
import es.selrador.fcpw.plinper.model.maestras.marca.ServicioOficial;
import es.selrador.fcpw.plinper.model.maestras.taller.Taller;

import java.util.List;

/**
 * Marker of a workshop where AUTOS visits are planned; its info window shows the workshop data.
 */
public class VisitaAutoTaller extends VisitaItem
{
	private final Taller taller;

	public VisitaAutoTaller(final int idEntrada, final Taller taller, final Double latitud, final Double longitud)
	{
		super(idEntrada, latitud, longitud);
		this.taller = taller;
	}

	public String getNombre()
	{
		return taller != null ? taller.getNombre() : null;
	}

	/**
	 * The address as one text, or null when the workshop has none.
	 */
	public String getDireccion()
	{
		return taller != null && taller.getDireccion() != null ? taller.getDireccion().toString() : null;
	}

	public String getTelefono()
	{
		final Contacto contacto = getContacto();
		return contacto != null ? contacto.getTelefono() : null;
	}

	public String getEmail()
	{
		final Contacto contacto = getContacto();
		return contacto != null ? contacto.getEmail() : null;
	}

	public String getHorario()
	{
		return taller != null ? taller.getHorario() : null;
	}

	public List<ServicioOficial> getServiciosOficiales()
	{
		return taller != null ? taller.getServicios() : null;
	}

	private Contacto getContacto()
	{
		return taller != null ? taller.getContacto() : null;
	}
}
