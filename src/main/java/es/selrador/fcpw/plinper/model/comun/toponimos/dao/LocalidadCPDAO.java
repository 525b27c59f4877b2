package es.selrador.fcpw.plinper.model.comun.toponimos.dao;

import es.selrador.fcpw.plinper.model.comun.toponimos.Localidad;
import es.selrador.fcpw.plinper.model.comun.toponimos.Provincia;

import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Acceso a datos dos códigos postais das localidades.
 */
@Repository
public class LocalidadCPDAO {

	@Autowired
	private SessionFactory sessionFactory;

	/** Provincias distintas con algunha localidade dese código postal. */
	@SuppressWarnings("unchecked")
	public List<Provincia> findAllProvinciasByCp(String codigoPostal) {
		return sessionFactory.getCurrentSession()
				.createQuery("select distinct lcp.localidad.municipio.provincia from LocalidadCP lcp where lcp.cp = :cp")
				.setParameter("cp", codigoPostal)
				.list();
	}

	/** A localidade co nome dado (sen distinguir maiúsculas) e ese código postal, ou null. */
	public Localidad findByNombreAndCodigoPostal(String nombre, String codigoPostal) {
		if (nombre == null) {
			return null;
		}
		return (Localidad) sessionFactory.getCurrentSession()
				.createQuery("select lcp.localidad from LocalidadCP lcp where lcp.cp = :cp and upper(lcp.localidad.localidad) = :nome")
				.setParameter("cp", codigoPostal)
				.setParameter("nome", nombre.trim().toUpperCase())
				.setMaxResults(1)
				.uniqueResult();
	}

	/** Se o código postal é un dos da localidade. */
	public boolean validarColidoPostal(String codigoPostal, Localidad localidad) {
		Long cantos = (Long) sessionFactory.getCurrentSession()
				.createQuery("select count(lcp) from LocalidadCP lcp where lcp.cp = :cp and lcp.localidad.codigo = :localidad")
				.setParameter("cp", codigoPostal)
				.setParameter("localidad", localidad.getCodigo())
				.uniqueResult();
		return cantos > 0;
	}

}
