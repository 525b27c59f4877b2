/*
 * Polls each active mail robot configuration over POP3 on its own thread and files each message
 * whose subject carries an intervention reference code as an .eml document on that intervention.
 * run loops forever, calling procesarNuevosMensajes and then sleeping. procesarNuevosMensajes
 * builds a protocol per robot, fetches its messages, passes each one to crearDocumentoIntervencion
 * and then marks only those that returned true. A connection, I/O or unexpected failure for one
 * robot disables that robot's configuration, and the loop moves on to the next robot. The single
 * instance comes from getInstance, which keeps the services given on its first call.
 */
package es.selrador.fcpw.plinper.daemons.email;

import es.selrador.fcpw.nucleo.util.controller.FileUploadHelper;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.control.personal.service.PersonalService;
import es.selrador.fcpw.plinper.model.entorno.configuracionrobotcorreo.ConfiguracionRobotCorreo;
import es.selrador.fcpw.plinper.model.entorno.configuracionrobotcorreo.service.ConfiguracionRobotCorreoService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DocumentoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.IntervencionAdministrativo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.IntervencionPerito;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.DocumentoIntervencionService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.IntervencionService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom.ResumenIntervencion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.MessagingException;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class EmailDaemon extends Thread {
	
	/**
	 * Created on the first getInstance call; later calls return this object and ignore their
	 * arguments.
	 */
	private static EmailDaemon instance;
	
	private static final Logger log = LoggerFactory.getLogger(EmailDaemon.class);
	/**
	 * Takes the address inside angle brackets. Only letters, digits, hyphen, underscore and dot are
	 * accepted, so any other address falls back to the whole header.
	 */
	private static final Pattern patronRemitente = Pattern.compile(".*<([A-Za-z0-9\\-_\\.]+@[A-Za-z0-9\\-_\\.]+)>.*");
	/**
	 * Captures two digits, two letters, four digits, one letter and one digit, e.g. "Informe
	 * 12AB3456C7 adjunto" gives "12AB3456C7". The greedy leading .* makes the last such code on
	 * the line win.
	 */
	private static final Pattern patronAsunto = Pattern.compile(".*(\\d{2}[A-Za-z]{2}\\d{4}[A-Za-z]\\d).*");
	
	/**
	 * 60 * 10 * 1000 = 600000 ms, so passes start ten minutes after the previous one ends.
	 */
	private static long INTERVALO = 60 * 10 * 1000;
	private PersonalService personalService;
	private IntervencionService intervencionService;
	private FileUploadHelper fileUploadHelper;
	private ConfiguracionRobotCorreoService configuracionRobotCorreoService;
	private DocumentoIntervencionService documentoIntervencionService;	
	
	/**
	 * Passed to every ProtocoloPOP3 built in procesarNuevosMensajes; each constructor writes its
	 * settings into this one object.
	 */
	private Properties configuracionEmail;
	
	private EmailDaemon(PersonalService personalService, IntervencionService intervencionService, FileUploadHelper fileUploadHelper, ConfiguracionRobotCorreoService configuracionRobotCorreoService, DocumentoIntervencionService documentoIntervencionService) {
		this.personalService = personalService;
		this.intervencionService = intervencionService;
		this.fileUploadHelper = fileUploadHelper;
		this.configuracionRobotCorreoService = configuracionRobotCorreoService;
		this.documentoIntervencionService = documentoIntervencionService;
		this.configuracionEmail = new Properties();
	}

	@Override
	public void run() {
		// Only an InterruptedException ends the loop. An interrupt that arrives during processing
		// leaves the flag set, so the following sleep throws at once.
		while (true) {
			try {
				try {
					log.info("Ejecutando procesarNuevosMensajes()");
					procesarNuevosMensajes();
				} catch (Exception e) {
					log.error("error ejecutando thread - procesarNuevosMensajes()", e);
				} finally {
					// Sleeping in finally keeps the interval even after a failed pass. An
					// interrupt is logged and ends the thread.
					sleep(INTERVALO);
				}
			} catch (java.lang.InterruptedException e) {
				log.error("thread interrumpido - procesarNuevosMensajes()", e);
				// Catching InterruptedException clears the flag, so it is set again for whoever
				// owns the thread.
				Thread.currentThread().interrupt();
				return;
			}
		}		
	}


	private void deshabilitarRobot(ConfiguracionRobotCorreo configuracionRobotCorreo) {
		configuracionRobotCorreoService.deshabilitar(configuracionRobotCorreo.getId());
	}

	private void procesarNuevosMensajes() {
		List<ConfiguracionRobotCorreo> robotsConfigurados = configuracionRobotCorreoService.recuperarConfiguracionesActivas();
		log.info("Hay " + robotsConfigurados.size() + " robots configurados");
		for (ConfiguracionRobotCorreo configuracionRobotCorreo : robotsConfigurados) {
			// A new protocol is built for each robot on every pass, with SSL taken from the
			// configuration and strict address parsing kept on.
			ProtocoloObtencionEMail protocoloPOP3 = new ProtocoloPOP3(configuracionEmail, configuracionRobotCorreo.getPop3Host(), configuracionRobotCorreo.getPop3Port(), configuracionRobotCorreo.getPop3User(), configuracionRobotCorreo.getPop3Password(), configuracionRobotCorreo.getUsarSsl(), true);
			try {
				List<MensajeEmail> mensaxesRecuperados = protocoloPOP3.obterMensaxes();
				log.info("Gabinete " + configuracionRobotCorreo.getGabinete().getAlias() + ": encontrados " + mensaxesRecuperados.size() + " mensajes nuevos");
				
				List<MensajeEmail> procesados = new ArrayList<MensajeEmail>();
				for (MensajeEmail m : mensaxesRecuperados) {
					// Skipped messages (no subject, no code, unknown intervention) also return
					// true, so they are marked too and not fetched again on the next pass.
					if (crearDocumentoIntervencion(configuracionRobotCorreo.getGabinete(), m)) {
						procesados.add(m);
					}
				}
				// Marking runs only after every message was handed over. A message that failed to
				// file is left unmarked, so the next pass tries it again.
				protocoloPOP3.marcarComoLeidos(procesados);
			} catch (MessagingException ex) {
				log.info("deshabilitarRobot() en procesarNuevosMensajes()", ex);
				deshabilitarRobot(configuracionRobotCorreo);
			} catch (IOException ex) {
				log.info("deshabilitarRobot() en procesarNuevosMensajes()", ex);
				deshabilitarRobot(configuracionRobotCorreo);
			} catch (Exception ex) {
				log.error("Robot de correo: excepción inesperada procesando mensajes. Se deshabilita para este gabinete", ex);
				deshabilitarRobot(configuracionRobotCorreo);
			}
		}
	}

	/**
	 * "Name <user@host>" yields "user@host"; a header without angle brackets is returned
	 * unchanged.
	 */
	private String extraerRemitente(String inputString) {
		Matcher matcher = patronRemitente.matcher(inputString);
		return matcher.find() ? matcher.group(1) : inputString;
	}


	/**
	 * Creates at most one document per message. Messages with no subject, no reference code or an
	 * unknown intervention are skipped. No exception leaves this method; false means the message
	 * could not be filed and must stay unread.
	 */
	public boolean crearDocumentoIntervencion(Gabinete gabinete, MensajeEmail mensaje) {
		String asunto = null;
		DocumentoIntervencion documento = null;
		Personal remitente = null;
		ResumenIntervencion intervencion = null;
		File tempFolder = null;
		File emlMessage = null;
		FileOutputStream emlStream = null;
		try {
			log.trace("Procesando mensaje...");

			asunto = mensaje.getAsunto();

			if (asunto == null) {
				log.debug("Recibido mensaje sin asunto. Mensaje ignorado.");
				// Returning true lets the caller mark the message, so it is not read again.
				return true;
			}
			Matcher matcher = patronAsunto.matcher(asunto);
			if (!matcher.find()) {
				log.debug("El asunto del mensaje no se ajusta al formato. Mensaje ignorado");
				return true;
			}
			String codigoReferencia = matcher.group(1);
			// The code is looked up within the account of the gabinete's superadmin.
			intervencion = intervencionService.recuperarIntervencionPorCodigo(gabinete.getSuperAdmin().getId(), codigoReferencia);
			if (intervencion == null) {
				log.debug("No se ha encontrado la intervención " + codigoReferencia + ". Mensaje ignorado");
				return true;
			}

			// Collects the ids of the responsible administrators and the assigned experts; a
			// sender is accepted only if it is one of them.
			List<Long> idsResultado = new ArrayList<Long>();
			for (IntervencionAdministrativo p : intervencion.getAdministrativosResponsables()) {
				idsResultado.add(p.getAdministrativo().getId());
			}
			for (IntervencionPerito p : intervencion.getIntervencion().getPeritosAsignados()) {
				idsResultado.add(p.getPerito().getId());
			}

			List<Personal> personalCoincidente = personalService.buscarPorEmail(gabinete, extraerRemitente(mensaje.getRemitente()));
			// If several staff records share the address, the last one in the list that takes part
			// in the intervention wins.
			for (Personal p : personalCoincidente) {
				if (idsResultado.contains(p.getId())) {
					remitente = p;
				}
			}
			
			// The fallback order is matching participant, then the first responsible
			// administrator, then the gabinete's superadmin, so remitente is never left null.
			if ((remitente == null) && (!intervencion.getAdministrativosResponsables().isEmpty())) {
				remitente = intervencion.getAdministrativosResponsables().get(0).getAdministrativo();
			}
			
			if (remitente == null) remitente = gabinete.getSuperAdmin();			

			try {
				documento = new DocumentoIntervencion();
				documento.setDescripcion(asunto);
				documento.setFechaSubida(Calendar.getInstance());
				documento.setPersonal(remitente);

				// The file is always named Correo.eml inside a fresh temporary folder. If
				// createNewFile reports that it already exists, the message is left unfiled, and
				// the finally block still deletes the folder.
				tempFolder = fileUploadHelper.crearArquivoTemporal();
				emlMessage = new File(tempFolder, "Correo.eml");
				boolean result = emlMessage.createNewFile();
				if (!result) {
					return false;
				}
				emlStream = new FileOutputStream(emlMessage);
				// The raw message is written to the file, so the document keeps the full mail with
				// its attachments.
				mensaje.getMessage().writeTo(emlStream);

				documento.setFichero("Correo.eml");
				documento.setIntervencion(intervencion.getIntervencion());

				// The folder is deleted in the finally block right after this call, so the service
				// must have taken the file before it returns.
				documentoIntervencionService.crearDocumentoIntervencion(documento, tempFolder);
			} catch (Exception ex) {
				log.error("Excepción procesando mensaje (se ignora el mensaje)", ex);
				return false;
			} finally {
				// closeQuietly also accepts the null stream left when the method returns before
				// the stream is opened.
				IOUtils.closeQuietly(emlStream);
				fileUploadHelper.eliminarArquivoTemporal(tempFolder);
			}
		} catch (Exception ex) {
			log.warn("Excepción procesando mensaje (se ignora)", ex);
			return false;
		}
		return true;
	}


	public static EmailDaemon getInstance(PersonalService personalService, IntervencionService intervencionService, FileUploadHelper fileUploadHelper, ConfiguracionRobotCorreoService configuracionRobotCorreoService, DocumentoIntervencionService documentoIntervencionService) {
		if (instance == null) {
			instance = new EmailDaemon(personalService, intervencionService, fileUploadHelper, configuracionRobotCorreoService, documentoIntervencionService);
		}
		return instance;
	}
}
