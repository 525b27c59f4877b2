/*
 * Reads mail from a server's INBOX through a JavaMail Store and turns each Message into a
 * MensajeEmail. Subclasses supply the protocol through three hooks: connectToStore,
 * recuperarListaMensaxes and marcarLeido. The parameterless obterMensaxes and
 * marcarComoLeidos(List) open and close their own store and folder. The Folder-taking overloads
 * instead work on a folder obtained from abrir, and leave closing to pechar. Conversion collects
 * addresses, dates, subject, body text, attachments and inline cid images, and estaContido later
 * matches converted messages against a list so only those are marked read.
 */
package es.selrador.fcpw.plinper.daemons.email;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.AuthenticationFailedException;
import javax.mail.BodyPart;
import javax.mail.Folder;
import javax.mail.Header;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractProtocoloObtencionEmail implements ProtocoloObtencionEMail {
	
	/**
	 * Log output of this class and every subclass goes under the ProtocoloPOP3 logger name.
	 */
	private static final Logger log = LoggerFactory.getLogger( ProtocoloPOP3.class );
	
	/**
	 * Connection settings are set once in the constructor and also feed getInfo's log prefix.
	 */
	protected boolean ssl;
	protected String host;
	protected int port;
	protected String user;
	protected String password;
	/**
	 * Stays null until setSession is called.
	 */
	protected Session session;

	/**
	 * Only stores the settings; no connection is opened here.
	 */
	public AbstractProtocoloObtencionEmail(String host, int port, String user, String password, boolean ssl) { 
		this.ssl = ssl;
		this.host = host;
		this.port = port;
		this.user = user;
		this.password = password;
	}

	/**
	 * Inicializador session para conectar co servidor.
	 * @param props propiedades da sesion
	 */
	protected void setSession(Properties props) {
		
		// Session.getInstance builds a new Session from the given properties on every call, rather
		// than the shared default one.
		this.session = Session.getInstance( props );
	
	}
	
	/**
	 * Conexion ao servidor.
	 * @return true se a conexion esta activa
	 * @throws MessagingException
	 * @throws IOException
	 */
	private boolean ping() throws MessagingException, IOException {
		
		boolean connected = false;
		
		try {
			
			// Opens a fresh store, reads its state and closes it, so a ping leaves no connection
			// behind.
			Store store = connectToStore();
			connected = store.isConnected();	
			store.close();
			
		} catch ( Exception e ){
			// An error whose message mentions a lock still means the server answered, so it counts
			// as connected; any other error propagates to test.
			if ( !e.getMessage().contains("lock") )
				throw e;
			else connected = true;
		}
			
		return connected;
			
	}

	/* (non-Javadoc)
	 * @see es.selrador.fcpw.plinper.daemons.email.ProtocoloObtencionEMail#test()
	 */
	@Override
	public boolean test() {

		boolean ok = false;
		
		try {
			ok = ping();
		} catch (Exception e) {
			// Every failure, lock errors excepted, ends here and test returns false instead of
			// throwing.
			e.printStackTrace();
		}
		
		return ok;
	}	

	/* (non-Javadoc)
	 * @see es.selrador.fcpw.plinper.daemons.email.ProtocoloObtencionEMail#obterMensaxes()
	 */
	@Override
	public synchronized List<MensajeEmail> obterMensaxes() throws AuthenticationFailedException, MessagingException, IOException {

		// Being synchronized, concurrent calls on one instance run one at a time.
		List<MensajeEmail> mensaxes = new ArrayList<MensajeEmail>();
		
		Store store = null;
		Folder folder = null;
		try {

			store = connectToStore();			
			folder = store.getFolder("INBOX");
			
			// Read-only, so fetching cannot change message flags; marking is left to
			// marcarComoLeidos.
			folder.open(Folder.READ_ONLY);
			
			if (folder.getMessageCount() != 0) {

				Message[] messages = recuperarListaMensaxes(folder); 

				for (int i = 0; i < messages.length; i++) {
					try {
						// Through the three-argument overload this reads the body with plain text
						// preferred, collects attachments and skips cid images.
						MensajeEmail mensaxe = convertirJavaMailMessageAMensajeEmail(messages[i], false, true);
						mensaxes.add(mensaxe);
					} catch (Exception e) {
						// Escribimos error no log e continuamos coa seguinte mensaxe.
						log.error( getInfo() + "Error procesando mensaxe", e );
					}
				}
			}
			
			// Closing without expunge here means the finally block finds both closed and does
			// nothing.
			folder.close(false);
			store.close();
			
		} catch ( AuthenticationFailedException e ){
			// A lock-related authentication failure is swallowed and the messages collected so far
			// are returned, possibly none.
			if ( !e.getMessage().contains("lock") )
				throw e;			
		} finally {
			pecharSilencioso(folder, store);
		}	
				
		return mensaxes;
		
	}

	/* (non-Javadoc)
	 * @see es.selrador.fcpw.plinper.daemons.email.ProtocoloObtencionEMail#marcarComoLeidos(java.util.List)
	 */
	@Override
	public void marcarComoLeidos(List<MensajeEmail> mensaxes) throws MessagingException, IOException {

		// Opened outside the try, so a failed connection leaves nothing to clean up.
		Store store = connectToStore();
		Folder folder = null;
		try {
		folder = store.getFolder("INBOX");
		
		// Read-write is needed for the flag changes made by marcarLeido.
		folder.open(Folder.READ_WRITE);
		
		if (folder.getMessageCount() != 0) {

			Message[] messages = recuperarListaMensaxes(folder); 

			for (int i = 0; i < messages.length; i++) {

				try {

					// The three-argument overload always passes obterContido true, so body text is
					// still extracted even though matching uses only sender, TO recipients,
					// subject and sent date.
					MensajeEmail mensaxe = convertirJavaMailMessageAMensajeEmail(messages[i], false, false);

					if (estaContido(mensaxe, mensaxes)) {
						marcarLeido(messages[i]);
					}
					
				} catch (Exception e) {
					// A failing message is logged and skipped; the remaining ones are still
					// checked.
					log.warn( getInfo() + "Error procesando mensaxe " + messages[i], e );
				}
			}
			
		}

		// Closing with true expunges any messages flagged as deleted in this session.
		folder.close(true);
		store.close();
		} finally {
			pecharSilencioso(folder, store);
		}
		
	}	

	/* (non-Javadoc)
	 * @see es.selrador.fcpw.plinper.daemons.email.ProtocoloObtencionEMail#abrir()
	 */
	@Override
	public Folder abrir() throws MessagingException {

		// The store stays open after return; the caller must hand the folder to pechar to close
		// both folder and store.
		Store store = connectToStore();
		Folder folder = store.getFolder("INBOX");

		folder.open(Folder.READ_WRITE);

		return folder;
	}

	/* (non-Javadoc)
	 * @see es.selrador.fcpw.plinper.daemons.email.ProtocoloObtencionEMail#obterMensaxes(javax.mail.Folder, boolean, int)
	 */
	@Override
	public List<MensajeEmail> obterMensaxes(Folder folder, boolean adjuntos, int cantidade) throws MessagingException {
		return obterMensaxes(folder, adjuntos, false, cantidade);
	}

	/* (non-Javadoc)
	 * @see es.selrador.fcpw.plinper.daemons.email.ProtocoloObtencionEMail#obterMensaxes(javax.mail.Folder, boolean, boolean, int)
	 */
	@Override
	public List<MensajeEmail> obterMensaxes(Folder folder, boolean adjuntos, boolean cid, int cantidade) throws MessagingException {
		
		List<MensajeEmail> mensaxes = new ArrayList<MensajeEmail>();
		
		try {
			if (folder.getMessageCount() != 0) {
	
				Message[] messages = recuperarListaMensaxes(folder); 
	
				// Caps the result. For example, 10 messages and cantidade 3 convert only the first
				// 3 in the order recuperarListaMensaxes returns, and cantidade 0 or less yields an
				// empty list.
				for (int i = 0; i < Math.min(messages.length, cantidade); i++) {
					try {
						// The four-argument overload reads content with HTML preferred.
						MensajeEmail mensaxe = convertirJavaMailMessageAMensajeEmail(messages[i], true, adjuntos, cid);
						mensaxes.add(mensaxe);
					} catch (Exception e) {
						// Escribimos error no log e continuamos coa seguinte mensaxe.
						log.error( getInfo() + "Error procesando mensaxe", e );
					}
				}
			}
			
		} catch ( AuthenticationFailedException e ){
			// Same lock handling as the parameterless version, but the folder stays open for the
			// caller.
			if ( !e.getMessage().contains("lock") )
				throw e;			
		}	
		
		return mensaxes;
	}

	/* (non-Javadoc)
	 * @see es.selrador.fcpw.plinper.daemons.email.ProtocoloObtencionEMail#marcarComoLeidos(javax.mail.Folder, java.util.List)
	 */
	@Override
	public void marcarComoLeidos(Folder folder, List<MensajeEmail> mensaxes) throws MessagingException {

		// Same matching as marcarComoLeidos(List), but on the caller's folder, which is left open.
		if (folder.getMessageCount() != 0) {

			Message[] messages = recuperarListaMensaxes(folder); 

			for (int i = 0; i < messages.length; i++) {

				try {

					MensajeEmail mensaxe = convertirJavaMailMessageAMensajeEmail(messages[i], false, false);

					if (estaContido(mensaxe, mensaxes)) {
						marcarLeido(messages[i]);
					}
					
				} catch (Exception e) {
					log.warn( getInfo() + "Error procesando mensaxe " + messages[i], e );
				}
			}
		}
		
	}	

	/* (non-Javadoc)
	 * @see es.selrador.fcpw.plinper.daemons.email.ProtocoloObtencionEMail#pechar(javax.mail.Folder, boolean)
	 */
	@Override
	public void pechar(Folder folder, boolean expurgar) {

		try {
			// The store is taken before closing the folder so it can be closed afterwards; any
			// failure is only logged.
			Store store = folder.getStore();
			folder.close(expurgar);		
			store.close();
		} catch (Exception e) {
			log.warn( getInfo() + "Erro pechando conexion correo", e );
		}

	}
	
	protected String getInfo() {
		// With host h, port 995 and user u this yields "[Host: h:995, user: u]".
		return String.format("[Host: %s:%d, user: %s]", host, port, user);
	}

	/**
	 * Closes only what is still open, each in its own try, so a failure closing the folder does
	 * not stop the store from being closed.
	 */
	private void pecharSilencioso(Folder folder, Store store) {
		try {
			if (folder != null && folder.isOpen())
				folder.close(false);
		} catch (Exception e) {
			log.warn( getInfo() + "Erro pechando cartafol correo", e );
		}
		try {
			if (store != null && store.isConnected())
				store.close();
		} catch (Exception e) {
			log.warn( getInfo() + "Erro pechando conexion correo", e );
		}
	}

	protected MensajeEmail convertirJavaMailMessageAMensajeEmail(Message mesaxe, boolean preferirHtml, boolean obterAdjuntos) throws MessagingException {
		return convertirJavaMailMessageAMensajeEmail(mesaxe, true, preferirHtml, obterAdjuntos, false);
	}

	protected MensajeEmail convertirJavaMailMessageAMensajeEmail(Message mesaxe, boolean preferirHtml, boolean obterAdjuntos, boolean obterCid)
			throws MessagingException {
		return convertirJavaMailMessageAMensajeEmail(mesaxe, true, preferirHtml, obterAdjuntos, obterCid);
	}
	
	/**
	 * All conversions end here; obterContido false skips body text, attachments and cid images.
	 */
	protected MensajeEmail convertirJavaMailMessageAMensajeEmail(Message mesaxe, boolean obterContido, boolean preferirHtml, boolean obterAdjuntos,
			boolean obterCid) throws MessagingException {

		MensajeEmail mensaxe = new MensajeEmail();

		mensaxe.setMessage(mesaxe);
		// Only the first From address is kept; a message without From throws, and the callers log
		// it and skip it.
		mensaxe.setRemitente(getEnderezo(mesaxe.getFrom()[0]));
		// TO and CC are set only when present, joined by commas through getEnderezos.
		if (mesaxe.getRecipients(Message.RecipientType.TO) != null && mesaxe.getRecipients(Message.RecipientType.TO).length > 0) {
			mensaxe.setDestinatario(getEnderezos(mesaxe.getRecipients(Message.RecipientType.TO)));
		}
		if (mesaxe.getRecipients(Message.RecipientType.CC) != null && mesaxe.getRecipients(Message.RecipientType.CC).length > 0) {
			mensaxe.setDestinatarioEnCopia(getEnderezos(mesaxe.getRecipients(Message.RecipientType.CC)));
		}

		Calendar calendario = Calendar.getInstance();

		if (mesaxe.getSentDate() != null) {
			// Clearing before setTime leaves only the sent instant. Without a sent date fechaEnvio
			// stays null, and estaContido then never matches the message.
			calendario.clear();
			calendario.setTime(mesaxe.getSentDate());
			mensaxe.setFechaEnvio(calendario);
		}

		// Reception time is the moment of conversion, not a date read from the server.
		mensaxe.setFechaRecepcion(Calendar.getInstance());

		mensaxe.setAsunto(mesaxe.getSubject());

		if (obterContido) {
			String contenido = getText( mesaxe, preferirHtml );
			mensaxe.setContenido(contenido);

			if (obterAdjuntos)
				setAttachments(mesaxe, mensaxe);

			// Runs after setContenido because it rewrites the stored content in place.
			if (obterCid)
				setCidAttachments(mesaxe, mensaxe);
		}

		return mensaxe;
	}

	/**
	 * Devolve o texto da mensaxe.
	 * @param mesaxe parte da mensaxe
	 * @param preferirHtml se se prefire o texto html ao texto plano
	 * @return texto da mensaxe
	 */
	protected String getText(Part mesaxe, boolean preferirHtml) {
		
		try {
			
		    // Any text part is returned as its String content, whatever the subtype.
		    if (mesaxe.isMimeType("text/*")) {
		        return (String) mesaxe.getContent();
		    }
		 
		    // Given parts [text/plain, text/html], preferirHtml true keeps the plain text as a
		    // fallback and then returns the HTML, while false returns the plain text at once. A
		    // part of any other type returns its own text immediately.
		    if (mesaxe.isMimeType("multipart/alternative")) {
		        
		    	String texto = null;
		    	
		    	Multipart multipart = (Multipart) mesaxe.getContent();
		        for (int i = 0; i < multipart.getCount(); i++) {
		            Part parte = multipart.getBodyPart(i);
		            if (parte.isMimeType("text/html")) {
		                if ( texto == null || preferirHtml ) {
		                	texto = getText(parte, preferirHtml);
		                	if ( texto != null && preferirHtml )
		                		return texto;
		                }
		            } else if (parte.isMimeType("text/plain")) {
		                if ( texto == null || !preferirHtml ) {
		                	texto = getText(parte, preferirHtml);
		                	if ( texto != null && !preferirHtml )
		                		return texto;
		                }
		            } else {
		                return getText(parte, preferirHtml);
		            }
		        }
		        return texto;
		    }
		 
		    if (mesaxe.isMimeType("multipart/*")) {
		        
		    	Multipart multipart = (Multipart) mesaxe.getContent();
		        for (int i = 0; i < multipart.getCount(); i++) {
		            // Nested calls return "" rather than null for parts without text, so the first
		            // part with text decides.
		            String texto = getText(multipart.getBodyPart(i), preferirHtml);
		            if (StringUtils.isNotEmpty(texto))
		                return texto;
		        }
		    }

		} catch ( Exception e ){
			log.warn( getInfo() + "Error extrayendo texto de email", e );			
		}
		
		// Also returned after an error and for parts that are neither text nor multipart, so
		// callers never get null from this level.
		return "";
		
	}

	/**
	 * Substitue no contido as referencias cid polas imaxes embebidas en base64.
	 */ 
	@SuppressWarnings("rawtypes")
	protected void setCidAttachments(Message mesaxe, MensajeEmail mensaxe) {

		try {
		
			// Only multipart messages are scanned; a message whose whole body is a String has no
			// embedded images to substitute.
			if ( mesaxe.getDataHandler().getContent() instanceof String ) {
				log.warn( "Saltando anexo por non poder converter a MimeMultipart, era tipo String" );
				return;
			}
			
			MimeMultipart mp = 	(MimeMultipart) mesaxe.getDataHandler().getContent();
	
			for (int i = 0; i < mp.getCount(); i++) {
				
				MimeBodyPart imagenes =(MimeBodyPart) mp.getBodyPart(i);
				
				// Splitting on spaces keeps the trailing semicolon, so "image/png; name=a" gives
				// "image/png;". This is why the text checks include ";" and why the data URI reads
				// "data:image/png; base64,".
				String[] tipo = imagenes.getContentType().split(" ");
	
				ByteArrayOutputStream salidaImagenes = new ByteArrayOutputStream();
				
				Base64 codigoImage = new Base64();
	
				// Rebuilt from the current content for each part, so substitutions saved by
				// earlier parts are kept.
				StringBuilder textoAux = new StringBuilder (mensaxe.getContenido());
					
				if (tipo[0].equals("text/plain;") || tipo[0].equals("text/html;"))
					continue;
				// Only nested multiparts are searched for images; other top-level parts are
				// skipped.
				if ( imagenes.getDataHandler() == null || imagenes.getDataHandler().getContent() == null || !( imagenes.getDataHandler().getContent() instanceof MimeMultipart ) )
					continue;
				
				MimeMultipart imagMulti = (MimeMultipart) imagenes.getDataHandler().getContent();
					
				//En esta parte se obtienen todas las imagenes dentro de la instancia Mime 
				//y mediante la cabecera Content-ID se obtiene la imagen que corresponde al campo src de las etiquetas img dentro del html del email.
				//El tipo también se obtiene junto a los bytes de la imagen.
				
				for ( int j = 0; j < imagMulti.getCount(); j++ ){
					
					// Reads the part after j, and the last part again on the final pass. With
					// three parts the passes read parts 1, 2 and 2, so part 0 is never read.
					BodyPart bodyPart = imagMulti.getBodyPart(j != imagMulti.getCount() - 1 ? j + 1 : j);
					 
					Enumeration headers = bodyPart.getAllHeaders();
	
					String idImagen = "";
					while (headers.hasMoreElements()) {
						Object o = headers.nextElement();
						if ( o instanceof Header ) {
							Header h = (Header) o;
							if (h.getName().equalsIgnoreCase("Content-ID")) {
								idImagen = h.getValue();
								break;
							}
						}
					}
					// Drops the first and last characters, turning a Content-ID of "<img1>" into
					// "img1".
					if ( StringUtils.isNotBlank(idImagen)) 
						idImagen = idImagen.substring(1, idImagen.length()-1);
	 
					bodyPart.getDataHandler().writeTo(salidaImagenes);
					
					String[] tipo2 = bodyPart.getContentType().split(" ");
	
					// Posicion tras src=" (5 caracteres)
					int posImg = textoAux.indexOf("src=\"cid:" + idImagen + "\"") + 5;
	
					// indexOf gives -1 when absent, which makes posImg 4, so anything above 4
					// means the reference was found. For example, a match at index 2 gives 7, the
					// position of "cid:".
					if (posImg > 4) {
						salidaImagenes.reset();
						
						// Lonxitude de "cid:" mais o identificador
						int numChar = idImagen.length() + 4;
						// Both branches write the bytes of the same body part. They differ only in
						// that the first falls back to image/png when that part reports a text
						// type.
						if (j != imagMulti.getCount() - 1) {
							bodyPart.getDataHandler().writeTo(salidaImagenes);
							String[] tipoDMH = bodyPart.getContentType().split(" ");
	
							// Se a parte vén como texto asúmese image/png
							if (tipoDMH[0].equals("text/html;") || tipoDMH[0].equals("text/plain;"))
								textoAux.replace(posImg, numChar + posImg, "data:" + "image/png; " + "base64," + codigoImage.encodeToString(salidaImagenes.toByteArray()));
							else
								textoAux.replace(posImg, numChar + posImg, "data:" + tipoDMH[0] + " base64," + codigoImage.encodeToString(salidaImagenes.toByteArray()));
						} else {
							bodyPart.getDataHandler().writeTo(salidaImagenes);
							textoAux.replace(posImg, numChar + posImg,  "data:" + tipo2[0] + " base64," + codigoImage.encodeToString(salidaImagenes.toByteArray()));
						}
						// Saved after each substitution, so later passes and later parts search
						// the updated text.
						mensaxe.setContenido(textoAux.toString());
						
						salidaImagenes.reset();
					}
	
				}
			}
		} catch ( Exception e ) {
			// Substitutions saved before the error remain in the content.
			log.error("Error obtendo anexos con cid", e);			
		}

	}

	/**
	 * Establece os anexos co contido.
	 */
	protected String setAttachments(Message mesaxe, MensajeEmail mensaxe) {

		// Anexo
		try {
		
			// Only top-level parts whose disposition is attachment are collected; attachments
			// inside nested multiparts are not searched.
			List <InputStream> ficheros = new ArrayList<InputStream>();
			List<String> nombres = new ArrayList<String>();
	
			Multipart multipart = (Multipart) mesaxe.getContent();
	
			for (int j = 0; j < multipart.getCount(); j++) {
	
				BodyPart bodyPart = multipart.getBodyPart(j);
	
				if (Part.ATTACHMENT.equalsIgnoreCase(bodyPart.getDisposition())) {
					ficheros.add(bodyPart.getInputStream());
					nombres.add(bodyPart.getFileName());
				}
	
			}
	
			// Names and streams are added in step, so the same index in both lists refers to the
			// same part.
			mensaxe.setAttachments(ficheros);
			mensaxe.setAttachmentsNames(nombres);
		} catch (Exception e)  {
			// Ignórase calquera erro ao obter os anexos.
		}
	
		// Always returns null; the results are stored on mensaxe.
		return null;
		
	}

	/**
	 * Indica se unha mensaxe está contida nos mensaxes da lista.
	 * A mensaxe é identificada por remitente+destinatario+asunto+fechaEnvio
	 * @param email
	 * @param mensaxes lista de mensaxes
	 * @return true se a mensaxe está na lista
	 */
	protected boolean estaContido(MensajeEmail email, List<MensajeEmail> mensaxes) {

		// A null message or list never matches.
		if (email == null || mensaxes == null)
			return false;

		/* A mensaxe é identificada por remitente+destinatario+asunto+fechaEnvio, mais algunhas comprobacións
		 * a mais para evitar null pointers. */

		String remitente = email.getRemitente() != null ? email.getRemitente() : "";
		// Nulls become "" so that a missing value matches an empty one; the destinatario string is
		// compared as joined by getEnderezos, so TO order matters and CC is ignored.
		String destinatario = email.getDestinatario() != null ? email.getDestinatario() : "";
		String asunto = email.getAsunto() != null ? email.getAsunto() : "";
		Calendar fechaEnvio = email.getFechaEnvio();

		for (MensajeEmail mensaxe : mensaxes) {

			// Text comparisons ignore case. Dates go through Calendar.equals, which compares
			// calendar settings such as time zone as well as the instant, and a null date on
			// either side fails the match.
			if (remitente.equalsIgnoreCase(mensaxe.getRemitente() != null ? mensaxe.getRemitente() : "")
					&& destinatario.equalsIgnoreCase(mensaxe.getDestinatario() != null ? mensaxe.getDestinatario() : "")
					&& asunto.equalsIgnoreCase(mensaxe.getAsunto() != null ? mensaxe.getAsunto() : "") && fechaEnvio != null
					&& mensaxe.getFechaEnvio() != null && fechaEnvio.equals(mensaxe.getFechaEnvio())) {

				return true;

			}

		}

		return false;
		
	}

	/**
	 * Convirte un direccion dun {@link Address} a un {@link String}
	 * 
	 * @param enderezo
	 * @return direccion como texto
	 */
	private static String getEnderezo(Address enderezo) {
		
		// A null address yields null.
		if ( enderezo == null )
			return null;
		
		// Assumes the address is an InternetAddress; any other Address type throws
		// ClassCastException.
		InternetAddress direccion = (InternetAddress) enderezo;

		// The form "P <A>" is used when personal name P is not blank and differs from address A;
		// otherwise the result is just A.
		if (!StringUtils.isBlank(direccion.getPersonal()) && !direccion.getAddress().equals(direccion.getPersonal()))
			return direccion.getPersonal() + " <" + direccion.getAddress() + ">";
		else
			return direccion.getAddress();
		
	}

	/**
	 * Convirte a un{@link String} a lista de direcciones dun {@link Address}
	 * 
	 * @param direcciones
	 * @return direcciones separadas por comas
	 */
	private static String getEnderezos(Address[] direcciones) {
		
		// Null or empty input returns null, which callers avoid by checking length first.
		if ( direcciones == null || direcciones.length == 0 )
			return null;
	
		StringBuffer resultado = new StringBuffer();
		
		for (int k = 0; k < direcciones.length; k++) {
			
			resultado.append( getEnderezo(direcciones[k]) );
			
			// Separators are bare commas, so three addresses become "A,B,C".
			if (k != direcciones.length - 1)
				resultado.append(',');
			
		}
		
		return resultado.toString();
		
	}	
	
	/**
	 * Callers close the returned store themselves, so each call is expected to hand out its own
	 * store.
	 */
	abstract protected Store connectToStore() throws MessagingException;
	/**
	 * The returned order decides which messages the cantidade cap keeps.
	 */
	abstract protected Message[] recuperarListaMensaxes(Folder folder) throws MessagingException;
	/**
	 * Called only for messages matched by estaContido, on a folder opened read-write by
	 * marcarComoLeidos(List) or abrir.
	 */
	abstract protected void marcarLeido(Message message) throws MessagingException;	
	
}
