package es.selrador.fcpw.plinper.model.comunicaciones.dao;

import es.selrador.fcpw.plinper.model.comunicaciones.ConfiguracionComunicacionGabinetes;
import es.selrador.fcpw.plinper.model.comunicaciones.ProtocoloComunicacion;

import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Acceso a las credenciales de cada gabinete en los sistemas de comunicación externos.
 */
@Repository
public class ConfiguracionComunicacionGabinetesDAO {

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Configuraciones del gabinete para un protocolo, por orden de alta.
	 */
	@SuppressWarnings("unchecked")
	public List<ConfiguracionComunicacionGabinetes> recuperarPorIdGabineteProtocolo(long idGabinete, ProtocoloComunicacion protocolo) {
		return sessionFactory.getCurrentSession()
				.createQuery("from ConfiguracionComunicacionGabinetes c where c.gabinete.id = :idGabinete"
						+ " and c.protocolo = :protocolo order by c.id")
				.setLong("idGabinete", idGabinete)
				.setParameter("protocolo", protocolo)
				.list();
	}

}
