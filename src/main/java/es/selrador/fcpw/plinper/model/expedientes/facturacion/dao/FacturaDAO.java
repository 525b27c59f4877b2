package es.selrador.fcpw.plinper.model.expedientes.facturacion.dao;

import es.selrador.fcpw.plinper.model.expedientes.facturacion.Factura;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Acceso a datos de Factura.
 */
@Repository
public class FacturaDAO {

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * @return la entidad con ese id, o null si no existe
	 */
	public Factura get(Long id) {
		return (Factura) sessionFactory.getCurrentSession().get(Factura.class, id);
	}

}
