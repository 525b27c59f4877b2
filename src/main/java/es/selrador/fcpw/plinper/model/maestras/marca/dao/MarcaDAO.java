package es.selrador.fcpw.plinper.model.maestras.marca.dao;

import es.selrador.fcpw.plinper.model.maestras.marca.Marca;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Acceso a datos de Marca.
 */
@Repository
public class MarcaDAO {

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Marca original con ese nombre, sin distinguir mayúsculas (incluidas las borradas, que el
	 * llamante descarta); null si no hay ninguna.
	 */
	public Marca findByNomeMarca(String nombre) {
		return (Marca) sessionFactory.getCurrentSession()
				.createQuery("from Marca m where upper(m.nombre) = upper(:nombre) and m.maestraEditableFlags.original is null"
						+ " order by m.fechaBorrado desc, m.id")
				.setString("nombre", nombre).setMaxResults(1).uniqueResult();
	}

}
