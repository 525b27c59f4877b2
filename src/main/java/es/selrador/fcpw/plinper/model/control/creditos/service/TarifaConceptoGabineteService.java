package es.selrador.fcpw.plinper.model.control.creditos.service;

import es.selrador.fcpw.plinper.model.control.creditos.TipoConceptoFuncionalidad;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Servicio de las tarifas por concepto (funcionalidades premium) de cada gabinete.
 */
@Service
@Transactional(readOnly = true)
public class TarifaConceptoGabineteService {

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * El gabinete tiene contratada la funcionalidad si tiene una tarifa para ese concepto.
	 */
	public boolean existeTarifaParaFuncionalidad(long idGabinete, TipoConceptoFuncionalidad funcionalidad) {
		Long total = (Long) sessionFactory.getCurrentSession()
				.createQuery("select count(t) from TarifaConceptoGabinete t where t.gabinete.id = :idGabinete"
						+ " and t.tipoConceptoFuncionalidad = :funcionalidad")
				.setLong("idGabinete", idGabinete)
				.setParameter("funcionalidad", funcionalidad)
				.uniqueResult();
		return total > 0;
	}

}
