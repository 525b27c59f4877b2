package es.selrador.fcpw.plinper.model.expedientes.expediente.dao;

import es.selrador.fcpw.plinper.model.expedientes.expediente.AuditoriaEntradasIntervencion;

import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Acceso a datos de la auditoría de visitas y avances de una intervención.
 */
@Repository
public class AuditoriaEntradasIntervencionDAO {

	@Autowired
	private SessionFactory sessionFactory;

	public void create(AuditoriaEntradasIntervencion<?> entrada) {
		sessionFactory.getCurrentSession().save(entrada);
	}

	/**
	 * Entradas de un tipo para una intervención, de la más antigua a la más reciente.
	 */
	@SuppressWarnings("rawtypes")
	public List findAllByIntervencionAndTipo(long idIntervencion, AuditoriaEntradasIntervencion.TipoEntradaIntervencion tipo) {
		return sessionFactory.getCurrentSession()
				.createQuery("from AuditoriaEntradasIntervencion a where a.intervencion.id = :idIntervencion"
						+ " and a.tipoEntrada = :tipo order by a.fecha, a.id")
				.setLong("idIntervencion", idIntervencion)
				.setParameter("tipo", tipo)
				.list();
	}

	/**
	 * Entradas de una visita o avance concreto (idEntrada) de una intervención, en orden cronológico.
	 */
	@SuppressWarnings("rawtypes")
	public List findAllByIntervencionTipoAndId(long idIntervencion, AuditoriaEntradasIntervencion.TipoEntradaIntervencion tipo,
			long idEntrada) {
		return sessionFactory.getCurrentSession()
				.createQuery("from AuditoriaEntradasIntervencion a where a.intervencion.id = :idIntervencion"
						+ " and a.tipoEntrada = :tipo and a.idEntrada = :idEntrada order by a.fecha, a.id")
				.setLong("idIntervencion", idIntervencion)
				.setParameter("tipo", tipo)
				.setLong("idEntrada", idEntrada)
				.list();
	}

}
