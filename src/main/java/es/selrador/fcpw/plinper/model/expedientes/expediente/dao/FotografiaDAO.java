package es.selrador.fcpw.plinper.model.expedientes.expediente.dao;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Fotografia;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Acceso a datos de Fotografia.
 */
@Repository
public class FotografiaDAO {

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * @return la entidad con ese id, o null si no existe
	 */
	public Fotografia get(Long id) {
		return (Fotografia) sessionFactory.getCurrentSession().get(Fotografia.class, id);
	}

}
