package es.selrador.fcpw.plinper.model.comun.mensajes.service;

import es.selrador.fcpw.plinper.model.comun.mensajes.IntervinienteMensajeInterno;
import es.selrador.fcpw.plinper.model.comun.mensajes.IntervinienteMensajeInterno.TipoInterviniente;
import es.selrador.fcpw.plinper.model.comun.mensajes.MensajeInterno;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.MessageUtil;
import es.selrador.fcpw.plinper.util.scheduler.job.EncargosOCRJob;

import java.util.Calendar;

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
