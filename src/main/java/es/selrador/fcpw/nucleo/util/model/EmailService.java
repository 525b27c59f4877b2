/*
 * Builds and sends MIME messages through the SMTP server configured under correo.smtp.*. Both
 * public send paths follow one order: a fresh session from crearSesion, then sender and
 * recipients, subject and date, the body multipart and saveChanges, and finally a transport opened
 * and closed around one sendMessage. The first path builds text and HTML alternatives, and the
 * second builds a text part plus attachments. Mail failures surface as IllegalStateException.
 */
package es.selrador.fcpw.nucleo.util.model;

import java.util.Date;
import java.util.Map;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;
import javax.mail.util.ByteArrayDataSource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Envío de correos polo servidor SMTP dos axustes (correo.smtp.*).
 */
@Service
public class EmailService {

	private static final String CODIFICACION = "UTF-8";

	@Value("${correo.smtp.servidor}")
	private String servidor;

	@Value("${correo.smtp.porto}")
	private int porto;

	/**
	 * Empty by default; an empty user turns SMTP authentication off in crearSesion.
	 */
	@Value("${correo.smtp.usuario:}")
	private String usuario;

	@Value("${correo.smtp.contrasinal:}")
	private String contrasinal;

	/**
	 * Selects smtps instead of smtp, both for the session properties and for the transport.
	 */
	@Value("${correo.smtp.ssl:false}")
	private boolean ssl;

	@Value("${correo.remitente}")
	private String remitente;

	/**
	 * Envía un correo a unha lista de enderezos separados por comas, con texto plano e HTML
	 * (alternativos; calquera dos dous pode ser null) e as direccións de resposta opcionais.
	 * Un erro do envío sae como IllegalStateException coa MessagingException como causa.
	 */
	public void enviarCorreoUtil(String para, String asunto, String texto, String textoHTML, String[] responderA) {
		enviarCorreoUtil(para, null, null, asunto, texto, textoHTML, responderA);
	}

