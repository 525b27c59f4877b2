/*
 * Writes IntervencionPerito assignments through the current Hibernate session, so both calls need
 * a transaction-bound session to exist.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.dao;

import es.selrador.fcpw.plinper.model.expedientes.expediente.IntervencionPerito;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Acceso a datos de las asignaciones de peritos a intervenciones.
 */
@Repository
public class IntervencionPeritoDAO {

	@Autowired
	private SessionFactory sessionFactory;

	public void save(IntervencionPerito intervencionPerito) {
		sessionFactory.getCurrentSession().save(intervencionPerito);
	}

	/**
	 * update attaches a detached assignment; Hibernate fails if the session already holds another
	 * instance with the same id.
	 */
	public void update(IntervencionPerito intervencionPerito) {
		sessionFactory.getCurrentSession().update(intervencionPerito);
	}

}
