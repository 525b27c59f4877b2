package es.selrador.fcpw.plinper.model.maestras.taller.dao;

import es.selrador.fcpw.plinper.model.maestras.taller.Taller;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Búsquedas de talleres entre los favoritos de un gabinete.
 */
@Repository
public class TallerDAO {

	private static final String FAVORITOS = "select t from TallerGabinete f join f.taller t where f.idGabinete = :idGabinete"
			+ " and t.fechaBorrado is null";

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Primer taller favorito cuyo teléfono, sin espacios, es el dado; null si no hay.
	 */
	public Taller findFavoritoByTelefono(Long idGabinete, String telefono) {
		return (Taller) sessionFactory.getCurrentSession()
				.createQuery(FAVORITOS + " and replace(t.contacto.telefono, ' ', '') = :telefono order by t.id")
				.setParameter("idGabinete", idGabinete).setString("telefono", telefono)
				.setMaxResults(1).uniqueResult();
	}

	/**
	 * Primer taller favorito con ese nombre, sin distinguir mayúsculas; null si no hay.
	 */
	public Taller findFavoritoByNome(Long idGabinete, String nombre) {
		return (Taller) sessionFactory.getCurrentSession()
				.createQuery(FAVORITOS + " and upper(t.nombre) = upper(:nombre) order by t.id")
				.setParameter("idGabinete", idGabinete).setString("nombre", nombre)
				.setMaxResults(1).uniqueResult();
	}

}
