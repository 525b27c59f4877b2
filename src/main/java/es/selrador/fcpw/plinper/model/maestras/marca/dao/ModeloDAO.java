package es.selrador.fcpw.plinper.model.maestras.marca.dao;

import es.selrador.fcpw.plinper.model.maestras.marca.Marca;
import es.selrador.fcpw.plinper.model.maestras.marca.Modelo;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Acceso a datos de Modelo.
 */
@Repository
public class ModeloDAO {

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Modelo original de la marca con ese nombre, sin distinguir mayúsculas; null si no hay.
	 */
	public Modelo findByNomeModelo(String nombre, Marca marca) {
		return (Modelo) sessionFactory.getCurrentSession()
				.createQuery("from Modelo m where m.marca = :marca and upper(m.nombre) = upper(:nombre)"
						+ " and m.maestraEditableFlags.original is null order by m.fechaBorrado desc, m.id")
				.setParameter("marca", marca).setString("nombre", nombre).setMaxResults(1).uniqueResult();
	}

}
