package es.selrador.fcpw.plinper.model.expedientes.expediente.dao;

import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Acceso a datos de EstadoIntervencion.
 */
@Repository
public class EstadoIntervencionDAO {

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * @return la entidad con ese id, o null si no existe
	 */
	public EstadoIntervencion get(Long id) {
		return (EstadoIntervencion) sessionFactory.getCurrentSession().get(EstadoIntervencion.class, id);
	}

}
