/*
 * Read-only transactional service that fetches a TipoSolicitud by id from the current Hibernate
 * session.
 */
package es.selrador.fcpw.plinper.model.entorno.tiposolicitud.service;

import es.selrador.fcpw.plinper.model.entorno.tiposolicitud.TipoSolicitud;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Servicio de los tipos de solicitud del entorno de los gabinetes.
 */
@Service
@Transactional(readOnly = true)
public class TipoSolicitudService {

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Uses get, so an unknown id gives null rather than a proxy.
	 */
	public TipoSolicitud get(Long id) {
		return (TipoSolicitud) sessionFactory.getCurrentSession().get(TipoSolicitud.class, id);
	}

}
