package es.selrador.fcpw.plinper.model.control.personal.dao;

import es.selrador.fcpw.plinper.model.control.personal.Personal;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Acceso a datos de Personal.
 */
@Repository
public class PersonalDAO {

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * @return la entidad con ese id, o null si no existe
	 */
	public Personal get(Long id) {
		return (Personal) sessionFactory.getCurrentSession().get(Personal.class, id);
	}

}
