/*
 * Sends a list of SimpleMail objects through EmailService on its own thread and resends failures
 * in later passes. Each pass of run tries every mail in the list; a mail rejected for its
 * recipient address is set aside and never retried, while any other failure is logged and carried
 * into the next pass after a sleep.
 */
package es.selrador.fcpw.plinper.util.model.mail;

import com.sun.mail.smtp.SMTPAddressFailedException;

import es.selrador.fcpw.nucleo.util.model.EmailService;

import java.util.ArrayList;
import java.util.List;

import javax.mail.MessagingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Thread que envía correos electrónicos en segundo plano con sistema de reintentos para evitar bloqueos temporales
 * del servidor de correo.
 */
public class MassiveEmailSenderThread extends Thread
{
	/**
	 * Milliseconds before the first retry; with the doubling below, the waits are 180, 360, 720,
	 * 1440 and 2880 seconds after passes 1 to 5.
	 */
	private long FIRST_RETRY_DELAY = 180 * 1000; 	// 3 minutes
	private int MAX_RETRIES = 5;
	
	private Logger log = LoggerFactory.getLogger(getClass());
	private List<SimpleMail> mails;
	private List<String> reporterReceivers;
	private EmailService emailService;
	
	public MassiveEmailSenderThread(List<SimpleMail> mails, List<String> reporterReceivers,
			EmailService emailService)
	{
		this.mails = mails;
		this.reporterReceivers = reporterReceivers == null ? new ArrayList<String>() : reporterReceivers;
		this.emailService = emailService;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void run()
	{
		try
		{
			log.info("empezando envio masivo de correos");
			int i = 0;
			// Used for retries
			List<SimpleMail> pendientes 	  = new ArrayList<SimpleMail>();
			List<SimpleMail> erroresDireccion = new ArrayList<SimpleMail>();
			
			// i counts finished passes, so there are at most MAX_RETRIES + 1 passes (six with 5),
			// and the last one ends without a sleep.
			while (!mails.isEmpty() && i <= MAX_RETRIES)
			{
				for (SimpleMail mail : mails)
				{
					String correoElectronico = mail.getCorreoElectronico();
					String asunto 			 = mail.getAsunto();
					String texto 			 = mail.getTexto();
					String textoHTML 		 = mail.getTextoHTML();
					String[] replyTo 		 = mail.getReplyTo();					
					try
					{
						emailService.enviarCorreoUtil(correoElectronico, mail.getCorreoElectronicoCopia(), mail.getCorreoElectronicoCopiaOculta(), asunto,
								texto, textoHTML, replyTo);
					}
					catch (Exception e)
					{
						// Distinguish the case the mail address is invalid..
						if (MessagingException.class.isInstance(e.getCause()))
						{
							// A failure counts as an address error only when the cause is a
							// MessagingException whose chained next exception is an
							// SMTPAddressFailedException; such mails are neither logged nor
							// retried.
							Exception nextException = ((MessagingException)e.getCause()).getNextException();
							if (SMTPAddressFailedException.class.isInstance(nextException))
							{
								erroresDireccion.add(mail);
								continue;
							}
						}
						pendientes.add(mail);
						log.error("error enviando mail a: " + correoElectronico, e);
					}
				}
				
				mails = pendientes;
				
				// Retry with a delay that doubles on every attempt
				i++;
				if (!mails.isEmpty() && i <= MAX_RETRIES)
				{
					pendientes = new ArrayList<SimpleMail>();
					Thread.sleep(FIRST_RETRY_DELAY * (long)Math.pow(2, (i-1)));
				}
			}
			log.info("finalizado envio masivo de correos");
		}
		catch(InterruptedException e)
		{
			// An interrupt during a sleep ends the thread, and the mails still pending are not
			// sent.
			log.error("thread interrumpido", e);
		}
	}
}
