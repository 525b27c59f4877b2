package es.selrador.fcpw.plinper.model.maestras.taller.service;

import es.selrador.fcpw.plinper.model.maestras.taller.Taller;
import es.selrador.fcpw.plinper.model.maestras.taller.TallerFacturacion;
import es.selrador.fcpw.plinper.util.model.maestras.MaestrasEdicionHelper;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Servicio de la maestra de talleres.
 */
@Service
@Transactional
public class TallerService {

	@Autowired
	private SessionFactory sessionFactory;

	@Transactional(readOnly = true)
	public Taller getTaller(Long id) {
		return (Taller) sessionFactory.getCurrentSession().get(Taller.class, id);
	}

	/**
	 * Talleres originales (no copias de modificación) no borrados con ese CIF de facturación.
	 */
	@SuppressWarnings("unchecked")
	@Transactional(readOnly = true)
	public List<Taller> findTallerByCif(String cif) {
		return sessionFactory.getCurrentSession()
				.createQuery("from Taller t where t.fechaBorrado is null and t.maestraEditableFlags.original is null"
						+ " and upper(t.tallerFacturacion.datosFiscales.cif) = upper(:cif) order by t.id")
				.setString("cif", StringUtils.trim(cif)).list();
	}

	/** Talleres originales no borrados, por nombre. */
	@SuppressWarnings("unchecked")
	@Transactional(readOnly = true)
	public List<Taller> listarTalleres() {
		return sessionFactory.getCurrentSession()
				.createQuery("from Taller t where t.fechaBorrado is null and t.maestraEditableFlags.original is null order by t.nombre, t.id").list();
	}

	/**
	 * Da de alta el taller y sus datos de facturación como nuevos en el entorno del gabinete.
	 */
	public void crearTalleryFacturacionEntorno(Taller taller, Long idGabinete) {
		TallerFacturacion facturacion = taller.getTallerFacturacion();
		if (facturacion != null) {
			MaestrasEdicionHelper.marcarNuevaEntorno(facturacion, idGabinete);
			sessionFactory.getCurrentSession().save(facturacion);
		}
		MaestrasEdicionHelper.marcarNuevaEntorno(taller, idGabinete);
		sessionFactory.getCurrentSession().save(taller);
	}

}
