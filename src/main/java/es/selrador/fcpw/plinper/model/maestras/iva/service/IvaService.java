package es.selrador.fcpw.plinper.model.maestras.iva.service;

import es.selrador.fcpw.plinper.model.maestras.iva.Iva;

import java.math.BigDecimal;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Servicio de la maestra de tipos de impuesto.
 */
@Service
@Transactional(readOnly = true)
public class IvaService {

	@Autowired
	private SessionFactory sessionFactory;

	@SuppressWarnings("unchecked")
	public List<Iva> listar() {
		return sessionFactory.getCurrentSession().createQuery("from Iva i order by i.tipo, i.valor, i.id").list();
	}

	/**
	 * Impuesto de ese tipo y porcentaje (comparado por valor numérico, 21 = 21.00); con tipo null
	 * sólo cuenta el porcentaje. Null si no hay ninguno.
	 */
	public Iva buscarPorTipoValor(String tipo, BigDecimal valor) {
		Query query = sessionFactory.getCurrentSession()
				.createQuery("from Iva i where i.valor = :valor" + (tipo != null ? " and i.tipo = :tipo" : "") + " order by i.id")
				.setBigDecimal("valor", valor);
		if (tipo != null) {
			query.setString("tipo", tipo);
		}
		return (Iva) query.setMaxResults(1).uniqueResult();
	}

}
