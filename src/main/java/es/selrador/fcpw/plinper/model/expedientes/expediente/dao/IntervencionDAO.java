/*
 * Looks up intervenciones in the current Hibernate session, either whole by id or only the
 * gabinete id reached through the intervención's expediente.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.dao;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;

import org.hibernate.ObjectNotFoundException;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Acceso a datos de Intervencion.
 */
@Repository
public class IntervencionDAO {

	@Autowired
	private SessionFactory sessionFactory;

	public Intervencion get(Long id) {
		// Session.get returns null when no row has this id.
		return (Intervencion) sessionFactory.getCurrentSession().get(Intervencion.class, id);
	}

	/**
	 * Gabinete del expediente de la intervención.
	 * 
	 * @throws ObjectNotFoundException si la intervención no existe
	 */
	public long getGabineteDeIntervencion(long idIntervencion) {
		// The path i.expediente.gabinete.id joins implicitly, so an intervención lacking
		// expediente or gabinete also gives null and is reported below as not found.
		Long idGabinete = (Long) sessionFactory.getCurrentSession()
				.createQuery("select i.expediente.gabinete.id from Intervencion i where i.id = :idIntervencion")
				.setLong("idIntervencion", idIntervencion)
				.uniqueResult();
		if (idGabinete == null) {
			throw new ObjectNotFoundException(idIntervencion, Intervencion.class.getName());
		}
		return idGabinete;
	}

}
