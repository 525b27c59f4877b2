/*
 * Reads, in the caller's current Hibernate session, the administrativo assignments of one
 * intervención, each returned with its administrativo already loaded.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.dao;

import es.selrador.fcpw.plinper.model.expedientes.expediente.IntervencionAdministrativo;

import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Acceso a los administrativos responsables de las intervenciones.
 */
@Repository
public class IntervencionAdministrativoDAO {

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Administrativos asignados a la intervención, por orden de asignación.
	 */
	@SuppressWarnings("unchecked")
	public List<IntervencionAdministrativo> getAdministrativosResponsables(Long idIntervencion) {
		// The join fetch fills ia.administrativo in the same select, so reading it after the
		// session closes needs no lazy load; ordering by ia.id gives assignment order, for example
		// id 7 before id 12.
		return sessionFactory.getCurrentSession()
				.createQuery("from IntervencionAdministrativo ia join fetch ia.administrativo"
						+ " where ia.intervencion.id = :idIntervencion order by ia.id")
				.setParameter("idIntervencion", idIntervencion)
				.list();
	}

}
