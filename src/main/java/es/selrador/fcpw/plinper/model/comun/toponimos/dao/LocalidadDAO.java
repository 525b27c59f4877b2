/*
 * Reads Localidad entities through the Hibernate session bound to the current transaction: by
 * primary key, by province code through the locality's municipio, and by postcode through
 * LocalidadCP rows. Callers must run inside a transaction, as ToponimosService does.
 */
package es.selrador.fcpw.plinper.model.comun.toponimos.dao;

import es.selrador.fcpw.plinper.model.comun.toponimos.Localidad;

import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Acceso a datos das localidades.
 */
@Repository
public class LocalidadDAO {

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Session.get returns null when no row has that code.
	 */
	public Localidad get(String codigo) {
		return (Localidad) sessionFactory.getCurrentSession().get(Localidad.class, codigo);
	}

	/** Localidades dunha provincia (polo código da provincia), ordenadas polo nome. */
	@SuppressWarnings("unchecked")
	public List<Localidad> findAllByProvincia(String codigoProvincia) {
		return sessionFactory.getCurrentSession()
				.createQuery("from Localidad l where l.municipio.provincia.codigo = :provincia order by l.localidad")
				.setParameter("provincia", codigoProvincia)
				.list();
	}

	/** Localidades que teñen ese código postal. */
	@SuppressWarnings("unchecked")
	public List<Localidad> findAllByCodigoPostal(String codigoPostal) {
		// distinct collapses a locality that several matching LocalidadCP rows point to; with no
		// match the list is empty.
		return sessionFactory.getCurrentSession()
				.createQuery("select distinct lcp.localidad from LocalidadCP lcp where lcp.cp = :cp")
				.setParameter("cp", codigoPostal)
				.list();
	}

}
