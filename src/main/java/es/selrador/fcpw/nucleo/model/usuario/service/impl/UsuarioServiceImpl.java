/*
 * Hibernate-backed user service that also serves as the Spring Security UserDetailsService, with
 * loadUserByUsername reusing findByLogin. The stored password is an MD5 hash salted with the
 * login, written by cambiarPassword. Every method runs in a transaction on the current Hibernate
 * session, and the lookups are read-only.
 */
package es.selrador.fcpw.nucleo.model.usuario.service.impl;

import es.selrador.fcpw.nucleo.model.usuario.AccesoFallido;
import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.nucleo.model.usuario.UsuarioRole;
import es.selrador.fcpw.nucleo.model.usuario.service.UsuarioService;

import java.util.Calendar;

import org.hibernate.SessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.dao.DataAccessException;
import org.springframework.security.GrantedAuthority;
import org.springframework.security.GrantedAuthorityImpl;
import org.springframework.security.providers.encoding.Md5PasswordEncoder;
import org.springframework.security.userdetails.User;
import org.springframework.security.userdetails.UserDetails;
import org.springframework.security.userdetails.UserDetailsService;
import org.springframework.security.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Usuarios sobre Hibernate. Tamén é o UserDetailsService da sinatura (Spring Security 2.0): o
 * contrasinal gardado é MD5 co login como sal.
 */
@Service
@Transactional
public class UsuarioServiceImpl implements UsuarioService, UserDetailsService {

	private static final Logger LOG = LoggerFactory.getLogger(UsuarioServiceImpl.class);

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Expiry age in days from usuario.password.diasCaducidade; with 90, passwords last changed
	 * more than 90 days before now are marked.
	 */
	@Value("${usuario.password.diasCaducidade}")
	private int diasCaducidade;

	@Override
	@Transactional(readOnly = true)
	public Usuario findByLogin(String login) {
		if (login == null) {
			return null;
		}
		// The column is lower-cased and the parameter trimmed and lower-cased, so " Ana " finds
		// login "ana"; more than one match makes uniqueResult throw.
		return (Usuario) sessionFactory.getCurrentSession()
				.createQuery("from Usuario u where lower(u.login) = :login")
				.setParameter("login", login.trim().toLowerCase())
				.uniqueResult();
	}

	@Override
	public void anotarAccesoFallido(String login, String ip) {
		LOG.warn("Acceso fallido para {} desde {}", login, ip);
		sessionFactory.getCurrentSession().save(new AccesoFallido(login, ip, Calendar.getInstance()));
	}

	@Override
	public int comprobarCaducidadPassword() {
		Calendar limite = Calendar.getInstance();
		// Subtracting the days from now gives the cutoff; rows with a null fechaCambioPassword
		// never satisfy the comparison and stay unmarked.
		limite.add(Calendar.DAY_OF_MONTH, -diasCaducidade);
		// The bulk update runs directly in the database, so Usuario objects already loaded in this
		// session keep their old passwordCaducado value.
		int caducados = sessionFactory.getCurrentSession()
				.createQuery("update Usuario u set u.passwordCaducado = true where u.passwordCaducado = false"
						+ " and u.role <> :admin and u.fechaCambioPassword < :limite")
				.setParameter("admin", UsuarioRole.ROLE_ADMINISTRADOR)
				.setParameter("limite", limite)
				.executeUpdate();
		LOG.info("Contrasinais caducados: {}", caducados);
		return caducados;
	}

	@Override
	public void aceptarTerminos(Long idUsuario) {
		Usuario usuario = (Usuario) sessionFactory.getCurrentSession().get(Usuario.class, idUsuario);
		// There is no explicit save because the loaded entity is dirty-checked and flushed at
		// commit.
		usuario.setTerminosAceptados(true);
	}

	@Override
	public void cambiarPassword(Long idUsuario, String password) {
		Usuario usuario = (Usuario) sessionFactory.getCurrentSession().get(Usuario.class, idUsuario);
		// The hash depends on the login, so it only verifies while the login stays the same.
		usuario.setPassword(new Md5PasswordEncoder().encodePassword(password, usuario.getLogin()));
		usuario.setFechaCambioPassword(Calendar.getInstance());
		usuario.setPasswordCaducado(false);
	}

	@Override
	@Transactional(readOnly = true)
	public UserDetails loadUserByUsername(String login) throws UsernameNotFoundException, DataAccessException {
		Usuario usuario = findByLogin(login);
		// A user without a role is rejected because the only granted authority is built from the
		// role name.
		if (usuario == null || usuario.getRole() == null) {
			throw new UsernameNotFoundException("Usuario descoñecido: " + login);
		}
		// The four true flags mark the account enabled, not expired, with credentials not expired
		// and not locked; passwordCaducado plays no part here.
		return new User(usuario.getLogin(), usuario.getPassword(), true, true, true, true,
				new GrantedAuthority[] { new GrantedAuthorityImpl(usuario.getRole().name()) });
	}

}
