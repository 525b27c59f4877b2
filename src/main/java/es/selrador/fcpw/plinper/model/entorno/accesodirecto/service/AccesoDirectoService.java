/*
 * Transactional Spring service that attaches a new AccesoDirecto to a gabinete given by id and
 * saves it in the current Hibernate session.
 */
package es.selrador.fcpw.plinper.model.entorno.accesodirecto.service;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.entorno.accesodirecto.AccesoDirecto;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Servicio de los accesos directos de cada gabinete.
 */
@Service
@Transactional
public class AccesoDirectoService {

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Guarda el acceso directo como del gabinete indicado.
	 */
	public void crear(long idGabinete, AccesoDirecto accesoDirecto) {
		// load returns a reference without querying, so an unknown idGabinete is not checked here.
		accesoDirecto.setGabinete((Gabinete) sessionFactory.getCurrentSession().load(Gabinete.class, idGabinete));
		// CascadeType.ALL on claves means the claves in the list are saved along with it.
		sessionFactory.getCurrentSession().save(accesoDirecto);
	}

}