	/**
	 * Coma o anterior, coas copias (cc, cco: enderezos separados por comas ou null).
	 */
	public void enviarCorreoUtil(String para, String cc, String cco, String asunto, String texto, String textoHTML, String[] responderA) {
		try {
			Session sesion = crearSesion();
			MimeMessage mensaxe = new MimeMessage(sesion);
			mensaxe.setFrom(new InternetAddress(remitente));
			mensaxe.setRecipients(Message.RecipientType.TO, InternetAddress.parse(para));
			if (StringUtils.isNotBlank(cc)) {
				mensaxe.setRecipients(Message.RecipientType.CC, InternetAddress.parse(cc));
			}
			if (StringUtils.isNotBlank(cco)) {
				mensaxe.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(cco));
			}
			// The reply-to array is joined with commas and parsed back into addresses.
			if (responderA != null && responderA.length > 0) {
				mensaxe.setReplyTo(InternetAddress.parse(StringUtils.join(responderA, ",")));
			}
			mensaxe.setSubject(asunto, CODIFICACION);
			mensaxe.setSentDate(new Date());

			// Mail clients show the last alternative they can render, so the HTML part goes after
			// the plain text; with both null the multipart has no parts.
			MimeMultipart alternativas = new MimeMultipart("alternative");
			if (texto != null) {
				MimeBodyPart parteTexto = new MimeBodyPart();
				parteTexto.setText(texto, CODIFICACION);
				alternativas.addBodyPart(parteTexto);
			}
			if (textoHTML != null) {
				MimeBodyPart parteHTML = new MimeBodyPart();
				parteHTML.setContent(textoHTML, "text/html; charset=" + CODIFICACION);
				alternativas.addBodyPart(parteHTML);
			}
			mensaxe.setContent(alternativas);
			// Updates the MIME headers from the content before sending.
			mensaxe.saveChanges();
			Transport transporte = sesion.getTransport(ssl ? "smtps" : "smtp");
			try {
				// A blank user or password becomes null, so the connection carries no credentials.
				transporte.connect(servidor, porto, StringUtils.trimToNull(usuario), StringUtils.trimToNull(contrasinal));
				transporte.sendMessage(mensaxe, mensaxe.getAllRecipients());
			} finally {
				// Closed in finally so a failed connect or send does not leave the connection
				// open.
				transporte.close();
			}
		} catch (MessagingException e) {
			throw new IllegalStateException("Erro enviando correo a " + para, e);
		}
	}

	/**
	 * Envía un correo de texto con copias (cc, cco: enderezos separados por comas ou null) e
	 * adxuntos (nome do ficheiro e contido), coa resposta ao enderezo dado (ou ningún).
	 */
	public void enviarCorreoAdxuntos(String para, String cc, String cco, String asunto, String texto, String responderA,
			Map<String, byte[]> adxuntos) {
		try {
			Session sesion = crearSesion();
			MimeMessage mensaxe = new MimeMessage(sesion);
			mensaxe.setFrom(new InternetAddress(remitente));
			// A null para is replaced by an empty string, so parse is never given null.
			mensaxe.setRecipients(Message.RecipientType.TO, InternetAddress.parse(StringUtils.defaultString(para)));
			if (StringUtils.isNotBlank(cc)) {
				mensaxe.setRecipients(Message.RecipientType.CC, InternetAddress.parse(cc));
			}
			if (StringUtils.isNotBlank(cco)) {
				mensaxe.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(cco));
			}
			// Unlike the other method, reply-to here is a single comma-separated string.
			if (StringUtils.isNotBlank(responderA)) {
				mensaxe.setReplyTo(InternetAddress.parse(responderA));
			}
			mensaxe.setSubject(asunto, CODIFICACION);
			mensaxe.setSentDate(new Date());
			MimeMultipart partes = new MimeMultipart();
			MimeBodyPart parteTexto = new MimeBodyPart();
			// The text part is always the first part and is empty when texto is null.
			parteTexto.setText(StringUtils.defaultString(texto), CODIFICACION);
			partes.addBodyPart(parteTexto);
			// adxuntos must not be null, and its iteration order sets the attachment order.
			for (Map.Entry<String, byte[]> adxunto : adxuntos.entrySet()) {
				MimeBodyPart parte = new MimeBodyPart();
				// Every attachment is sent as application/octet-stream whatever its file name.
				parte.setDataHandler(new DataHandler(new ByteArrayDataSource(adxunto.getValue(), "application/octet-stream")));
				// Encodes non-ASCII file names in UTF-8 header form; its
				// UnsupportedEncodingException is caught below along with the mail errors.
				parte.setFileName(MimeUtility.encodeText(adxunto.getKey(), CODIFICACION, null));
				partes.addBodyPart(parte);
			}
			mensaxe.setContent(partes);
			mensaxe.saveChanges();
			Transport transporte = sesion.getTransport(ssl ? "smtps" : "smtp");
			try {
				transporte.connect(servidor, porto, StringUtils.trimToNull(usuario), StringUtils.trimToNull(contrasinal));
				transporte.sendMessage(mensaxe, mensaxe.getAllRecipients());
			} finally {
				transporte.close();
			}
		} catch (MessagingException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException("Erro enviando correo a " + para, e);
		}
	}

	/**
	 * Properties are keyed by the active protocol so they apply to smtp or smtps alike; each call
	 * returns a new Session, not the shared default.
	 */
	private Session crearSesion() {
		Properties props = new Properties();
		String protocolo = ssl ? "smtps" : "smtp";
		props.put("mail." + protocolo + ".connectiontimeout", "30000");
		props.put("mail." + protocolo + ".timeout", "30000");
		// auth is "true" only when usuario is non-empty.
		props.put("mail." + protocolo + ".auth", String.valueOf(StringUtils.isNotEmpty(usuario)));
		return Session.getInstance(props);
	}

}
