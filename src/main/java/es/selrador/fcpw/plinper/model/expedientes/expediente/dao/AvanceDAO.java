package es.selrador.fcpw.plinper.model.expedientes.expediente.dao;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Avance;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Acceso a datos de Avance.
 */
@Repository
public class AvanceDAO {

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * @return la entidad con ese id, o null si no existe
	 */
	public Avance get(Long id) {
		return (Avance) sessionFactory.getCurrentSession().get(Avance.class, id);
	}

}
