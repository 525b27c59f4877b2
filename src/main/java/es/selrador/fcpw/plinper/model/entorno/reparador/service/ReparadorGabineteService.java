package es.selrador.fcpw.plinper.model.entorno.reparador.service;

import es.selrador.fcpw.plinper.model.maestras.reparador.Reparador;

import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Servicio de los reparadores favoritos de cada gabinete.
 */
@Service
@Transactional(readOnly = true)
public class ReparadorGabineteService {

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Reparadores favoritos del gabinete ordenados por nombre.
	 * 
	 * @param incluirBorrados
	 *            incluir también los reparadores borrados
	 */
	@SuppressWarnings("unchecked")
	public List<Reparador> listarFavoritos(long idGabinete, boolean incluirBorrados) {
		return sessionFactory.getCurrentSession()
				.createQuery("select r from ReparadorGabinete f join f.reparador r where f.idGabinete = :idGabinete"
						+ (incluirBorrados ? "" : " and r.fechaBorrado is null") + " order by r.nombre, r.id")
				.setLong("idGabinete", idGabinete).list();
	}

}
