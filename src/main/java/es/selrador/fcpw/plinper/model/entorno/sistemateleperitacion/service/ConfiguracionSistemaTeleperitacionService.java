/*
 * Lists and saves a gabinete's ConfiguracionSistemaTeleperitacion rows in the current Hibernate
 * session. guardar copies the form fields onto either a new entity or the stored one, after
 * checking it belongs to the same gabinete, and hands any new contrasinal to the entity together
 * with the key read from the module configuration.
 */
package es.selrador.fcpw.plinper.model.entorno.sistemateleperitacion.service;

import es.selrador.fcpw.nucleo.util.controller.ConfiguracionHelper;
import es.selrador.fcpw.plinper.model.configuracion.PlinperConfiguracion;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.entorno.sistemateleperitacion.ConfiguracionSistemaTeleperitacion;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Cuentas del gabinete en los sistemas de teleperitación. El contrasinal se guarda cifrado con la
 * clave CLAVE_CIFRADO, con la que lo descifran los proveedores.
 */
@Service
@Transactional
public class ConfiguracionSistemaTeleperitacionService {

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private ConfiguracionHelper configuracionHelper;

	private Session sesion() {
		return sessionFactory.getCurrentSession();
	}

	@SuppressWarnings("unchecked")
	@Transactional(readOnly = true)
	public List<ConfiguracionSistemaTeleperitacion> listar(Long idGabinete) {
		// Ordered by id so the list order is stable between calls.
		return sesion().createQuery("from ConfiguracionSistemaTeleperitacion c where c.gabinete.id = :idGabinete order by c.id")
				.setParameter("idGabinete", idGabinete).list();
	}

	/**
	 * Guarda la configuración (nueva si no tiene id) en el gabinete; un contrasinal vacío deja el
	 * que había.
	 */
	public ConfiguracionSistemaTeleperitacion guardar(Long idGabinete, ConfiguracionSistemaTeleperitacion datos, String contrasinal) {
		// With an id, the stored row is fetched; get returns null for an unknown id, which the
		// next check turns into an exception.
		ConfiguracionSistemaTeleperitacion configuracion = datos.getId() == null ? new ConfiguracionSistemaTeleperitacion()
				: (ConfiguracionSistemaTeleperitacion) sesion().get(ConfiguracionSistemaTeleperitacion.class, datos.getId());
		// A new entity has no gabinete yet and passes; a stored one must belong to idGabinete.
		if (configuracion == null || (configuracion.getGabinete() != null && !configuracion.getGabinete().getId().equals(idGabinete))) {
			throw new IllegalArgumentException("Configuración de otro gabinete");
		}
		// Set even on stored rows, where the check above has already shown it is the same
		// gabinete.
		configuracion.setGabinete((Gabinete) sesion().load(Gabinete.class, idGabinete));
		configuracion.setNombre(datos.getNombre());
		configuracion.setProveedor(datos.getProveedor());
		configuracion.setUtilizarCuentaGenerica(datos.isUtilizarCuentaGenerica());
		configuracion.setUsuario(datos.getUsuario());
		configuracion.setSid(datos.getSid());
		configuracion.setApiKey(datos.getApiKey());
		configuracion.setDefecto(datos.isDefecto());
		configuracion.setBaja(datos.isBaja());
		// Only a null or zero-length string is skipped; a string of spaces is passed on as a new
		// contrasinal.
		if (StringUtils.isNotEmpty(contrasinal)) {
			// The key is read from the module configuration on every call, not kept in the
			// service.
			configuracion.setContrasinal(contrasinal, (String) configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.CLAVE_CIFRADO));
		}
		// Inserts the new entity or updates the fetched one; the returned object is the managed
		// entity, not datos.
		sesion().saveOrUpdate(configuracion);
		return configuracion;
	}

}
