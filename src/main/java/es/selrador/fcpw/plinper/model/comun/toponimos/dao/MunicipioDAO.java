/*
 * Reads Municipio entities through the current Hibernate session: by code, all sorted by name, by
 * postcode through LocalidadCP rows, and by name within a province. getCurrentSession needs an
 * open transaction.
 */
package es.selrador.fcpw.plinper.model.comun.toponimos.dao;

import es.selrador.fcpw.plinper.model.comun.toponimos.Municipio;
import es.selrador.fcpw.plinper.model.comun.toponimos.Provincia;

import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Acceso a datos dos municipios.
 */
@Repository
public class MunicipioDAO {

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Null when no row has that code.
	 */
	public Municipio get(String codigo) {
		return (Municipio) sessionFactory.getCurrentSession().get(Municipio.class, codigo);
	}

	/** Todos os municipios, ordenados polo nome. */
	@SuppressWarnings("unchecked")
	public List<Municipio> findAll() {
		return sessionFactory.getCurrentSession().createQuery("from Municipio m order by m.municipio").list();
	}

	/** Municipios distintos con algunha localidade dese código postal. */
	@SuppressWarnings("unchecked")
	public List<Municipio> findAllByCodigoPostal(String codigoPostal) {
		// distinct is needed because several localities of one municipio can share the postcode.
		return sessionFactory.getCurrentSession()
				.createQuery("select distinct lcp.localidad.municipio from LocalidadCP lcp where lcp.cp = :cp")
				.setParameter("cp", codigoPostal)
				.list();
	}

	/** O municipio da provincia co nome dado (sen distinguir maiúsculas), ou null. */
	public Municipio findByNombreAndProvincia(String nombre, Provincia provincia) {
		// A null name returns null before any query runs, while a null provincia would throw on
		// getCodigo.
		if (nombre == null) {
			return null;
		}
		// The name is trimmed and upper-cased to match upper(m.municipio), so " lugo " is compared
		// as "LUGO". setMaxResults(1) keeps uniqueResult from failing when several rows match.
		return (Municipio) sessionFactory.getCurrentSession()
				.createQuery("from Municipio m where m.provincia.codigo = :provincia and upper(m.municipio) = :nome")
				.setParameter("provincia", provincia.getCodigo())
				.setParameter("nome", nombre.trim().toUpperCase())
				.setMaxResults(1)
				.uniqueResult();
	}

}
