package es.selrador.fcpw.plinper.model.maestras.compania.dao;

import es.selrador.fcpw.plinper.model.maestras.compania.Compania;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Acceso a datos de Compania.
 */
@Repository
public class CompaniaDAO {

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * @return la entidad con ese id, o null si no existe
	 */
	public Compania get(Long id) {
		return (Compania) sessionFactory.getCurrentSession().get(Compania.class, id);
	}

}
