package es.selrador.fcpw.plinper.model.comunicaciones.dao;

import es.selrador.fcpw.plinper.model.comunicaciones.Comunicacion;

import java.util.Calendar;
import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Acceso a datos de las comunicaciones con sistemas externos.
 */
@Repository
public class ComunicacionDAO {

	@Autowired
	private SessionFactory sessionFactory;

	public Comunicacion get(Long id) {
		return (Comunicacion) sessionFactory.getCurrentSession().get(Comunicacion.class, id);
	}

	public void create(Comunicacion comunicacion) {
		sessionFactory.getCurrentSession().save(comunicacion);
	}

	public void update(Comunicacion comunicacion) {
		sessionFactory.getCurrentSession().update(comunicacion);
	}

	/**
	 * Hay alguna comunicación pendiente (fallida y por reintentar) para la entidad.
	 * 
	 * @param entidad
	 *            tipo de entidad (nombre de la constante)
	 */
	public boolean existenComunicacionesPendientes(String entidad, Long idEntidad) {
		return contar(" and c.pendiente = true", entidad, idEntidad) > 0;
	}

	/**
	 * Hay alguna comunicación, pendiente o no, para la entidad.
	 */
	public boolean existenComunicaciones(String entidad, Long idEntidad) {
		return contar("", entidad, idEntidad) > 0;
	}

	private long contar(String condicion, String entidad, Long idEntidad) {
		return (Long) sessionFactory.getCurrentSession()
				.createQuery("select count(c) from Comunicacion c where c.tipoEntidad = :entidad and c.idEntidad = :idEntidad" + condicion)
				.setString("entidad", entidad)
				.setParameter("idEntidad", idEntidad)
				.uniqueResult();
	}

	/**
	 * Comunicaciones pendientes cuya fecha límite no ha pasado, en el orden en que se crearon, con su
	 * repositorio cargado para poder leer el fichero fuera de la transacción.
	 */
	@SuppressWarnings("unchecked")
	public List<Comunicacion> listarPendientes(Calendar ahora) {
		return sessionFactory.getCurrentSession()
				.createQuery("from Comunicacion c left join fetch c.repositorioFicheros where c.pendiente = true"
						+ " and (c.fechaLimite is null or c.fechaLimite > :ahora) order by c.fecha, c.id")
				.setParameter("ahora", ahora)
				.list();
	}

	/**
	 * Gabinete del expediente de la intervención con ese id externo; null si no hay ninguna.
	 */
	public Long getGabineteDeIdExterno(String idExterno) {
		return (Long) sessionFactory.getCurrentSession()
				.createQuery("select i.expediente.gabinete.id from Intervencion i where i.idExterno = :idExterno order by i.id desc")
				.setString("idExterno", idExterno)
				.setMaxResults(1)
				.uniqueResult();
	}

}
