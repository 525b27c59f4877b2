package es.selrador.fcpw.plinper.model.control.configuracionemail.service;

import es.selrador.fcpw.plinper.model.control.configuracionemail.ConfiguracionEnvio;
import es.selrador.fcpw.plinper.model.control.configuracionemail.ConfiguracionRecepcion;
import es.selrador.fcpw.plinper.model.control.configuracionemail.PersonalTextoEmailPredefinido;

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

	/**
	 * Cuentas de envío del personal.
	 */
	@SuppressWarnings("unchecked")
	@Transactional(readOnly = true)
	public List<ConfiguracionEnvio> listarEnvio(Long personalId) {
		return sessionFactory.getCurrentSession().createQuery("from ConfiguracionEnvio c where c.personal.id = :personal order by c.id")
				.setParameter("personal", personalId).list();
	}

	/**
	 * Cuentas de recepción del personal.
	 */
	@SuppressWarnings("unchecked")
	@Transactional(readOnly = true)
	public List<ConfiguracionRecepcion> listarRecepcion(Long personalId) {
		return sessionFactory.getCurrentSession().createQuery("from ConfiguracionRecepcion c where c.personal.id = :personal order by c.id")
				.setParameter("personal", personalId).list();
	}

	/**
	 * La cuenta de envío si es de ese personal; si no, null.
	 */
	@Transactional(readOnly = true)
	public ConfiguracionEnvio getEnvio(Long id, Long personalId) {
		ConfiguracionEnvio configuracion = (ConfiguracionEnvio) sessionFactory.getCurrentSession().get(ConfiguracionEnvio.class, id);
		return configuracion != null && configuracion.getPersonal() != null && configuracion.getPersonal().getId().equals(personalId)
				? configuracion : null;
	}

	/**
	 * La cuenta de recepción si es de ese personal; si no, null.
	 */
	@Transactional(readOnly = true)
	public ConfiguracionRecepcion getRecepcion(Long id, Long personalId) {
		ConfiguracionRecepcion configuracion = (ConfiguracionRecepcion) sessionFactory.getCurrentSession().get(ConfiguracionRecepcion.class, id);
		return configuracion != null && configuracion.getPersonal() != null && configuracion.getPersonal().getId().equals(personalId)
				? configuracion : null;
	}

	public void guardar(ConfiguracionEnvio configuracion) {
		sessionFactory.getCurrentSession().saveOrUpdate(configuracion);
	}

	public void guardar(PersonalTextoEmailPredefinido texto) {
		sessionFactory.getCurrentSession().saveOrUpdate(texto);
	}

	public void guardar(ConfiguracionRecepcion configuracion) {
		sessionFactory.getCurrentSession().saveOrUpdate(configuracion);
	}

	/**
	 * Textos predefinidos de correo del personal, por asunto.
	 */
	@SuppressWarnings("unchecked")
	@Transactional(readOnly = true)
	public List<PersonalTextoEmailPredefinido> listarTextosPredefinidos(Long personalId) {
		return sessionFactory.getCurrentSession()
				.createQuery("from PersonalTextoEmailPredefinido t where t.personal.id = :personal order by t.asunto, t.id")
				.setParameter("personal", personalId).list();
	}

}
