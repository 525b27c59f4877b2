/*
 * Applies a state change to a stored visit and, when the visit has a video-appraisal session,
 * pulls the provider's media into it. actualizarVisita loads the persisted Visita and Personal.
 * For an open session it hands the closing to SesionVideoperitacionService.finalizarSesion;
 * otherwise it sets the state itself. It then picks the ProveedorVideoperitacion matching the
 * session's provider and passes it a DescargaEnVisita callback. The callback stores images as
 * Fotografia rows plus a thumbnail built by miniatura, and documents as DocumentoIntervencion in
 * the intervention's MULTIMEDIA directory, all inside the one transaction.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.service;

import es.selrador.fcpw.plinper.model.comun.documento.service.DocumentoHelper;
import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenado;
import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenadoUtils;
import es.selrador.fcpw.plinper.model.control.gabinete.service.exceptions.SuperadoLimiteIntervencionesException;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DirectorioEIAP;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DocumentoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Fotografia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.SesionVideoperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.SesionVideoperitacion.EstadoVideoperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.exception.VideoperitacionException;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores.ProveedorVideoperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.service.DescargaFotografiasVideoperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.service.SesionVideoperitacionService;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.commons.io.FilenameUtils;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Servicio de las visitas de las intervenciones.
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class VisitaService {

	private static final Logger LOG = LoggerFactory.getLogger(VisitaService.class);

	/**
	 * Lado mayor, en píxeles, de las miniaturas de las fotografías.
	 */
	private static final int LADO_MINIATURA = 200;

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private SesionVideoperitacionService sesionVideoperitacionService;

	@Autowired
	private DocumentoIntervencionService documentoIntervencionService;

	/**
	 * All ProveedorVideoperitacion beans Spring injects; getProveedor scans them in list order and
	 * uses the first whose getProveedor matches the session's provider.
	 */
	@Autowired
	private List<ProveedorVideoperitacion> proveedores;

	private Session sesion() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * Aplica a la visita guardada el estado de la recibida. Si la visita es de videoperitación y
	 * queda cerrada (REALIZADA, FALLIDA o ANULADA) se cierra su sesión, cobrándola si se realizó.
	 * Las multimedias de parametros ("images", "videos") se descargan del proveedor: las imágenes
	 * como fotografías de la visita y los vídeos como documentos confidenciales de la intervención.
	 * 
	 * @param idPersonal
	 *            quien actúa (autor del consumo y de las fotografías)
	 */
	public void actualizarVisita(Long idPersonal, Visita visita, Map<String, Object> parametros)
			throws SuperadoLimiteIntervencionesException, VideoperitacionException {
		// get returns null for an unknown id and guardada is dereferenced just below, so the
		// received visita must carry the id of a stored one; only its estado is read from it.
		final Visita guardada = (Visita) sesion().get(Visita.class, visita.getId());
		final Personal personal = (Personal) sesion().get(Personal.class, idPersonal);
		Visita.Estado estado = visita.getEstado();
		SesionVideoperitacion sesionVideoperitacion = sesionVideoperitacionService.getByVisitaId(guardada.getId());

		// An open session is closed through the session service, which also sets the visit state
		// and, for REALIZADA, charges credits and may throw. PENDIENTE leaves the session open.
		// Example: an ABIERTA session with estado FALLIDA is cancelled at the provider, while a
		// session already FINALIZADA falls to the else branch.
		if (sesionVideoperitacion != null && sesionVideoperitacion.getEstado() == EstadoVideoperitacion.ABIERTA
				&& estado != Visita.Estado.PENDIENTE) {
			sesionVideoperitacionService.finalizarSesion(sesionVideoperitacion, estado, personal, false);
		} else {
			// guardada is managed by the current session, so the new state is written at commit
			// without an explicit save.
			guardada.setEstado(estado);
			if (estado == Visita.Estado.REALIZADA) {
				guardada.setFechaRealizada(Calendar.getInstance());
			}
		}

		// The download runs whenever a session exists and parametros has entries, even if the
		// session was not closed in this call.
		if (sesionVideoperitacion != null && parametros != null && !parametros.isEmpty()) {
			try {
				getProveedor(sesionVideoperitacion).descargarFotografias(sesionVideoperitacion,
						new DescargaEnVisita(guardada, personal), parametros);
			} catch (Exception e) {
				// Any failure, including the IllegalStateException thrown by DescargaEnVisita or
				// getProveedor, is wrapped; the class rolls back on any Exception, so the state
				// change above is undone as well.
				throw new VideoperitacionException(e);
			}
		}
	}

	private ProveedorVideoperitacion getProveedor(SesionVideoperitacion sesionVideoperitacion) {
		for (ProveedorVideoperitacion proveedor : proveedores) {
			if (proveedor.getProveedor() == sesionVideoperitacion.getProvedor()) {
				return proveedor;
			}
		}
		// Reached when no injected bean serves the session's provider; actualizarVisita wraps it
		// in a VideoperitacionException.
		throw new IllegalStateException("Sin implementacion para el proveedor " + sesionVideoperitacion.getProvedor());
	}

	/**
	 * Guarda lo descargado de una videoperitación en la visita. Cada llamada recibe el directorio
	 * temporal donde está el fichero de ese nombre.
	 */
	private final class DescargaEnVisita implements DescargaFotografiasVideoperitacion {

		private final Visita visita;
		private final Personal personal;

		DescargaEnVisita(Visita visita, Personal personal) {
			this.visita = visita;
			this.personal = personal;
		}

		@Override
		public void gardarFotografia(File fichero, String nombreOriginal, Calendar fecha, String latitudLongitudArt) {
			// The downloaded file sits inside the directory fichero under its original name.
			File imagen = new File(fichero, nombreOriginal);
			try {
				Fotografia fotografia = new Fotografia(null, visita, nombreOriginal, null, null, true, fecha, personal, Boolean.FALSE, false, false);
				// Saved before the repository and paths are set, so the path helpers receive a
				// persisted entity; the later setter changes reach the database at flush.
				sesion().save(fotografia);
				fotografia.setRepositorio(documentoIntervencionService.recuperarRepositorioActual());
				fotografia.setPathFichero(DocumentoHelper.getPathCompletoFotografia(fotografia));
				FicheroAlmacenadoUtils.escribir(imagen, new FicheroAlmacenado(fotografia.getRepositorio(), fotografia.getPathFichero()));
				// A null thumbnail (unreadable image or no writer) leaves pathFicheroMini unset
				// while the photo itself stays stored.
				byte[] miniatura = miniatura(imagen, FilenameUtils.getExtension(nombreOriginal));
				if (miniatura != null) {
					fotografia.setPathFicheroMini(DocumentoHelper.getPathCompletoFotografiaMini(fotografia));
					FicheroAlmacenadoUtils.escribir(new ByteArrayInputStream(miniatura),
							new FicheroAlmacenado(fotografia.getRepositorio(), fotografia.getPathFicheroMini()));
				}
			} catch (IOException e) {
				// Rethrown unchecked because this method declares no checked exceptions.
				throw new IllegalStateException("Non se puido gardar a fotografia " + nombreOriginal, e);
			}
		}

		@Override
		public void gardarDocumento(File fichero, String nombreOriginal, Calendar fecha, String latitudLongitudArt, boolean privado) {
			// The document hangs on the visit's intervention, not on the visit, and privado is
			// taken as the provider passes it.
			DocumentoIntervencion documento = new DocumentoIntervencion(fecha, nombreOriginal, false, privado, visita.getIntervencion(), personal);
			documento.setDirectorio(documentoIntervencionService.recuperarDirectorioIntervencion(visita.getIntervencion().getId(),
					DirectorioEIAP.MULTIMEDIA));
			// try-with-resources closes the stream even when crear fails.
			try (InputStream contido = new FileInputStream(new File(fichero, nombreOriginal))) {
				documentoIntervencionService.crear(documento, contido, nombreOriginal);
			} catch (IOException e) {
				throw new IllegalStateException("Non se puido gardar o documento " + nombreOriginal, e);
			}
		}
	}

	/**
	 * Miniatura de la imagen con su lado mayor a LADO_MINIATURA, o null si no es una imagen legible.
	 */
	static byte[] miniatura(File imagen, String formato) throws IOException {
		// ImageIO.read returns null when no installed reader recognises the file.
		BufferedImage original = ImageIO.read(imagen);
		if (original == null) {
			return null;
		}
		// The scale never exceeds 1, so small images are not enlarged. Example: 1600x1200 gives
		// 200/1600 = 0.125, hence 200x150; a 120x80 image stays 120x80.
		double escala = Math.min(1d, (double) LADO_MINIATURA / Math.max(original.getWidth(), original.getHeight()));
		// Math.max(1, ...) keeps very thin images at least one pixel: 4000x5 scales by 0.05, the
		// height rounds to 0 and becomes 1.
		int ancho = Math.max(1, (int) Math.round(original.getWidth() * escala));
		int alto = Math.max(1, (int) Math.round(original.getHeight() * escala));
		// TYPE_INT_RGB has no alpha channel, so any transparency is lost in the thumbnail.
		BufferedImage mini = new BufferedImage(ancho, alto, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = mini.createGraphics();
		g.drawImage(original, 0, 0, ancho, alto, null);
		g.dispose();
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		// Only a png extension keeps png; any other, including an empty one, is encoded as jpg.
		// write returns false when no writer exists for the format.
		if (!ImageIO.write(mini, "png".equalsIgnoreCase(formato) ? "png" : "jpg", salida)) {
			LOG.debug("Sin escritor de imagen para {}", formato);
			return null;
		}
		return salida.toByteArray();
	}

}
