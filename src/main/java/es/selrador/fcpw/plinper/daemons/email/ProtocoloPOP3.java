/*
 * Fetches mail over POP3. The constructor writes the SSL socket factory, timeouts and address
 * strictness into the given Properties and then builds the session. connectToStore opens a
 * POP3SSLStore from a URLName when SSL is on, or a plain "pop3" store otherwise.
 * recuperarListaMensaxes returns every message in the folder, and marking a message sets its
 * DELETED flag.
 */
package es.selrador.fcpw.plinper.daemons.email;

import com.sun.mail.pop3.POP3SSLStore;

import java.util.Properties;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Store;
import javax.mail.URLName;

public class ProtocoloPOP3 extends AbstractProtocoloObtencionEmail {



    public ProtocoloPOP3(Properties configuracion, String host, int port, String user, String password, boolean usarSsl, boolean mailStrictAddress) {
        super(host, port, user, password, usarSsl);

        if (usarSsl){
            // With SSL, sockets come from SSLSocketFactory, and fallback false forbids retrying
            // without SSL. The int port becomes a string, e.g. 995 gives "995".
            configuracion.setProperty("mail.pop3.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
            configuracion.setProperty("mail.pop3.socketFactory.fallback", "false");
            configuracion.setProperty("mail.pop3.socketFactory.port", "" + port);
            configuracion.setProperty("mail.pop3.port", "" + port);
            configuracion.setProperty("mail.pop3.ssl", "true");
        }
        if (!mailStrictAddress) {
        	configuracion.setProperty("mail.mime.address.strict", "false");
        }
        
        // 300000 ms is five minutes for connecting and for reading, applied in both modes.
        configuracion.setProperty("mail.pop3.connectiontimeout", "300000");
        configuracion.setProperty("mail.pop3.timeout", "300000");
        
        setSession(configuracion);
    }

    @Override
	protected String getInfo() {
    	// Holds host, port and user but never the password, e.g. "[Host: mail:110, user: robot]".
    	return String.format("[Host: %s:%d, user: %s]", host, port, user);    	
	}
    
    @Override
    protected Store connectToStore() throws MessagingException {
    	Store result;
    	
		if (ssl) {
	        // The URLName carries the credentials, so connect() needs no arguments here.
	        URLName url = new URLName("pop3", host, port, null, user, password);
	        result = new POP3SSLStore(session, url);
	    	result.connect();
		} else {
			result = session.getStore("pop3");
            result.connect(host, port, user, password);
        }
		return result;
    }

    @Override
    protected Message[] recuperarListaMensaxes(Folder carpeta) throws MessagingException {
        // POP3 keeps no read state on the server, so every message still in the mailbox is
        // returned, not only new ones.
        return carpeta.getMessages();
    }

	@Override
	protected void marcarLeido(Message mensaje) throws MessagingException {
		// JavaMail's POP3 supports only the DELETED flag, so a message marked here is flagged for
		// removal from the mailbox rather than marked read.
		mensaje.setFlag(Flags.Flag.DELETED, true);
	}
}
