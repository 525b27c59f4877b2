/*
 * Read-only Hibernate repository whose single query loads every TraballoQuartz row, ordered by job
 * and then by id.
 */
package es.selrador.fcpw.plinper.model.control.quartz.dao;

import es.selrador.fcpw.plinper.model.control.quartz.TraballoQuartz;

import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Lectura de los disparadores de Quartz mapeados en TraballoQuartz.
 */
@Repository
@Transactional(readOnly = true)
public class QuartzDaoImpl implements QuartzDao {

	@Autowired
	private SessionFactory sessionFactory;

	@SuppressWarnings("unchecked")
	@Override
	public List<TraballoQuartz> listarTraballos() {
		// Sorting by id after job keeps rows that share a job in a stable order between calls.
		return sessionFactory.getCurrentSession().createQuery("from TraballoQuartz t order by t.job, t.id").list();
	}

}
