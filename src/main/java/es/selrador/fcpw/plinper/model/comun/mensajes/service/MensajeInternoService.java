package es.selrador.fcpw.plinper.model.comun.mensajes.service;

import es.selrador.fcpw.plinper.model.comun.mensajes.BandejaEntrada;
import es.selrador.fcpw.plinper.model.comun.mensajes.ContadorMensajes;
import es.selrador.fcpw.plinper.model.comun.mensajes.IntervinienteMensajeInterno;
import es.selrador.fcpw.plinper.model.comun.mensajes.IntervinienteMensajeInterno.TipoInterviniente;
import es.selrador.fcpw.plinper.model.comun.mensajes.MensajeInterno;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.MessageUtil;
import es.selrador.fcpw.plinper.util.scheduler.job.EncargosOCRJob;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Servicio de los mensajes internos entre el personal, y de los avisos automáticos.
 */
@Service
@Transactional
public class MensajeInternoService {

	private static final String CLAVE_IMPORTACION = "plinper.mensajes.automaticos.importacionPdf.";

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Guarda el mensaje con sus intervinientes; sin fecha de inicio empieza ahora.
	 */
	public void crearMensaje(MensajeInterno mensaje) {
		Calendar ahora = Calendar.getInstance();
		mensaje.setFechaCreacion(ahora);
		if (mensaje.getFechaInicio() == null) {
			mensaje.setFechaInicio(ahora);
		}
		sessionFactory.getCurrentSession().save(mensaje);
	}

	/**
	 * Aviso automático a los administradores del gabinete de que su robot de correo falla.
	 * 
	 * @param claveAsunto
	 *            clave del asunto en el fichero de mensajes
	 * @param claveDescripcion
	 *            clave de la descripción
	 */
	public void avisoErrorRobotCorreo(Gabinete gabinete, String claveAsunto, String claveDescripcion) {
		MensajeInterno mensaje = nuevoAviso(MessageUtil.getValue(claveAsunto), MessageUtil.getValue(claveDescripcion));
		mensaje.getIntervinientes().add(new IntervinienteMensajeInterno(mensaje, TipoInterviniente.DESTINATARIO, gabinete, true));
		crearMensaje(mensaje);
	}

	/**
	 * Aviso automático al personal que subió un PDF de encargo de que no se pudo importar.
	 */
	public void avisoImportacionErronea(Long idPersonal, String nombreFichero, EncargosOCRJob.MotivoErrorImportacion motivo) {
		avisoImportacionErronea(idPersonal, nombreFichero, motivo, null);
	}

	/**
	 * Como el anterior, con un detalle (la compañía no reconocida o el error del OCR).
	 */
	public void avisoImportacionErronea(Long idPersonal, String nombreFichero, EncargosOCRJob.MotivoErrorImportacion motivo, String detalle) {
		String descripcion = MessageUtil.getValue(CLAVE_IMPORTACION + "motivo." + motivo.name(), StringUtils.defaultString(detalle));
		MensajeInterno mensaje = nuevoAviso(MessageUtil.getValue(CLAVE_IMPORTACION + "asunto", StringUtils.defaultString(nombreFichero)), descripcion);
		Personal personal = (Personal) sessionFactory.getCurrentSession().load(Personal.class, idPersonal);
		mensaje.getIntervinientes().add(new IntervinienteMensajeInterno(mensaje, TipoInterviniente.DESTINATARIO, personal));
		crearMensaje(mensaje);
	}

	/**
	 * Mensajes que recibe el personal: los dirigidos a él, a su gabinete (los de sólo
	 * administradores si lo es) o a todos; los más nuevos primero.
	 */
	@SuppressWarnings("unchecked")
	@Transactional(readOnly = true)
	public List<MensajeInterno> listarRecibidos(Personal personal) {
		Long gabineteId = personal.getGabinete() != null ? personal.getGabinete().getId() : Long.valueOf(-1);
		return sessionFactory.getCurrentSession()
				.createQuery("select m from MensajeInterno m where m.paraTodos = true or exists (select i from IntervinienteMensajeInterno i"
						+ " where i.mensaje = m and i.tipo = :destinatario and (i.personal.id = :personal or (i.gabinete.id = :gabinete"
						+ (personal.getAdministrador() ? "" : " and i.soloAdministrador = false") + ")))"
						+ " order by m.fechaCreacion desc, m.id desc")
				.setParameter("destinatario", TipoInterviniente.DESTINATARIO).setParameter("personal", personal.getId())
				.setParameter("gabinete", gabineteId).list();
	}

