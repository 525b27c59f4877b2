/*
 * A mutable bean carrying one downloaded mail message: sender, recipients, subject, body text,
 * send and receive dates and attachment streams with their names. It is filled through setters and
 * read by CorreoUsuariosService.almacenarCorreos, which turns each one into a stored inbox entry.
 */
package es.selrador.fcpw.plinper.daemons.email;

import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

import javax.mail.Message;

/**
 * Correo recuperado dun buzón: os datos xa lidos da mensaxe JavaMail orixinal, que se garda
 * tamén para poder escribila enteira (.eml).
 */
public class MensajeEmail {

	private Message message;
	private String remitente;
	/** Enderezos separados por comas, tal como os devolve o protocolo. */
	private String destinatario;
	private String destinatarioEnCopia;
	/**
	 * almacenarCorreos cuts the subject to at most 255 characters with StringUtils.abbreviate, so
	 * a longer one is stored ending in "...".
	 */
	private String asunto;
	/**
	 * A null body is stored as an empty text file of size 0, because almacenarCorreos passes it
	 * through defaultString.
	 */
	private String contenido;
	private Calendar fechaEnvio;
	/**
	 * almacenarCorreos prefers this date over fechaEnvio; only when both are null is the stored
	 * entry given no date.
	 */
	private Calendar fechaRecepcion;
	/**
	 * Each stream is read to its end when the mail is stored; a null list stores no attachments.
	 */
	private List<InputStream> attachments;
	/** Nomes dos adxuntos, na mesma orde ca attachments. */
	private List<String> attachmentsNames;

	public MensajeEmail() {
	}

	public Message getMessage() {
		return message;
	}

	public void setMessage(Message message) {
		this.message = message;
	}

	public String getRemitente() {
		return remitente;
	}

	public void setRemitente(String remitente) {
		this.remitente = remitente;
	}

	public String getDestinatario() {
		return destinatario;
	}

	public void setDestinatario(String destinatario) {
		this.destinatario = destinatario;
	}

	public String getDestinatarioEnCopia() {
		return destinatarioEnCopia;
	}

	public void setDestinatarioEnCopia(String destinatarioEnCopia) {
		this.destinatarioEnCopia = destinatarioEnCopia;
	}

	public String getAsunto() {
		return asunto;
	}

	public void setAsunto(String asunto) {
		this.asunto = asunto;
	}

	public String getContenido() {
		return contenido;
	}

	public void setContenido(String contenido) {
		this.contenido = contenido;
	}

	public Calendar getFechaEnvio() {
		return fechaEnvio;
	}

	public void setFechaEnvio(Calendar fechaEnvio) {
		this.fechaEnvio = fechaEnvio;
	}

	public Calendar getFechaRecepcion() {
		return fechaRecepcion;
	}

	public void setFechaRecepcion(Calendar fechaRecepcion) {
		this.fechaRecepcion = fechaRecepcion;
	}

	public List<InputStream> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<InputStream> attachments) {
		this.attachments = attachments;
	}

	public List<String> getAttachmentsNames() {
		return attachmentsNames;
	}

	public void setAttachmentsNames(List<String> attachmentsNames) {
		this.attachmentsNames = attachmentsNames;
	}
}
