package es.selrador.fcpw.plinper.model.control.gabinete.service;

import es.selrador.fcpw.nucleo.util.controller.ConfiguracionHelper;
import es.selrador.fcpw.plinper.model.comun.paquetesAutomaticos.CicloPaquetesModulo;
import es.selrador.fcpw.plinper.model.configuracion.PlinperConfiguracion;
import es.selrador.fcpw.plinper.model.control.creditos.TarifaConceptoGabinete;
import es.selrador.fcpw.plinper.model.control.creditos.TarifaFuncionalidad;
import es.selrador.fcpw.plinper.model.control.creditos.TarifaFuncionalidadGabinete;
import es.selrador.fcpw.plinper.model.control.creditos.TipoCobro;
import es.selrador.fcpw.plinper.model.control.creditos.TipoFuncionalidad;
import es.selrador.fcpw.plinper.model.control.gabinete.ConsumoIntervencion;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.gabinete.PaqueteIntervenciones;
import es.selrador.fcpw.plinper.model.control.gabinete.service.exceptions.SuperadoLimiteIntervencionesException;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.util.model.excel.ExcelHelper;
import es.selrador.fcpw.plinper.util.model.excel.HojaExcel;
import es.selrador.fcpw.plinper.util.model.excel.TablaExcel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.mail.MailException;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Servicio de gabinetes: propuestas de colaboración, créditos y ciclos mensuales de paquetes de
 * módulos.
 */
@Service
@Transactional
public class GabineteService {

	private static final Logger LOG = LoggerFactory.getLogger(GabineteService.class);

	/**
	 * Días que una propuesta de colaboración espera respuesta antes de caducar.
	 */
	public static final int DIAS_CADUCIDAD_PROPUESTA = 30;

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private ConfiguracionHelper configuracionHelper;

	// Servidor SMTP de los ajustes (los mismos que usa EmailService), para enviar el excel adjunto
	@Value("${correo.smtp.servidor}")
	private String servidorCorreo;

	@Value("${correo.smtp.porto}")
	private int portoCorreo;

	@Value("${correo.smtp.usuario:}")
	private String usuarioCorreo;

	@Value("${correo.smtp.contrasinal:}")
	private String contrasinalCorreo;

	@Value("${correo.smtp.ssl:false}")
	private boolean sslCorreo;

	@Value("${correo.remitente}")
	private String remitenteCorreo;

	private Session sesion() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * Borra las propuestas de colaboración hechas hace más de DIAS_CADUCIDAD_PROPUESTA días.
	 * 
	 * @return número de propuestas eliminadas
	 */
	public int eliminarPropuestasCaducadas() {
		Calendar limite = Calendar.getInstance();
		limite.add(Calendar.DATE, -DIAS_CADUCIDAD_PROPUESTA);
		int eliminadas = sesion().createQuery("delete from PropuestaColaboracion p where p.fechaPropuesta < :limite")
				.setParameter("limite", limite).executeUpdate();
		LOG.info("Eliminadas {} propuestas de colaboracion anteriores a {}", eliminadas, limite.getTime());
		return eliminadas;
	}

	/**
	 * @param ciclo
	 *            fecha ya normalizada al inicio del ciclo
	 * @return el ciclo que empieza en esa fecha, o null si aún no se ha creado
	 */
	@Transactional(readOnly = true)
	public CicloPaquetesModulo obtenerCiclo(Calendar ciclo) {
		return (CicloPaquetesModulo) sesion().createQuery("from CicloPaquetesModulo c where c.ciclo = :ciclo order by c.id")
				.setParameter("ciclo", ciclo).setMaxResults(1).uniqueResult();
	}

