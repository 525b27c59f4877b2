/*
 * Reads and writes Visita rows in the current Hibernate session without flushing, so changes reach
 * the database when the surrounding transaction commits.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.dao;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Acceso a datos de Visita.
 */
@Repository
public class VisitaDAO {

	@Autowired
	private SessionFactory sessionFactory;

	public Visita get(Long id) {
		// Session.get returns null when no visita has this id.
		return (Visita) sessionFactory.getCurrentSession().get(Visita.class, id);
	}

	/**
	 * Persiste la visita; al volver ya tiene id asignado.
	 */
	public void create(Visita visita) {
		sessionFactory.getCurrentSession().save(visita);
	}

	/**
	 * update only attaches an existing, detached visita, so a new one must go through create
	 * first.
	 */
	public void update(Visita visita) {
		sessionFactory.getCurrentSession().update(visita);
	}

}
