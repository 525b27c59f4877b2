package es.selrador.fcpw.plinper.model.control.usuarioWS.service;

import es.selrador.fcpw.plinper.model.control.usuarioWS.TipoServicio;
import es.selrador.fcpw.plinper.model.control.usuarioWS.UsuarioWS;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.providers.encoding.Md5PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Servicio de los usuarios de los servicios web. Las contraseñas se guardan como MD5 con el login
 * como sal, igual que las de los usuarios de la aplicación.
 */
@Service
@Transactional(readOnly = true)
public class UsuarioWSService {

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * @return el usuario de servicio web con ese login, o null
	 */
	public UsuarioWS obtenerUsuarioWS(String login) {
		return (UsuarioWS) sessionFactory.getCurrentSession().createQuery("from UsuarioWS u where u.login = :login order by u.id")
				.setString("login", login).setMaxResults(1).uniqueResult();
	}

	/**
	 * Comprueba la contraseña en claro de un usuario del servicio indicado.
	 */
	public boolean comprobarPassword(String login, String password, TipoServicio servicio) {
		if (login == null || password == null) {
			return false;
		}
		return comprobarPasswordCifrada(login, new Md5PasswordEncoder().encodePassword(password, login), servicio);
	}

	/**
	 * Comprueba la contraseña ya cifrada de un usuario del servicio indicado.
	 */
	public boolean comprobarPasswordCifrada(String login, String passwordCifrada, TipoServicio servicio) {
		if (login == null || passwordCifrada == null) {
			return false;
		}
		Long coincidentes = (Long) sessionFactory.getCurrentSession()
				.createQuery("select count(u) from UsuarioWS u where u.login = :login and u.password = :password and u.servicio = :servicio")
				.setString("login", login).setString("password", passwordCifrada).setParameter("servicio", servicio).uniqueResult();
		return coincidentes > 0;
	}

}