	/**
	 * Crea el ciclo (sin finalizar) que empieza en la fecha indicada. Se guarda en su propia
	 * transacción para que crearPaquetesModulo, que va en otra, lo vea.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public CicloPaquetesModulo inicializarCiclo(Calendar ciclo) {
		CicloPaquetesModulo nuevo = new CicloPaquetesModulo();
		nuevo.setMes(ciclo);
		nuevo.setFin(false);
		sesion().save(nuevo);
		return nuevo;
	}

	/**
	 * Cierra los paquetes de módulo de ciclos anteriores con el contador actual de cada gabinete,
	 * abre uno para el ciclo a cada gabinete de pago con tarifas de módulo que aún no lo tenga, y
	 * envía a comercial el excel de los paquetes cerrados. Todo va en una transacción propia que
	 * se deshace si el envío falla, de modo que una ejecución posterior lo repite entero.
	 */
	@SuppressWarnings("unchecked")
	@Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = IOException.class)
	public void crearPaquetesModulo(CicloPaquetesModulo ciclo) throws IOException {
		CicloPaquetesModulo cicloActual = (CicloPaquetesModulo) sesion().get(CicloPaquetesModulo.class, ciclo.getId());

		// Cierre de los paquetes abiertos de ciclos anteriores
		List<PaqueteIntervenciones> cerrados = sesion()
				.createQuery("from PaqueteIntervenciones p join fetch p.gabinete where p.tipo = :tipo and p.finMes is null"
						+ " and p.cicloPaquetesModulo.id <> :idCiclo order by p.gabinete.alias, p.id")
				.setParameter("tipo", PaqueteIntervenciones.TipoPaquete.MODULO)
				.setLong("idCiclo", cicloActual.getId()).list();
		for (PaqueteIntervenciones paquete : cerrados) {
			paquete.setFinMes(paquete.getGabinete().getContadorInts());
		}

		// Apertura de los paquetes del ciclo
		List<Gabinete> gabinetes = sesion()
				.createQuery("select distinct t.gabinete from TarifaConceptoGabinete t where t.gabinete.tipoCuenta = :pago"
						+ " and not exists (select p.id from PaqueteIntervenciones p where p.gabinete = t.gabinete"
						+ " and p.tipo = :tipo and p.cicloPaquetesModulo.id = :idCiclo)")
				.setParameter("pago", Gabinete.TipoCuenta.PAGO)
				.setParameter("tipo", PaqueteIntervenciones.TipoPaquete.MODULO)
				.setLong("idCiclo", cicloActual.getId()).list();
		for (Gabinete gabinete : gabinetes) {
			PaqueteIntervenciones paquete = new PaqueteIntervenciones(gabinete, 0, gabinete.getContadorInts(), 1, cicloActual);
			sesion().save(paquete);
		}
		LOG.info("Ciclo {}: cerrados {} paquetes de modulo, abertos {}", cicloActual.getFechaCiclo(Calendar.MONTH), cerrados.size(),
				gabinetes.size());

		enviarExcelModulos(cicloActual, cerrados);
		cicloActual.setFin(true);
	}

	private void enviarExcelModulos(CicloPaquetesModulo ciclo, List<PaqueteIntervenciones> paquetes) throws IOException {
		List<List<Object>> filas = new ArrayList<List<Object>>(paquetes.size());
		for (PaqueteIntervenciones paquete : paquetes) {
			filas.add(Arrays.<Object> asList(paquete.getGabinete().getId(), paquete.getGabinete().getAlias(), paquete.getInicioMes(),
					paquete.getFinMes(), paquete.getConsumoMes(), paquete.getDeficitMes()));
		}
		TablaExcel tabla = new TablaExcel(Arrays.asList("Id", "Gabinete", "Inicio", "Fin", "Consumo", "Deficit"), filas);
		ExcelHelper excel = new ExcelHelper(Arrays.asList(new HojaExcel(ciclo.getNombreExcel(),
				Arrays.asList(10, 40, 12, 12, 12, 12), tabla)));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		excel.generarExcel().write(bytes);

		String destino = configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.MAIL_AVISO_COMERCIAL);
		if (StringUtils.isBlank(destino)) {
			throw new IOException("Sin MAIL_AVISO_COMERCIAL para enviar " + ciclo.getNombreExcel());
		}
		JavaMailSenderImpl mailSender = new JavaMailSenderImpl();
		mailSender.setProtocol(sslCorreo ? "smtps" : "smtp");
		mailSender.setHost(servidorCorreo);
		mailSender.setPort(portoCorreo);
		mailSender.setUsername(StringUtils.trimToNull(usuarioCorreo));
		mailSender.setPassword(StringUtils.trimToNull(contrasinalCorreo));
		Properties propiedades = new Properties();
		propiedades.put("mail." + mailSender.getProtocol() + ".auth", String.valueOf(StringUtils.isNotBlank(usuarioCorreo)));
		propiedades.put("mail." + mailSender.getProtocol() + ".connectiontimeout", "30000");
		propiedades.put("mail." + mailSender.getProtocol() + ".timeout", "30000");
		mailSender.setJavaMailProperties(propiedades);
		try {
			MimeMessage mensaje = mailSender.createMimeMessage();
			MimeMessageHelper helper = new MimeMessageHelper(mensaje, true, "UTF-8");
			helper.setFrom(remitenteCorreo);
			helper.setTo(StringUtils.split(destino, ','));
			helper.setSubject(ciclo.getNombreExcel());
			helper.setText("Paquetes de módulos del ciclo anterior a " + ciclo.getFechaCiclo(Calendar.MONTH));
			helper.addAttachment(ciclo.getNombreExcel() + ".xls", new ByteArrayResource(bytes.toByteArray()));
			mailSender.send(mensaje);
		} catch (MessagingException | MailException e) {
			throw new IOException("Erro enviando " + ciclo.getNombreExcel(), e);
		}
	}

	/**
	 * Anota a cada gabinete de pago, una vez por mes, el cobro de su cuota y de sus conceptos
	 * contratados (tarifas por concepto), restándolo de su contador aunque quede negativo.
	 * 
	 * @param marca
	 *            fecha con la que se anotan los consumos; su mes es el que se cobra
	 * @return gabinetes que con este cobro se han quedado sin créditos
	 */
	@SuppressWarnings("unchecked")
	public List<Gabinete> anotarConsumosMensuales(Calendar marca) {
		Calendar inicioMes = DateUtils.truncate(marca, Calendar.MONTH);
		Set<Gabinete> sinCreditos = new LinkedHashSet<Gabinete>();

		List<Gabinete> gabinetes = sesion().createQuery("from Gabinete g where g.tipoCuenta = :pago and g.alta = true order by g.id")
				.setParameter("pago", Gabinete.TipoCuenta.PAGO).list();
		for (Gabinete gabinete : gabinetes) {
			int antes = gabinete.getContadorInts();
			Long usuarios = (Long) sesion().createQuery("select count(p) from Personal p where p.gabinete = :gabinete"
					+ " and p.alta = true and p.invitado = false").setParameter("gabinete", gabinete).uniqueResult();
			Long invitados = (Long) sesion().createQuery("select count(p) from Personal p where p.gabinete = :gabinete"
					+ " and p.alta = true and p.invitado = true").setParameter("gabinete", gabinete).uniqueResult();
			cobrarCuota(gabinete, TipoFuncionalidad.CUOTA_GABINETE, usuarios.intValue(), marca, inicioMes);
			if (invitados > 0) {
				cobrarCuota(gabinete, TipoFuncionalidad.CUOTA_INVITADOS, invitados.intValue(), marca, inicioMes);
			}
			for (TarifaConceptoGabinete tarifa : (List<TarifaConceptoGabinete>) sesion()
					.createQuery("from TarifaConceptoGabinete t where t.gabinete = :gabinete and t.creditos > 0 order by t.id")
					.setParameter("gabinete", gabinete).list()) {
				Long yaCobrado = (Long) sesion().createQuery("select count(c) from ConsumoIntervencion c where c.gabinete = :gabinete"
						+ " and c.conceptoFuncionalidad = :concepto and c.fecha >= :inicioMes")
						.setParameter("gabinete", gabinete).setParameter("concepto", tarifa.getTipoConceptoFuncionalidad())
						.setParameter("inicioMes", inicioMes).uniqueResult();
				if (yaCobrado == 0) {
					sesion().save(new ConsumoIntervencion(tarifa.getCreditos(), marca, null, tarifa.getTipoConceptoFuncionalidad(),
							tarifa.getConcepto(), gabinete, null));
					gabinete.setContadorInts(gabinete.getContadorInts() - tarifa.getCreditos());
				}
			}
			if (antes > 0 && gabinete.getContadorInts() <= 0) {
				sinCreditos.add(gabinete);
			}
		}
		return new ArrayList<Gabinete>(sinCreditos);
	}

	private void cobrarCuota(Gabinete gabinete, TipoFuncionalidad cuota, int usuarios, Calendar marca, Calendar inicioMes) {
		Long yaCobrado = (Long) sesion().createQuery("select count(c) from ConsumoIntervencion c where c.gabinete = :gabinete"
				+ " and c.concepto = :concepto and c.fecha >= :inicioMes").setParameter("gabinete", gabinete)
				.setParameter("concepto", cuota).setParameter("inicioMes", inicioMes).uniqueResult();
		if (yaCobrado > 0) {
			return;
		}
		TarifaFuncionalidad tarifa = (TarifaFuncionalidad) sesion()
				.createQuery("from TarifaFuncionalidad t where t.tipo = :tipo"
						+ " and (t.desdeUsuarios is null or t.desdeUsuarios <= :usuarios)"
						+ " and (t.hastaUsuarios is null or t.hastaUsuarios >= :usuarios) order by t.desdeUsuarios desc, t.id")
				.setParameter("tipo", cuota).setInteger("usuarios", usuarios).setMaxResults(1).uniqueResult();
		if (tarifa == null || tarifa.getCreditos() <= 0) {
			return;
		}
		int creditos = tarifa.getTipoCobro() == TipoCobro.NUMERO_USUARIOS ? tarifa.getCreditos() * usuarios : tarifa.getCreditos();
		sesion().save(new ConsumoIntervencion(creditos, marca, null, cuota, usuarios + " usuarios", gabinete, null));
		gabinete.setContadorInts(gabinete.getContadorInts() - creditos);
	}

	/**
	 * Créditos que cuesta una funcionalidad al gabinete: su tarifa propia si la tiene y no está
	 * desactivada, si no la tarifa general.
	 * 
	 * @param nivel
	 *            1 o 2 (sólo las funcionalidades de dos niveles tienen precio de nivel 2)
	 */
	@Transactional(readOnly = true)
	public int getCreditosFuncionalidad(long idGabinete, TipoFuncionalidad funcionalidad, int nivel) {
		TarifaFuncionalidadGabinete propia = (TarifaFuncionalidadGabinete) sesion()
				.createQuery("from TarifaFuncionalidadGabinete t where t.gabinete.id = :idGabinete and t.tipo = :tipo"
						+ " and t.desactivada = false order by t.id")
				.setLong("idGabinete", idGabinete).setParameter("tipo", funcionalidad).setMaxResults(1).uniqueResult();
		if (propia != null) {
			return nivel == 2 ? propia.getCreditosNivel2() : propia.getCreditos();
		}
		TarifaFuncionalidad general = (TarifaFuncionalidad) sesion()
				.createQuery("from TarifaFuncionalidad t where t.tipo = :tipo order by t.id")
				.setParameter("tipo", funcionalidad).setMaxResults(1).uniqueResult();
		return general != null ? general.getCreditos() : 0;
	}

	/**
	 * Resta créditos al gabinete y anota el consumo. El saldo no puede quedar negativo.
	 * 
	 * @throws SuperadoLimiteIntervencionesException
	 *             si el gabinete no tiene créditos suficientes (no se anota nada)
	 */
	public void consumirCreditos(long idGabinete, int creditos, Intervencion intervencion, TipoFuncionalidad funcionalidad,
			String descripcion, Personal usuario) throws SuperadoLimiteIntervencionesException {
		if (creditos <= 0) {
			return;
		}
		Gabinete gabinete = (Gabinete) sesion().get(Gabinete.class, idGabinete);
		if (gabinete == null || gabinete.getContadorInts() < creditos) {
			throw new SuperadoLimiteIntervencionesException();
		}
		gabinete.setContadorInts(gabinete.getContadorInts() - creditos);
		sesion().save(new ConsumoIntervencion(creditos, Calendar.getInstance(), intervencion, funcionalidad, descripcion, gabinete, usuario));
	}

}
