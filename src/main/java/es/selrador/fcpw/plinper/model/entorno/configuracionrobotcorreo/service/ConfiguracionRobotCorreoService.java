package es.selrador.fcpw.plinper.model.entorno.configuracionrobotcorreo.service;

import es.selrador.fcpw.plinper.model.entorno.configuracionrobotcorreo.ConfiguracionRobotCorreo;
import es.selrador.fcpw.plinper.model.entorno.configuracionrobotcorreo.service.exception.CuentaYaUsadaException;

import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Servicio de las configuraciones del robot de correo (buzón POP3) de cada gabinete.
 */
@Service
@Transactional
public class ConfiguracionRobotCorreoService {

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Configuraciones no deshabilitadas por errores de acceso, con su gabinete cargado.
	 */
	@SuppressWarnings("unchecked")
	@Transactional(readOnly = true)
	public List<ConfiguracionRobotCorreo> recuperarConfiguracionesActivas() {
		List<ConfiguracionRobotCorreo> configuraciones = sessionFactory.getCurrentSession()
				.createQuery("select c from ConfiguracionRobotCorreo c join fetch c.gabinete where c.errorAcceso = false order by c.id")
				.list();
		for (ConfiguracionRobotCorreo configuracion : configuraciones) {
			// Los contadores sin valor empiezan en 0
			if (configuracion.getNumeroErroresConsecutivos() == null) {
				configuracion.setNumeroErroresConsecutivos(0);
			}
		}
		return configuraciones;
	}

	/**
	 * Guarda el número de errores consecutivos (también en el objeto recibido).
	 */
	public void actualizarErrores(ConfiguracionRobotCorreo configuracion, int errores) {
		configuracion.setNumeroErroresConsecutivos(errores);
		sessionFactory.getCurrentSession()
				.createQuery("update ConfiguracionRobotCorreo c set c.numeroErroresConsecutivos = :errores where c.id = :id")
				.setInteger("errores", errores).setParameter("id", configuracion.getId()).executeUpdate();
	}

	/**
	 * Deshabilita el robot marcando la configuración con error de acceso.
	 */
	public void deshabilitar(Long id) {
		sessionFactory.getCurrentSession().createQuery("update ConfiguracionRobotCorreo c set c.errorAcceso = true where c.id = :id")
				.setParameter("id", id).executeUpdate();
	}

	/**
	 * Configuración del robot de correo del gabinete, o null si no tiene.
	 */
	@Transactional(readOnly = true)
	public ConfiguracionRobotCorreo recuperarPorGabinete(Long gabineteId) {
		return (ConfiguracionRobotCorreo) sessionFactory.getCurrentSession()
				.createQuery("from ConfiguracionRobotCorreo c where c.gabinete.id = :gabinete order by c.id").setParameter("gabinete", gabineteId)
				.setMaxResults(1).uniqueResult();
	}

	/**
	 * Guarda (merge) la configuración, que vuelve a estar activa y sin errores.
	 * 
	 * @throws CuentaYaUsadaException
	 *             si el buzón (servidor y usuario) ya es el robot de otro gabinete
	 */
	public void guardar(ConfiguracionRobotCorreo configuracion) throws CuentaYaUsadaException {
		Long otros = (Long) sessionFactory.getCurrentSession()
				.createQuery("select count(c) from ConfiguracionRobotCorreo c where lower(c.pop3Host) = lower(:host)"
						+ " and lower(c.pop3User) = lower(:usuario) and c.gabinete.id <> :gabinete")
				.setString("host", configuracion.getPop3Host()).setString("usuario", configuracion.getPop3User())
				.setParameter("gabinete", configuracion.getGabinete().getId()).uniqueResult();
		if (otros > 0) {
			throw new CuentaYaUsadaException(configuracion.getPop3Host(), configuracion.getPop3User());
		}
		configuracion.setErrorAcceso(false);
		configuracion.setNumeroErroresConsecutivos(0);
		sessionFactory.getCurrentSession().merge(configuracion);
	}

}
