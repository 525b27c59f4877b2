/*
 * Read-only query for the repairers linked to one assistance through their asistencias collection,
 * skipping deleted ones.
 */
package es.selrador.fcpw.plinper.model.maestras.reparador.service;

import es.selrador.fcpw.plinper.model.maestras.reparador.Reparador;

import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Servicio de la maestra de reparadores.
 */
@Service
@Transactional(readOnly = true)
public class ReparadorService {

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Reparadores no borrados que trabajan para la asistencia, ordenados por nombre.
	 */
	@SuppressWarnings("unchecked")
	public List<Reparador> findByAsistencia(Long idAsistencia) {
		// A null idAsistencia yields an empty list, because "= null" matches no row. Ordering by
		// id after nombre keeps repairers with the same name in a fixed order.
		return sessionFactory.getCurrentSession()
				.createQuery("select r from Reparador r join r.asistencias a where a.id = :idAsistencia"
						+ " and r.fechaBorrado is null order by r.nombre, r.id")
				.setParameter("idAsistencia", idAsistencia).list();
	}

}
