package es.selrador.fcpw.plinper.model.control.configuracionemail.service;

import es.selrador.fcpw.plinper.model.control.configuracionemail.ConfiguracionRecepcion;

import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Servicio de las configuraciones de correo de los usuarios.
 */
@Service
@Transactional
public class ConfiguracionEnvioService {

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Todas las configuraciones de recepción, con su personal y el gabinete de éste ya cargados.
	 */
	@SuppressWarnings("unchecked")
	@Transactional(readOnly = true)
	public List<ConfiguracionRecepcion> listarConfiguraciones() {
		return sessionFactory.getCurrentSession()
				.createQuery("select c from ConfiguracionRecepcion c join fetch c.personal p join fetch p.gabinete order by c.id")
				.list();
	}

	/**
	 * Guarda la configuración recibida (p.ej. su contador de intentos fallidos).
	 */
	public void actualizarConfiguracionRecepcion(ConfiguracionRecepcion configuracion) {
		sessionFactory.getCurrentSession().merge(configuracion);
	}

}
