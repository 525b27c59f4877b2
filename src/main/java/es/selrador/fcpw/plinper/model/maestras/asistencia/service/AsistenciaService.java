/*
 * Reads and creates Asistencia entities through the current Hibernate session of the injected
 * SessionFactory. The lookup by id and the paged listing run in read-only transactions, and
 * creation runs in the class-level read-write transaction. The listing builds one HQL condition
 * and shares it between a count query and a page query, so the total and the page apply the same
 * filter. Creation marks the entity for the gabinete's entorno before saving it.
 */
package es.selrador.fcpw.plinper.model.maestras.asistencia.service;

import es.selrador.fcpw.nucleo.util.model.Paxinable;
import es.selrador.fcpw.plinper.model.maestras.asistencia.Asistencia;
import es.selrador.fcpw.plinper.util.model.maestras.MaestrasEdicionHelper;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Query;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Servicio de la maestra de asistencias.
 */
@Service
@Transactional
public class AsistenciaService {

	@Autowired
	private SessionFactory sessionFactory;

	@Transactional(readOnly = true)
	public Asistencia getAsistencia(Long id) {
		// Hibernate's get returns null when no row has that id.
		return (Asistencia) sessionFactory.getCurrentSession().get(Asistencia.class, id);
	}

	/**
	 * Página de asistencias originales (no copias de modificación) no borradas cuyo nombre contiene
	 * el texto, ordenadas por nombre.
	 */
	@SuppressWarnings("unchecked")
	@Transactional(readOnly = true)
	public Paxinable<Asistencia> listarOriginales(Paxinable<Asistencia> paxinable, String nombre) {
		// The name filter is appended only for non-blank text, so a null or blank nombre lists
		// every original that is not deleted.
		String condicion = " from Asistencia a where a.fechaBorrado is null and a.maestraEditableFlags.original is null"
				+ (StringUtils.isNotBlank(nombre) ? " and upper(a.nombre) like :nombre" : "");
		Query total = sessionFactory.getCurrentSession().createQuery("select count(a)" + condicion);
		Query pagina = sessionFactory.getCurrentSession().createQuery("select a" + condicion + " order by a.nombre, a.id");
		// Both queries carry the :nombre parameter, so both must bind it. For example, " ayuda "
		// becomes "%AYUDA%" and matches any upper-cased name that contains AYUDA.
		if (StringUtils.isNotBlank(nombre)) {
			total.setString("nombre", "%" + nombre.trim().toUpperCase() + "%");
			pagina.setString("nombre", "%" + nombre.trim().toUpperCase() + "%");
		}
		// Ordering by id after nombre keeps equal names in a fixed order from page to page.
		pagina.setFirstResult(paxinable.getPrimeiroElemento()).setMaxResults(paxinable.getElementosPorPaxina());
		// The total counts every match, not just the rows on this page.
		paxinable.setResultado(pagina.list(), (Long) total.uniqueResult());
		return paxinable;
	}

	/**
	 * Da de alta la asistencia como nueva en el entorno del gabinete.
	 */
	public void crearAsistenciaEntorno(Asistencia asistencia, Long idGabinete) {
		MaestrasEdicionHelper.marcarNuevaEntorno(asistencia, idGabinete);
		sessionFactory.getCurrentSession().save(asistencia);
	}

}
