/*
 * Gives one interface for fetching mail over POP3 or IMAP. EmailDaemon uses only obterMensaxes()
 * to read the mailbox and then marcarComoLeidos(list) with the messages it filed, and Pop3Tester
 * uses test() to check a configuration.
 */
package es.selrador.fcpw.plinper.daemons.email;

import java.io.IOException;
import java.util.List;

import javax.mail.Folder;
import javax.mail.MessagingException;

public interface ProtocoloObtencionEMail {

	Folder abrir() throws MessagingException;

	void marcarComoLeidos(List<MensajeEmail> msgs) throws MessagingException, IOException;

	void marcarComoLeidos(Folder carpeta, List<MensajeEmail> msgs) throws MessagingException;

	List<MensajeEmail> obterMensaxes() throws MessagingException, IOException;

	List<MensajeEmail> obterMensaxes(Folder carpeta, boolean soloNovos, boolean soloUltimosDes, int rango) throws MessagingException;

	List<MensajeEmail> obterMensaxes(Folder carpeta, boolean soloNovos, int rango) throws MessagingException;

	void pechar(Folder folder, boolean esEntorno);

	boolean test() throws MessagingException, IOException;

}
