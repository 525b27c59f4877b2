package es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.dao;

import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.Encargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.EncargosWebGardados;

import org.hibernate.Query;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Acceso a datos de los encargos y de la última lectura de las webs de las compañías.
 */
@Repository
public class EncargoDAO {

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Encargo de la compañía con ese código y, si se indica, ese número de siniestro; el más
	 * reciente si hay varios, o null.
	 */
	public Encargo findByCodigo(Long idCompania, String codigoEncargo, String numeroSinistro) {
		Query query = sessionFactory.getCurrentSession()
				.createQuery("from Encargo e where e.compania.id = :idCompania and e.codigoEncargo = :codigo"
						+ (numeroSinistro != null ? " and e.numeroSinistro = :numeroSinistro" : "") + " order by e.id desc")
				.setParameter("idCompania", idCompania).setString("codigo", codigoEncargo);
		if (numeroSinistro != null) {
			query.setString("numeroSinistro", numeroSinistro);
		}
		return (Encargo) query.setMaxResults(1).uniqueResult();
	}

	public void delete(Long id) {
		Encargo encargo = (Encargo) sessionFactory.getCurrentSession().get(Encargo.class, id);
		if (encargo != null) {
			sessionFactory.getCurrentSession().delete(encargo);
		}
	}

	/**
	 * Sustituye la lectura guardada de las webs por la dada.
	 */
	public void persisteCustomEncargos(String contido) {
		EncargosWebGardados gardados = ultimos();
		if (gardados == null) {
			sessionFactory.getCurrentSession().save(new EncargosWebGardados(contido));
		} else {
			gardados.setContido(contido);
		}
	}

	/**
	 * @return la lectura guardada de las webs, o null si nunca se guardó
	 */
	public String recuperaCustomEncargos() {
		EncargosWebGardados gardados = ultimos();
		return gardados != null ? gardados.getContido() : null;
	}

	private EncargosWebGardados ultimos() {
		return (EncargosWebGardados) sessionFactory.getCurrentSession()
				.createQuery("from EncargosWebGardados g order by g.id desc").setMaxResults(1).uniqueResult();
	}

}
