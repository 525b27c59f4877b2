package es.selrador.fcpw.plinper.model.comun.toponimos.service;

import es.selrador.fcpw.plinper.model.comun.toponimos.Localidad;
import es.selrador.fcpw.plinper.model.comun.toponimos.Municipio;
import es.selrador.fcpw.plinper.model.comun.toponimos.Provincia;
import es.selrador.fcpw.plinper.model.comun.toponimos.dao.LocalidadDAO;
import es.selrador.fcpw.plinper.model.comun.toponimos.dao.MunicipioDAO;

import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Topónimos: provincias, municipios e localidades, buscados polo seu código.
 */
@Service
@Transactional(readOnly = true)
public class ToponimosService {

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private LocalidadDAO localidadDAO;

	@Autowired
	private MunicipioDAO municipioDAO;

	/** Todas as provincias, ordenadas polo nome. */
	@SuppressWarnings("unchecked")
	public List<Provincia> getProvincias() {
		return sessionFactory.getCurrentSession().createQuery("from Provincia p order by p.provincia").list();
	}

	/** Todos os municipios, ordenados polo nome. */
	public List<Municipio> getMunicipios() {
		return municipioDAO.findAll();
	}

	/** A provincia co código dado, ou null. */
	public Provincia getProvincia(String codigo) {
		return (Provincia) sessionFactory.getCurrentSession().get(Provincia.class, codigo);
	}

	/** O municipio co código dado, ou null. */
	public Municipio getMunicipio(String codigo) {
		return municipioDAO.get(codigo);
	}

	/** A localidade co código dado, ou null. */
	public Localidad getLocalidad(String codigo) {
		return localidadDAO.get(codigo);
	}

	/** Localidades que teñen ese código postal. */
	public List<Localidad> getLocalidadPorCodigoPostal(String codigoPostal) {
		return localidadDAO.findAllByCodigoPostal(codigoPostal);
	}

}
