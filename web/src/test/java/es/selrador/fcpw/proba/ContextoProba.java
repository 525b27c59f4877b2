package es.selrador.fcpw.proba;

import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.nucleo.model.usuario.UsuarioRole;

import java.util.Calendar;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.context.support.FileSystemXmlApplicationContext;
import org.springframework.security.providers.encoding.Md5PasswordEncoder;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * Contexto Spring das probas (o núcleo de datos da aplicación, co PostgreSQL dos axustes, e a
 * sinatura) compartido por todas as clases de proba, e unha transacción que se desfai ao rematar.
 */
public final class ContextoProba {

	private static FileSystemXmlApplicationContext contexto;

	private ContextoProba() {
	}

	public static synchronized FileSystemXmlApplicationContext get() {
		if (contexto == null) {
			contexto = new FileSystemXmlApplicationContext(
					"src/main/webapp/WEB-INF/spring/spring-config-datos.xml",
					"src/main/webapp/WEB-INF/spring/spring-config-seguridade.xml");
			contexto.registerShutdownHook();
		}
		return contexto;
	}

	public static TransactionStatus abrirTransaccion() {
		return get().getBean(PlatformTransactionManager.class).getTransaction(new DefaultTransactionDefinition());
	}

	public static void desfacer(TransactionStatus transaccion) {
		get().getBean(PlatformTransactionManager.class).rollback(transaccion);
	}

	public static Session sesion() {
		return get().getBean(SessionFactory.class).getCurrentSession();
	}

	/** Garda un usuario co contrasinal cifrado como o garda a aplicación (MD5, sal = login). */
	public static Usuario gardarUsuario(String login, String clave, UsuarioRole rol, Calendar cambioPassword) {
		Usuario usuario = new Usuario();
		usuario.setLogin(login);
		usuario.setPassword(new Md5PasswordEncoder().encodePassword(clave, login));
		usuario.setRole(rol);
		usuario.setFechaCambioPassword(cambioPassword);
		sesion().save(usuario);
		sesion().flush();
		return usuario;
	}

}
