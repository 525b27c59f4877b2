package es.selrador.fcpw.plinper.model.entorno.asistencia.service;

import es.selrador.fcpw.plinper.model.entorno.asistencia.AsistenciaGabinete;
import es.selrador.fcpw.plinper.model.maestras.asistencia.Asistencia;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Servicio de las asistencias favoritas de cada gabinete.
 */
@Service
@Transactional
public class AsistenciaGabineteService {

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Asistencia favorita (no borrada) del gabinete con ese nombre, sin distinguir mayúsculas; null
	 * si no hay ninguna.
	 */
	@Transactional(readOnly = true)
	public Asistencia findFavoritaByNombre(Long idGabinete, String nombre) {
		return (Asistencia) sessionFactory.getCurrentSession()
				.createQuery("select a from AsistenciaGabinete f join f.asistencia a where f.idGabinete = :idGabinete"
						+ " and a.fechaBorrado is null and upper(a.nombre) = upper(:nombre) order by a.id")
				.setParameter("idGabinete", idGabinete).setString("nombre", StringUtils.trim(nombre))
				.setMaxResults(1).uniqueResult();
	}

	/**
	 * Añade la asistencia a las favoritas del gabinete si aún no lo es.
	 */
	public void anadirFavorito(Long idGabinete, Long idAsistencia) {
		Long existe = (Long) sessionFactory.getCurrentSession()
				.createQuery("select count(f) from AsistenciaGabinete f where f.idGabinete = :idGabinete and f.asistencia.id = :idAsistencia")
				.setParameter("idGabinete", idGabinete).setParameter("idAsistencia", idAsistencia).uniqueResult();
		if (existe == 0) {
			Asistencia asistencia = (Asistencia) sessionFactory.getCurrentSession().load(Asistencia.class, idAsistencia);
			sessionFactory.getCurrentSession().save(new AsistenciaGabinete(idGabinete, asistencia));
		}
	}

}
