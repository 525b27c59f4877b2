package es.selrador.fcpw.plinper.model.maestras.compania.service;

import es.selrador.fcpw.plinper.model.maestras.compania.Compania;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Servicio de la maestra de compañías.
 */
@Service
@Transactional(readOnly = true)
public class CompaniaService {

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * @return la compañía, o null si no existe
	 */
	public Compania getCompania(Long id) {
		return (Compania) sessionFactory.getCurrentSession().get(Compania.class, id);
	}

	/**
	 * Compañías no borradas con ese CIF que el gabinete puede usar: las generales y las de su
	 * entorno.
	 */
	@SuppressWarnings("unchecked")
	public List<Compania> getCompaniaCif(String cif, long idGabinete) {
		return sessionFactory.getCurrentSession()
				.createQuery("from Compania c where c.fechaBorrado is null and upper(c.datosFiscales.cif) = upper(:cif)"
						+ " and (c.maestraEditableFlags.gabinete is null or c.maestraEditableFlags.gabinete.id = :idGabinete)"
						+ " and c.maestraEditableFlags.original is null order by c.id")
				.setString("cif", StringUtils.trim(cif)).setLong("idGabinete", idGabinete).list();
	}

	/**
	 * Compañías favoritas (no borradas) del gabinete ordenadas por nombre.
	 */
	@SuppressWarnings("unchecked")
	public List<Compania> listarFavoritas(long idGabinete) {
		return sessionFactory.getCurrentSession()
				.createQuery("select c from CompaniaGabinete f join f.compania c where f.idGabinete = :idGabinete"
						+ " and c.fechaBorrado is null order by c.nombre, c.id")
				.setLong("idGabinete", idGabinete).list();
	}

	/**
	 * Compañías originales (no copias de modificación) no borradas, ordenadas por nombre.
	 */
	@SuppressWarnings("unchecked")
	public List<Compania> listarOriginales() {
		return sessionFactory.getCurrentSession()
				.createQuery("from Compania c where c.fechaBorrado is null and c.maestraEditableFlags.original is null"
						+ " order by c.nombre, c.id")
				.list();
	}

}
