package es.selrador.fcpw.plinper.daemons.email;

import es.selrador.fcpw.nucleo.util.controller.FileUploadHelper;
import es.selrador.fcpw.plinper.model.comun.mensajes.service.MensajeInternoService;
import es.selrador.fcpw.plinper.model.comunicaciones.ProtocoloComunicacion;
import es.selrador.fcpw.plinper.model.comunicaciones.soliss.ComunicacionSolissHelper;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.control.personal.service.PersonalService;
import es.selrador.fcpw.plinper.model.entorno.configuracionrobotcorreo.ConfiguracionRobotCorreo;
import es.selrador.fcpw.plinper.model.entorno.configuracionrobotcorreo.service.ConfiguracionRobotCorreoService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DirectorioEIAP;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DirectorioIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DocumentoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.DocumentoIntervencionService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.IntervencionService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom.DatosIntervencionRobotoCorreoDTO;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;

import lombok.SneakyThrows;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RobotCorreoHelper {

	/**
	 * Upper limit of messages fetched per configuration on each run.
	 */
	private static final int MAX_DESCARGA_CORREOS = 10;
	
	/**
	 * Consecutive-error thresholds used by deshabilitarRobot.
	 */
	public static final int numErroresAviso1 = 1;
	public static final int numErroresAviso2 = 7;
	public static final int numErroresMaximo = 13;

	private static final Logger LOG = LoggerFactory.getLogger (RobotCorreoHelper.class);

	// Ejemplo: Nombre Remitente <remitente@correo.example>
	private static final Pattern PATRON_REMITENTE = Pattern.compile (".*<([A-Za-z0-9\\-_\\.]+@[A-Za-z0-9\\-_\\.]+)>.*");
	// El asunto contiene un código de la forma: 52PI1495, opcionalmente seguido de pares letra-cifra
	private static final Pattern PATRON_ASUNTO = Pattern.compile ("\\d{2}[A-Za-z]{2}\\d{4}(?:[A-Za-z]\\d)*");
	
	@Autowired
	private ComunicacionSolissHelper comunicacionSolissHelper;

	@Autowired
	private ConfiguracionRobotCorreoService configuracionRobotCorreoService;

	@Autowired
	private DocumentoIntervencionService documentoIntervencionService;

	@Autowired
	private FileUploadHelper fileUploadHelper;

	@Autowired
	private IntervencionService intervencionService;

	@Autowired
	private MensajeInternoService mensajeInternoService;

	@Autowired
	private PersonalService personalService;

	
	public void procesarNuevosMensajes () {
		
		List<ConfiguracionRobotCorreo> configuraciones;
		
		// Obtenemos las configuraciones activas
		configuraciones = configuracionRobotCorreoService.recuperarConfiguracionesActivas ();
		LOG.info ("Hay {} robots configurados", configuraciones.size());

		// Iteramos sobre las diferentes configuraciones (Gabinetes):
		for (ConfiguracionRobotCorreo configuracion : configuraciones) {

			// Para cada una obtenemos sus datos de conexión POP3 y creamos el objeto
			ProtocoloObtencionEMail protocolo = new ProtocoloPOP3 (new Properties(), configuracion.getPop3Host(), 
					configuracion.getPop3Port(), configuracion.getPop3User(), configuracion.getPop3Password(), 
					configuracion.getUsarSsl(), false);
			
			// Conectamos con el servidor y abrimos la bandeja de entrada:
			Folder bandejaEntrada = null;

			try {
				bandejaEntrada = protocolo.abrir();
				
				// Leemos los mensajes pendientes de ser leidos:
				List<MensajeEmail> mensajes = protocolo
						.obterMensaxes (bandejaEntrada, true, MAX_DESCARGA_CORREOS);
				LOG.info ("Gabinete {}: encontrados {} mensajes nuevos", configuracion.getGabinete().getAlias(), 
						mensajes.size());

				// Procesamos cada uno de los mensajes:
				List<MensajeEmail> procesados = new ArrayList<> ();
				for (MensajeEmail mensaje : mensajes) {
					if (this.crearDocumentoIntervencion (configuracion.getGabinete(), mensaje)) {
						procesados.add (mensaje);
					}
				}

				// Marcamos como leidos los mensajes procesados; los que fallaron se reintentan:
				protocolo.marcarComoLeidos (bandejaEntrada, procesados);

				// This is reached only when connecting, reading and marking all succeed; it resets
				// the consecutive-error count. Failures inside a single message are caught in
				// crearDocumentoIntervencion and do not reach this point.
				configuracionRobotCorreoService.actualizarErrores(configuracion, 0);

			} 
			catch (MessagingException mex) {
				LOG.info ("Gabinete {} deshabilitarRobot() en procesarNuevosMensajes(). Reintentos anteriores: {} ", 
						configuracion.getGabinete().getAlias(), configuracion.getNumeroErroresConsecutivos(), mex);
				deshabilitarRobot(configuracion);
			}
			catch (Exception e) {
				LOG.error ("Gabinete {} Robot de correo: excepción inesperada procesando mensajes. "
						+ "Reintentos anteriores: {}", configuracion.getGabinete().getAlias(), 
						configuracion.getNumeroErroresConsecutivos(), e);
				deshabilitarRobot(configuracion);
			} finally {
				// The folder is closed only if it was opened. If abrir() failed, there is nothing
				// to close.
				if (bandejaEntrada != null)
					protocolo.pechar (bandejaEntrada, true);
			}
		}
	}

	private void deshabilitarRobot(ConfiguracionRobotCorreo configuracion) {
		// Count this failure, then act on the new total. Warnings fire only on exact equality, so
		// each one is sent once per run of consecutive errors: the first at 1, the second at 7. At
		// 13 or more the robot is disabled.
		Integer contErrores = configuracion.getNumeroErroresConsecutivos() + 1;
		configuracionRobotCorreoService.actualizarErrores(configuracion, contErrores);
		
		//Si ha superado numeroErroresMaximo intentos desactivar
		if (contErrores >= numErroresMaximo) {
			LOG.error ("Robot de correo: Acumulados " + contErrores + " errores para este gabinete. "
					+ "Se desactivará el robot de correo.");
			configuracionRobotCorreoService.deshabilitar (configuracion.getId());
		} else if (contErrores == numErroresAviso2) {
			mensajeInternoService.avisoErrorRobotCorreo(configuracion.getGabinete(), 
					"plinper.mensajes.automaticos.robotCorreo.asunto.aviso2",
					"plinper.mensajes.automaticos.robotCorreo.descripcionIntento2"); 
		} else if (contErrores == numErroresAviso1) {
			mensajeInternoService.avisoErrorRobotCorreo(configuracion.getGabinete(), 
					"plinper.mensajes.automaticos.robotCorreo.asunto.aviso1",
					"plinper.mensajes.automaticos.robotCorreo.descripcionIntento1");
		}
	}

	// Método que asocia el documento recibido por e-mail a su intervención correspondiente
	public boolean crearDocumentoIntervencion (Gabinete gabinete, MensajeEmail mensaje) {
		// Any exception is swallowed here so the remaining messages still get processed. A message
		// that fails returns false, so it is not marked as read and is retried on the next run.
		try {
			List<DatosIntervencionRobotoCorreoDTO> datos = null;
			List<DatosIntervencionRobotoCorreoDTO> datosIntervenciones;
			List<Personal> personal = null;
			Personal personalAsociadoAIntervencion;
			Set<String> codigosIntervencion;
			String direccionEmail;
			String asunto;
			
			LOG.debug ("Procesando mensaje...");

			// Obtenemos el asunto y compararlo contra la expresion regular:
			asunto = mensaje.getAsunto ();
			
			if (asunto == null) {
				LOG.debug ("Recibido mensaje sin asunto. Mensaje ignorado.");
				return true;
			}

			codigosIntervencion = extraerCodigosIntervencion (asunto, mensaje.getContenido());
			// An empty set means the message carries no recognisable code, so it is skipped.
			if (!CollectionUtils.isNotEmpty(codigosIntervencion)) {
				LOG.debug ("El asunto del mensaje no se ajusta al formato. Mensaje ignorado");
				return true;
			}
			// One query covers all codes, restricted to this gabinete.
			datos = intervencionService.getDatosIntervencionRobotoCorreoDTOByCodigos(codigosIntervencion, gabinete.getId());

			direccionEmail = this.extraerRemitente (mensaje.getRemitente());
			personal = personalService.buscarPorEmail (gabinete, direccionEmail);

			for (String codigoIntervencion : codigosIntervencion) {

				datosIntervenciones = this.getDatosIntervenciones (codigoIntervencion, datos);

				if (CollectionUtils.isNotEmpty(datosIntervenciones)) {

					for (DatosIntervencionRobotoCorreoDTO datosInt : datosIntervenciones) {
						
						personalAsociadoAIntervencion = this.getPersonalForIntervencion (datosInt, personal, gabinete);
						this.crearDocumentoIntervencion (asunto, mensaje.getMessage(), datosInt,
								personalAsociadoAIntervencion);
					}
				}
			}
		} 
		catch (Exception e) {
			// Se captura la excepcion para que no impida el procesado del resto de correos
			LOG.warn ("Excepción procesando mensaje (se ignora)", e);
			return false;
		}
		return true;
	}

	/**
	 * The set removes duplicate codes. The body is searched only when the subject has no code at
	 * all. For example, subject "Re: 52PI1495A1" yields just "52PI1495A1", and the body is
	 * ignored.
	 */
	private Set<String> extraerCodigosIntervencion (String asunto, String contenido) {
		Set<String> codigosIntervencion = new HashSet<> ();
		boolean codigoValidoEncontradoEnAsunto = false;
		Matcher matcher;
		
		matcher = PATRON_ASUNTO.matcher (asunto);
		while (matcher.find()) {
			String codigoIntervencion = matcher.group ();
			if (StringUtils.isNotBlank (codigoIntervencion)) {
				codigosIntervencion.add (codigoIntervencion);
				codigoValidoEncontradoEnAsunto =true;
			}
		}

		if (!codigoValidoEncontradoEnAsunto) {
			//Buscamos en el cuerpo por si hubiera acuses de recibo con formatos extraños
			matcher = PATRON_ASUNTO.matcher (contenido);
			while (matcher.find()) {
				String codigoIntervencion = matcher.group ();
				if (StringUtils.isNotBlank (codigoIntervencion)) {
					codigosIntervencion.add (codigoIntervencion);
				}
			}
		}
		return codigosIntervencion;
	}

	private String extraerRemitente (final String remitente) {
		Matcher matcher = PATRON_REMITENTE.matcher (remitente);
		// Only addresses made of letters, digits, '-', '_' and '.' inside angle brackets are extracted.
		// Otherwise the header is used unchanged for the email lookup.
		return matcher.find() ? matcher.group(1) : remitente;
	}

	private List<DatosIntervencionRobotoCorreoDTO> getDatosIntervenciones (String codigoIntervencion, 
			List<DatosIntervencionRobotoCorreoDTO> datos) {

		List<DatosIntervencionRobotoCorreoDTO> datosIntervenciones = new ArrayList<> ();

		if (CollectionUtils.isNotEmpty(datos)) {

			for (DatosIntervencionRobotoCorreoDTO dato : datos) {

				if (StringUtils.equalsIgnoreCase(codigoIntervencion, dato.getCodigoIntervencion())) {
					datosIntervenciones.add(dato);
				}
				//Si se reciben correos con el código de expediente se asocia a las intervenciones
				if (StringUtils.equalsIgnoreCase(codigoIntervencion, dato.getCodigoExpediente())) {
					datosIntervenciones.add(dato);
				}
			}

			if (datosIntervenciones.isEmpty()) {
				LOG.debug ("No se ha encontrado intervención ni expediente con código: " + codigoIntervencion + ".");
			}
		}
		return datosIntervenciones;
	}

	private Personal getPersonalForIntervencion (final DatosIntervencionRobotoCorreoDTO datosIntervencion, 
			final List<Personal> personal, Gabinete gabinete) {

		Personal personalAsociadoAIntervencion = null;
		Set<Long> ids = datosIntervencion.getPersonalAsociadoAIntervencion();
		Set<Long> idsAdministrativo = datosIntervencion.getAdministrativoIdsAsSet();
		
		// Stop at the first sender entry that is linked to the intervention.
		for (Iterator<Personal> iPersonal = personal.iterator ();
				personalAsociadoAIntervencion == null && iPersonal.hasNext();) {
			Personal elemento = iPersonal.next();
			if (ids.contains(elemento.getId())) {
				personalAsociadoAIntervencion = elemento;
			}
		}
		
		// Si no hay un personal específico para la intervencion se asigna a un administrativo de la misma
		if (personalAsociadoAIntervencion == null && idsAdministrativo.size() > 0) {
			// Any administrative from the set may be chosen; the choice depends on the set's
			// iteration order.
			personalAsociadoAIntervencion = personalService.get(idsAdministrativo.iterator().next());
		}
		//Si no hay administrativo en la intervencion se asigna al Super Administrador del Gabinete
		if (personalAsociadoAIntervencion == null) {
			personalAsociadoAIntervencion = gabinete.getSuperAdmin();
		}
		return personalAsociadoAIntervencion;
	}

	/**
	 * An Exception from the body is logged and rethrown, so the caller leaves the message unread.
	 */
	@SneakyThrows
	private void crearDocumentoIntervencion (final String descripcion, final Message mensaje, 
			final DatosIntervencionRobotoCorreoDTO datosIntervencion, final Personal personalAsociadoAIntervencion) {

		// Obtenemos el contenido del mensaje y lo grabamos en un fichero temporal:
		File directorio = null;
		DirectorioIntervencion directorioIntervencion;
		FileOutputStream fos = null;

		try {
			directorio = fileUploadHelper.crearArquivoTemporal();
			File nuevo = new File (directorio, "Correo.eml");
			// If the file already exists, no document is created for this intervention. The
			// finally block still removes the temporary directory.
			if (nuevo.createNewFile() == false) {
				return;
			}
			fos = new FileOutputStream (nuevo);
			mensaje.writeTo (fos);

			// Creamos el documento que se adjuntará a la intervención:
			DocumentoIntervencion dim = new DocumentoIntervencion ();
			dim.setDescripcion (descripcion);
			dim.setFechaSubida (Calendar.getInstance());
			dim.setPersonal (personalAsociadoAIntervencion);
			// This name must match the file written above, since the service receives the
			// directory, not the file.
			dim.setFichero ("Correo.eml");
			dim.setIntervencion(new Intervencion(datosIntervencion.getIntervencionId()));

			directorioIntervencion = documentoIntervencionService
					.recuperarDirectorioIntervencion(datosIntervencion.getIntervencionId(), DirectorioEIAP.COMUNICACION);
			// The COMUNICACION directory is optional; without it the document is created with no
			// directory.
			if (directorioIntervencion != null) {
				dim.setDirectorio(directorioIntervencion);
			}
			List<DocumentoIntervencion> documentosIntervencion = documentoIntervencionService
					.crearDocumentoIntervencion (dim, directorio);

			ProtocoloComunicacion protocoloComunicacion = ProtocoloComunicacion
					.getByName(datosIntervencion.getProtocoloComunicacion());
			// With the SOLISS protocol, each created document is also registered through that
			// channel.
			if (ProtocoloComunicacion.SOLISS.equals(protocoloComunicacion)) {
				for (DocumentoIntervencion documentoIntervencion  : documentosIntervencion) {
					comunicacionSolissHelper.crearDocumento(documentoIntervencion.getId(), 
							datosIntervencion.getIntervencionId(), datosIntervencion.getCodigoIntervencion());
				}
			}
		} catch (Exception e) {
			LOG.error ("Excepción procesando mensaje (se ignora el mensaje)", e);
			throw e;
		} finally {
			IOUtils.closeQuietly (fos);
			// This runs on every path, including the early return, so the temporary directory is
			// always removed.
			fileUploadHelper.eliminarArquivoTemporal(directorio);
		}
	}
}
