/*
 * Stores mail downloaded from users' mailboxes: almacenarCorreos turns each MensajeEmail into an
 * inbox CorreoRecibido owned by the personal. It writes the body and each attachment as files in
 * the current repository and adds up their sizes on the entry. The whole call is one transaction
 * that rolls back on any exception, so one failing message undoes the database rows of the whole
 * batch.
 */
package es.selrador.fcpw.plinper.model.comun.correousuarios.service;

import es.selrador.fcpw.plinper.daemons.email.MensajeEmail;
import es.selrador.fcpw.plinper.model.comun.correousuarios.AnexoCorreoRecibido;
import es.selrador.fcpw.plinper.model.comun.correousuarios.Bandeja;
import es.selrador.fcpw.plinper.model.comun.correousuarios.CorreoRecibido;
import es.selrador.fcpw.plinper.model.comun.documento.service.DocumentoHelper;
import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenado;
import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenadoUtils;
import es.selrador.fcpw.plinper.model.comun.repositorio.RepositorioFicheros;
import es.selrador.fcpw.plinper.model.comun.repositorio.service.RepositorioFicherosService;
import es.selrador.fcpw.plinper.model.control.personal.Personal;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Servicio del correo de los usuarios descargado de sus buzones.
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class CorreoUsuariosService {

	/**
	 * Nombre del fichero con el texto de cada correo.
	 */
	private static final String FICHERO_TEXTO = "texto.txt";

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private RepositorioFicherosService repositorioFicherosService;

	/**
	 * Guarda los correos en la bandeja de entrada del personal: cada correo con su texto y sus
	 * anexos como ficheros del repositorio actual (bajo la carpeta del personal).
	 * 
	 * @param aviso
	 *            se le avisa al terminar (puede ser null)
	 */
	public void almacenarCorreos(List<MensajeEmail> correos, Personal personal, DescargaCorreos aviso) throws IOException {
		Session sesion = sessionFactory.getCurrentSession();
		// The repository is looked up once and shared by every mail and attachment of the batch.
		RepositorioFicheros repositorio = repositorioFicherosService.recuperarActual();
		for (MensajeEmail correo : correos) {
			CorreoRecibido recibido = new CorreoRecibido();
			recibido.setBandeja(Bandeja.ENTRADA);
			recibido.setPersonal(personal);
			recibido.setRemitente(correo.getRemitente());
			recibido.setDestinatarios(correo.getDestinatario());
			recibido.setDestinatariosCopia(correo.getDestinatarioEnCopia());
			recibido.setAsunto(StringUtils.abbreviate(correo.getAsunto(), 255));
			Calendar fecha = correo.getFechaRecepcion() != null ? correo.getFechaRecepcion() : correo.getFechaEnvio();
			if (fecha != null) {
				recibido.setFecha(fecha);
			}
			recibido.setRepositorio(repositorio);
			// The entry is saved before its size and path are set; those later changes still reach
			// the database because the entity stays attached to the session until the transaction
			// ends.
			sesion.save(recibido);

			byte[] texto = StringUtils.defaultString(correo.getContenido()).getBytes(StandardCharsets.UTF_8);
			// The size starts as the UTF-8 byte count of the body: "Olá" gives 4, since á takes
			// two bytes.
			recibido.setTamano(texto.length);
			recibido.setPathFicheroTexto(DocumentoHelper.getPathCompletoCorreo(recibido, personal.getId(), FICHERO_TEXTO));
			FicheroAlmacenadoUtils.escribir(new ByteArrayInputStream(texto), new FicheroAlmacenado(repositorio, recibido.getPathFicheroTexto()));

			List<InputStream> anexos = correo.getAttachments();
			List<String> nombres = correo.getAttachmentsNames();
			// The null check sits in the loop condition, so a null list stores no attachments
			// instead of failing.
			for (int i = 0; anexos != null && i < anexos.size(); i++) {
				// Reading the whole stream into memory gives the length for the size fields before
				// the file is written.
				byte[] contido = IOUtils.toByteArray(anexos.get(i));
				AnexoCorreoRecibido anexo = new AnexoCorreoRecibido();
				anexo.setCorreo(recibido);
				// Missing names fall back to a name from the position: with three streams and one
				// name, the second and third become anexo2 and anexo3.
				anexo.setNombreFichero(nombres != null && i < nombres.size() ? nombres.get(i) : "anexo" + (i + 1));
				anexo.setRepositorio(repositorio);
				anexo.setTamano(contido.length);
				sesion.save(anexo);
				// As with the mail, the attachment is saved before its path is built, and the path
				// ends in its own file name.
				anexo.setPathFichero(DocumentoHelper.getPathCompletoAnexoCorreo(recibido, anexo, personal.getId(), anexo.getNombreFichero()));
				FicheroAlmacenadoUtils.escribir(new ByteArrayInputStream(contido), new FicheroAlmacenado(repositorio, anexo.getPathFichero()));
				// With a 4-byte body and attachments of 100 and 250 bytes, the entry ends with
				// size 354.
				recibido.setTamano(recibido.getTamano() + contido.length);
			}
		}
		// The notice comes only after every mail has been stored, and never if any step throws.
		if (aviso != null) {
			aviso.descargaFinalizada();
		}
	}

}
