/*
 * Fetches mail over IMAP, with or without SSL. The constructor writes the timeout, fetch and
 * address settings for "imaps" or "imap" into the given Properties and builds the session from
 * them. connectToStore opens the store that matches the ssl flag. recuperarListaMensaxes returns
 * only the messages that lack the SEEN flag.
 */
package es.selrador.fcpw.plinper.daemons.email;

import java.io.IOException;
import java.util.List;
import java.util.Properties;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Store;
import javax.mail.search.FlagTerm;
import javax.mail.search.SearchTerm;

public class ProtocoloIMAP4 extends AbstractProtocoloObtencionEmail {



    public ProtocoloIMAP4(Properties configuracion, String host, int port, String user, String password, boolean usarSsl, boolean mailStrictAddress) {
        super(host, port, user, password, usarSsl);

        if (usarSsl) {
            configuracion.setProperty("mail.store.protocol", "imaps");
            // 20000 ms gives twenty seconds each for connecting and for reading; the fetch size of
            // 1048576 bytes is 1 MiB.
            configuracion.setProperty("mail.imaps.connectiontimeout", "20000");
            configuracion.setProperty("mail.imaps.timeout", "20000");
            configuracion.put("mail.imaps.partialfetch", "false");
            configuracion.put("mail.imaps.fetchsize", "1048576");
        } else {
            configuracion.setProperty("mail.imap.connectiontimeout", "20000");
            configuracion.setProperty("mail.imap.timeout", "20000");
            configuracion.put("mail.imap.partialfetch", "false");
            configuracion.put("mail.imap.fetchsize", "1048576");
        }
        // When set to false, JavaMail accepts headers with addresses that do not follow the strict
        // syntax.
        if (!mailStrictAddress) {
        	configuracion.setProperty("mail.mime.address.strict", "false");
        }
        
        setSession(configuracion);

    }
    


    
    @Override
    protected Store connectToStore() throws MessagingException {
    	Store result;
		// Both branches connect with an explicit host, port and credentials; only the store
		// protocol name differs.
		if (ssl) {
            result = session.getStore("imaps");
            result.connect(host, port, user, password);
        } else {
            result = session.getStore("imap");
            result.connect(host, port, user, password);
        }
		return result;
    }

    @Override
    protected Message[] recuperarListaMensaxes(Folder carpeta) throws MessagingException {
    	// A FlagTerm with false matches the messages where SEEN is not set, that is, the unread
    	// ones.
    	SearchTerm pNoLeidos = new FlagTerm(new Flags(Flags.Flag.SEEN), false);
        Message[] mensajesNoLeidos = carpeta.search(pNoLeidos);
        return mensajesNoLeidos;
    }



	@Override
	public void marcarComoLeidos(List<MensajeEmail> mensajes) throws MessagingException, IOException {
	}

	@Override
	public void marcarComoLeidos(Folder folder, List<MensajeEmail> mensajes)
			throws MessagingException {
		
	}

	@Override
	protected void marcarLeido(Message mensaje) throws MessagingException {
		
	}

}