	/**
	 * Bandeja de entrada: los mensajes recibidos pendientes (en fecha y sin archivar) y los
	 * archivados.
	 */
	@Transactional(readOnly = true)
	public BandejaEntrada bandejaEntrada(Personal personal) {
		List<MensajeInterno> pendientes = new ArrayList<MensajeInterno>();
		List<MensajeInterno> archivados = new ArrayList<MensajeInterno>();
		for (MensajeInterno mensaje : listarRecibidos(personal)) {
			if (mensaje.getArchivado(personal)) {
				archivados.add(mensaje);
			} else if (mensaje.getPendiente(personal)) {
				pendientes.add(mensaje);
			}
		}
		return new BandejaEntrada(personal, pendientes, archivados);
	}

	/**
	 * Mensajes recibidos sin leer y sin archivar; hayNuevos queda a false (lo decide quien compara
	 * con la cuenta anterior).
	 */
	@Transactional(readOnly = true)
	public ContadorMensajes contarPendientes(Personal personal) {
		int sinLeer = 0;
		int sinArchivar = 0;
		for (MensajeInterno mensaje : listarRecibidos(personal)) {
			if (mensaje.getNoLeido(personal)) {
				sinLeer++;
			}
			if (mensaje.getPendiente(personal)) {
				sinArchivar++;
			}
		}
		return new ContadorMensajes(sinLeer, sinArchivar, false);
	}

	/**
	 * El mensaje, si el personal lo recibió o lo escribió, marcado como leído por él; si no, null.
	 */
	public MensajeInterno leer(Long id, Personal personal) {
		MensajeInterno mensaje = recuperarParaPersonal(id, personal);
		if (mensaje != null && !personal.getId().equals(mensaje.getCreador() != null ? mensaje.getCreador().getId() : null)) {
			mensaje.marcarLeido(personal);
		}
		return mensaje;
	}

	/**
	 * Archiva el mensaje para el personal (queda también leído).
	 */
	public void archivar(Long id, Personal personal) {
		MensajeInterno mensaje = recuperarParaPersonal(id, personal);
		if (mensaje != null) {
			mensaje.marcarLeido(personal);
			mensaje.marcarArchivado(personal);
		}
	}

	private MensajeInterno recuperarParaPersonal(Long id, Personal personal) {
		MensajeInterno mensaje = (MensajeInterno) sessionFactory.getCurrentSession().get(MensajeInterno.class, id);
		if (mensaje == null) {
			return null;
		}
		boolean creador = mensaje.getCreador() != null && personal.getId().equals(mensaje.getCreador().getId());
		return creador || listarRecibidos(personal).contains(mensaje) ? mensaje : null;
	}

	/**
	 * Mensaje del personal a los destinatarios escogidos (personal y gabinetes enteros).
	 */
	public void enviarMensaje(MensajeInterno mensaje, Personal remitente, List<Personal> personal, List<Gabinete> gabinetes) {
		mensaje.setCreador(remitente);
		mensaje.getIntervinientes().add(new IntervinienteMensajeInterno(mensaje, TipoInterviniente.REMITENTE, remitente));
		for (Personal destinatario : personal) {
			mensaje.getIntervinientes().add(new IntervinienteMensajeInterno(mensaje, TipoInterviniente.DESTINATARIO, destinatario));
		}
		for (Gabinete gabinete : gabinetes) {
			mensaje.getIntervinientes().add(new IntervinienteMensajeInterno(mensaje, TipoInterviniente.DESTINATARIO, gabinete, false));
		}
		crearMensaje(mensaje);
	}

	private static MensajeInterno nuevoAviso(String asunto, String descripcion) {
		MensajeInterno mensaje = new MensajeInterno();
		mensaje.setCreador(null);
		mensaje.setCreadorAdmin(false);
		mensaje.setAutomatico(true);
		mensaje.setAsunto(asunto);
		mensaje.setDescripcion(descripcion);
		return mensaje;
	}

}
