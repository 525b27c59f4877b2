/*
 * Loads the SOLISS records of an expediente's implicados with one HQL query in the current
 * Hibernate session and indexes them by implicado id, so callers can look each one up without a
 * further query per implicado.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.dao;

import es.selrador.fcpw.plinper.model.expedientes.expediente.ImplicadoSoliss;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Acceso a los datos SOLISS de los implicados.
 */
@Repository
public class ImplicadoSolissDAO {

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Implicados SOLISS de un expediente, por id de implicado.
	 */
	@SuppressWarnings("unchecked")
	public Map<Long, ImplicadoSoliss> obtenerImplicadosSoliss(Long idExpediente) {
		List<ImplicadoSoliss> implicados = sessionFactory.getCurrentSession()
				.createQuery("from ImplicadoSoliss i where i.idExpediente = :idExpediente")
				.setParameter("idExpediente", idExpediente)
				.list();
		// Sized to the result list; if two rows share an idImplicado, put keeps whichever comes
		// later, and the query sets no order.
		Map<Long, ImplicadoSoliss> mapa = new HashMap<Long, ImplicadoSoliss>(implicados.size());
		for (ImplicadoSoliss implicado : implicados) {
			mapa.put(implicado.getIdImplicado(), implicado);
		}
		return mapa;
	}

}
