package es.selrador.fcpw.plinper.model.expedientes.expediente.dao;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Acceso a datos de Expediente.
 */
@Repository
public class ExpedienteDAO {

	@Autowired
	private SessionFactory sessionFactory;

	public Expediente get(Long id) {
		return (Expediente) sessionFactory.getCurrentSession().get(Expediente.class, id);
	}

	/**
	 * @return el expediente con ese código, o null si no hay ninguno
	 */
	public Expediente findByCodigoExpediente(String codigo) {
		return (Expediente) sessionFactory.getCurrentSession()
				.createQuery("from Expediente e where e.codigo = :codigo order by e.id desc")
				.setString("codigo", codigo)
				.setMaxResults(1)
				.uniqueResult();
	}

}
