package es.selrador.fcpw.proba;

import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.nucleo.model.usuario.UsuarioRole;
import es.selrador.fcpw.plinper.model.comun.repositorio.RepositorioFicheros;
import es.selrador.fcpw.plinper.model.configuracion.PlinperConfiguracion;
import es.selrador.fcpw.plinper.model.comun.repositorio.TipoRepositorioFicheros;
import es.selrador.fcpw.plinper.util.scheduler.CustomBeanJobFactory;

import java.io.File;
import java.util.Calendar;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.quartz.spi.TriggerFiredBundle;
import org.springframework.mock.web.MockServletContext;
import org.springframework.security.providers.encoding.Md5PasswordEncoder;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * Contexto Spring das probas: o contexto raíz da aplicación web (spring-config.xml: datos, sinatura e
 * planificador parado), co PostgreSQL dos axustes, compartido por todas as clases de proba, e unha
 * transacción que se desfai ao rematar.
 */
public final class ContextoProba {

	private static XmlWebApplicationContext contexto;

	private static int portoSmtp;

	private ContextoProba() {
	}

	/** Porto SMTP (en 127.0.0.1) ao que envía o EmailService do contexto. */
	public static int portoSmtp() {
		get();
		return portoSmtp;
	}

	/** Un porto TCP libre agora mesmo nesta máquina. */
	public static int portoLibre() {
		try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
			return socket.getLocalPort();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static synchronized XmlWebApplicationContext get() {
		if (contexto == null) {
			// O planificador queda parado: as probas lanzan os traballos con executarTraballo; o correo
			// saínte vai a un porto libre desta máquina (GreenMail nas probas que o len)
			portoSmtp = portoLibre();
			System.setProperty("planificador.arrancar", "false");
			System.setProperty("correo.smtp.servidor", "127.0.0.1");
			System.setProperty("correo.smtp.porto", Integer.toString(portoSmtp));
			contexto = new XmlWebApplicationContext();
			contexto.setServletContext(new MockServletContext("file:src/main/webapp"));
			contexto.setConfigLocation("/WEB-INF/spring/spring-config.xml");
			try {
				contexto.refresh();
			} finally {
				System.clearProperty("planificador.arrancar");
				System.clearProperty("correo.smtp.servidor");
				System.clearProperty("correo.smtp.porto");
			}
			contexto.registerShutdownHook();
		}
		return contexto;
	}

	/**
	 * Executa unha vez o traballo do planificador co nome dado como o fai Quartz ao disparar o seu
	 * disparador: CustomBeanJobFactory colle o bean do contexto e execútao co seu JobExecutionContext.
	 */
	public static void executarTraballo(String nome) throws Exception {
		Scheduler planificador = get().getBean(Scheduler.class);
		JobDetail detalle = planificador.getJobDetail(nome, Scheduler.DEFAULT_GROUP);
		Trigger disparador = planificador.getTriggersOfJob(nome, Scheduler.DEFAULT_GROUP)[0];
		java.util.Date agora = new java.util.Date();
		TriggerFiredBundle disparo = new TriggerFiredBundle(detalle, disparador, null, false, agora, agora, null,
				disparador.getFireTimeAfter(agora));
		CustomBeanJobFactory factoria = new CustomBeanJobFactory();
		factoria.setSchedulerContext(planificador.getContext());
		Job traballo = factoria.newJob(disparo);
		traballo.execute(new JobExecutionContext(planificador, disparo, traballo));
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

	/** Garda un repositorio de ficheros local no cartafol dado e faino o actual (o máis novo gaña). */
	public static RepositorioFicheros gardarRepositorioLocal(File cartafol) {
		RepositorioFicheros repositorio = new RepositorioFicheros();
		repositorio.setTipo(TipoRepositorioFicheros.LOCAL);
		repositorio.setPath(cartafol.getAbsolutePath());
		repositorio.setActivo(true);
		repositorio.setActual(true);
		sesion().save(repositorio);
		return repositorio;
	}

	/** Pon o valor dun axuste dos módulos (control.configuracion_modulos) dentro da transacción aberta. */
	public static void axuste(PlinperConfiguracion clave, String valor) {
		sesion().createSQLQuery("delete from control.configuracion_modulos where clave = :clave")
				.setParameter("clave", clave.name()).executeUpdate();
		sesion().createSQLQuery("insert into control.configuracion_modulos (clave, valor) values (:clave, :valor)")
				.setParameter("clave", clave.name()).setParameter("valor", valor).executeUpdate();
	}

	/**
	 * Deixa a intervención demo 900001 sen a facturación dos datos de demostración (factura, liquidacións e
	 * minuta 913001 de sql/tablet-demo.sql) e coa súa visita realizada 913001 pendente (non suma honorarios),
	 * para as probas que facturan a man.
	 */
	public static void senFacturacionDemo(org.springframework.jdbc.core.JdbcTemplate jdbc) {
		for (String sql : new String[] { "delete from expedientes.impuesto_factura where factura_id = 913001",
				"delete from expedientes.linea_factura where factura_id = 913001", "delete from expedientes.factura where id = 913001",
				"delete from expedientes.liquidacion_facturable_concepto where liquidacion_facturable_id = 913001",
				"delete from expedientes.impuesto_liquidacion where liquidacion_id = 913001",
				"delete from expedientes.liquidacion_facturable where id = 913001",
				"delete from expedientes.liquidacion_concepto where liquidacion_id = 913001",
				"delete from expedientes.liquidacion where liquidacion_id = 913001",
				"delete from expedientes.minuta_concepto where minuta_id = 913001", "delete from expedientes.minuta where minuta_id = 913001",
				"update expedientes.visita set estado = 'PENDIENTE' where id = 913001" }) {
			jdbc.update(sql);
		}
	}

}
