package es.selrador.fcpw.plinper.model.comun.repositorio.service;

import es.selrador.fcpw.plinper.model.comun.repositorio.RepositorioFicheros;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Servicio de los repositorios de ficheros.
 */
@Service
@Transactional(readOnly = true)
public class RepositorioFicherosService {

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Repositorio en uso para los ficheros nuevos.
	 * 
	 * @throws IllegalStateException
	 *             si ninguno está marcado como actual
	 */
	public RepositorioFicheros recuperarActual() {
		RepositorioFicheros repositorio = (RepositorioFicheros) sessionFactory.getCurrentSession()
				.createQuery("from RepositorioFicheros r where r.actual = true order by r.id desc").setMaxResults(1).uniqueResult();
		if (repositorio == null) {
			throw new IllegalStateException("No hay repositorio de ficheros actual");
		}
		return repositorio;
	}

}
