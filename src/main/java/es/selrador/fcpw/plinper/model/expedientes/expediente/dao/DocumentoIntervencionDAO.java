package es.selrador.fcpw.plinper.model.expedientes.expediente.dao;

import es.selrador.fcpw.plinper.model.expedientes.expediente.DocumentoIntervencion;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Acceso a datos de DocumentoIntervencion.
 */
@Repository
public class DocumentoIntervencionDAO {

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * @return la entidad con ese id, o null si no existe
	 */
	public DocumentoIntervencion get(Long id) {
		return (DocumentoIntervencion) sessionFactory.getCurrentSession().get(DocumentoIntervencion.class, id);
	}

}
