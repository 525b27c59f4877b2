/*
 * Checks that UsuarioWSService accepts a web-service user only with matching credentials for the
 * given service. A user is saved with an Md5PasswordEncoder hash salted with its login.
 * comprobarPassword must accept the plain password, and comprobarPasswordCifrada must accept the
 * stored hash; a wrong password, or a plain password given where a hash is expected, must be
 * refused. The saved user is rolled back with the test transaction.
 */
package es.selrador.fcpw.plinper.model.control.usuarioWS.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.selrador.fcpw.plinper.model.control.usuarioWS.TipoServicio;
import es.selrador.fcpw.plinper.model.control.usuarioWS.UsuarioWS;

import org.hibernate.SessionFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.providers.encoding.Md5PasswordEncoder;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;

/**
 * Acceso de los usuarios de servicio web (BDEO) que comprueban el filtro y el interceptor REST.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "file:src/main/webapp/WEB-INF/spring/alt/spring-config-alt.xml")
@Transactional
public class UsuarioWSServiceTest {

	@Autowired
	private UsuarioWSService usuarioWSService;

	@Autowired
	private SessionFactory sessionFactory;

	@Test
	public void soloValeLaContrasenaDelUsuarioYServicio() {
		UsuarioWS usuario = new UsuarioWS();
		usuario.setLogin("bdeo-proba");
		// The salt is the login, so comprobarPassword only succeeds if the service hashes with the
		// same encoder and the same salt.
		usuario.setPassword(new Md5PasswordEncoder().encodePassword("segredo", "bdeo-proba"));
		usuario.setServicio(TipoServicio.BDEO);
		sessionFactory.getCurrentSession().save(usuario);

		assertTrue(usuarioWSService.comprobarPassword("bdeo-proba", "segredo", TipoServicio.BDEO));
		assertTrue(usuarioWSService.comprobarPasswordCifrada("bdeo-proba", usuario.getPassword(), TipoServicio.BDEO));
		assertFalse(usuarioWSService.comprobarPassword("bdeo-proba", "outro", TipoServicio.BDEO));
		// The plain password passed as if it were the hash must fail, so the hashed check has to
		// compare the value as given.
		assertFalse(usuarioWSService.comprobarPasswordCifrada("bdeo-proba", "segredo", TipoServicio.BDEO));
	}

}
