package es.selrador.fcpw.plinper.model.entorno.taller.service;

import es.selrador.fcpw.nucleo.util.model.Paxinable;
import es.selrador.fcpw.plinper.model.entorno.taller.TallerGabinete;
import es.selrador.fcpw.plinper.model.maestras.taller.Taller;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Query;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Servicio de los talleres favoritos de cada gabinete.
 */
@Service
@Transactional
public class TallerGabineteService {

	private static final String DESDE_FAVORITOS = " from TallerGabinete f join f.taller t where f.idGabinete = :idGabinete";

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Talleres favoritos del gabinete con ese CIF de facturación (sin los borrados).
	 */
	@SuppressWarnings("unchecked")
	@Transactional(readOnly = true)
	public List<Taller> findFavoritoByCif(Long idGabinete, String cif) {
		return sessionFactory.getCurrentSession()
				.createQuery("select t" + DESDE_FAVORITOS + " and t.fechaBorrado is null"
						+ " and upper(t.tallerFacturacion.datosFiscales.cif) = upper(:cif) order by t.id")
				.setParameter("idGabinete", idGabinete).setString("cif", StringUtils.trim(cif)).list();
	}

	/**
	 * Añade el taller a los favoritos del gabinete si aún no lo es.
	 */
	public void anadirFavorito(Long idGabinete, Long idTaller) {
		Long existe = (Long) sessionFactory.getCurrentSession()
				.createQuery("select count(f)" + DESDE_FAVORITOS + " and t.id = :idTaller")
				.setParameter("idGabinete", idGabinete).setParameter("idTaller", idTaller).uniqueResult();
		if (existe == 0) {
			Taller taller = (Taller) sessionFactory.getCurrentSession().load(Taller.class, idTaller);
			sessionFactory.getCurrentSession().save(new TallerGabinete(idGabinete, taller));
		}
	}

	/**
	 * Página de talleres favoritos del gabinete ordenados por nombre.
	 * 
	 * @param nombre
	 *            texto que debe contener el nombre (vacío o null: todos)
	 * @param codigoPostal
	 *            código postal de la dirección del taller (null: todos)
	 * @param soloActivos
	 *            excluir los talleres borrados
	 */
	@SuppressWarnings("unchecked")
	@Transactional(readOnly = true)
	public Paxinable<Taller> listarFavoritos(Paxinable<Taller> paxinable, String nombre, Long idGabinete, String codigoPostal,
			boolean soloActivos) {
		StringBuilder condicion = new StringBuilder(DESDE_FAVORITOS);
		if (StringUtils.isNotBlank(nombre)) {
			condicion.append(" and upper(t.nombre) like :nombre");
		}
		if (StringUtils.isNotBlank(codigoPostal)) {
			condicion.append(" and t.direccion.codigoPostal = :codigoPostal");
		}
		if (soloActivos) {
			condicion.append(" and t.fechaBorrado is null");
		}
		Query total = sessionFactory.getCurrentSession().createQuery("select count(t)" + condicion);
		Query pagina = sessionFactory.getCurrentSession().createQuery("select t" + condicion + " order by t.nombre, t.id");
		for (Query query : new Query[] { total, pagina }) {
			query.setParameter("idGabinete", idGabinete);
			if (StringUtils.isNotBlank(nombre)) {
				query.setString("nombre", "%" + nombre.trim().toUpperCase() + "%");
			}
			if (StringUtils.isNotBlank(codigoPostal)) {
				query.setString("codigoPostal", codigoPostal.trim());
			}
		}
		pagina.setFirstResult(paxinable.getPrimeiroElemento()).setMaxResults(paxinable.getElementosPorPaxina());
		paxinable.setResultado(pagina.list(), (Long) total.uniqueResult());
		return paxinable;
	}

}
