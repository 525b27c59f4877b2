package es.selrador.fcpw.plinper.model.comun.repositorio.service;

import es.selrador.fcpw.plinper.model.comun.repositorio.RepositorioFicheros;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Repositorios de ficheros: donde se guardan los ficheros nuevos.
 */
@Service
@Transactional
public class RepositorioFicherosService {

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * El repositorio activo marcado como actual (el de menor id si hay varios); null si no hay.
	 */
	@Transactional(readOnly = true)
	public RepositorioFicheros recuperarActual() {
		return (RepositorioFicheros) sessionFactory.getCurrentSession()
				.createQuery("from RepositorioFicheros r where r.actual = true and r.activo = true order by r.id")
				.setMaxResults(1).uniqueResult();
	}

}
