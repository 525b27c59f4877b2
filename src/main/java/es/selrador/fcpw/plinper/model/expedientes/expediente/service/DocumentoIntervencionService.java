package es.selrador.fcpw.plinper.model.expedientes.expediente.service;

import es.selrador.fcpw.plinper.model.comun.documento.service.DocumentoHelper;
import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenado;
import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenadoUtils;
import es.selrador.fcpw.plinper.model.comun.repositorio.RepositorioFicheros;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DirectorioEIAP;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DirectorioIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DocumentoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Servicio de los documentos de las intervenciones y sus ficheros en el repositorio actual.
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class DocumentoIntervencionService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session sesion() {
		return sessionFactory.getCurrentSession();
	}

	@Transactional(readOnly = true)
	public DocumentoIntervencion recuperarDocumentoIntervencion(Long id) {
		return (DocumentoIntervencion) sesion().get(DocumentoIntervencion.class, id);
	}

	/**
	 * Directorio predefinido (EIAP) de la intervención, o null si no lo tiene.
	 */
	@Transactional(readOnly = true)
	public DirectorioIntervencion recuperarDirectorioIntervencion(Long idIntervencion, DirectorioEIAP directorio) {
		return (DirectorioIntervencion) sesion()
				.createQuery("from DirectorioIntervencion d where d.intervencion.id = :idIntervencion and d.directorioEIAP = :eiap order by d.id")
				.setParameter("idIntervencion", idIntervencion).setParameter("eiap", directorio).setMaxResults(1).uniqueResult();
	}

	/**
	 * Crea un documento por cada fichero del directorio temporal (por orden de nombre), todos con
	 * los datos del documento dado y el nombre de su fichero, y guarda los ficheros en el
	 * repositorio actual.
	 * 
	 * @return los documentos creados
	 */
	public List<DocumentoIntervencion> crearDocumentoIntervencion(DocumentoIntervencion documento, File directorio) throws IOException {
		List<DocumentoIntervencion> creados = new ArrayList<DocumentoIntervencion>();
		File[] ficheros = directorio != null ? directorio.listFiles() : null;
		if (ficheros == null) {
			return creados;
		}
		Arrays.sort(ficheros);
		for (File fichero : ficheros) {
			if (!fichero.isFile()) {
				continue;
			}
			DocumentoIntervencion nuevo = creados.isEmpty() ? documento : new DocumentoIntervencion(documento);
			nuevo.setId(null);
			nuevo.setFichero(fichero.getName());
			guardar(nuevo, fichero, null);
			creados.add(nuevo);
		}
		return creados;
	}

	/**
	 * Crea el documento con el contenido dado como fichero de nombre nombreFichero.
	 */
	public DocumentoIntervencion crear(DocumentoIntervencion documento, InputStream contenido, String nombreFichero) throws IOException {
		documento.setFichero(nombreFichero);
		guardar(documento, null, contenido);
		return documento;
	}

	private void guardar(DocumentoIntervencion documento, File fichero, InputStream contenido) throws IOException {
		// La intervención puede venir sólo con su id: se usa la persistente para la ruta
		documento.setIntervencion((Intervencion) sesion().load(Intervencion.class, documento.getIntervencion().getId()));
		sesion().save(documento);
		documento.setRepositorio(recuperarRepositorioActual());
		documento.setPathFichero(DocumentoHelper.getPathCompletoDocumentoIntervencion(documento, documento.getFichero()));
		FicheroAlmacenado destino = new FicheroAlmacenado(documento.getRepositorio(), documento.getPathFichero());
		if (fichero != null) {
			FicheroAlmacenadoUtils.escribir(fichero, destino);
		} else {
			FicheroAlmacenadoUtils.escribir(contenido, destino);
		}
	}

	/**
	 * Repositorio de ficheros en uso para los ficheros nuevos.
	 * 
	 * @throws IllegalStateException
	 *             si no hay ninguno marcado como actual
	 */
	RepositorioFicheros recuperarRepositorioActual() {
		RepositorioFicheros repositorio = (RepositorioFicheros) sesion()
				.createQuery("from RepositorioFicheros r where r.actual = true order by r.id desc").setMaxResults(1).uniqueResult();
		if (repositorio == null) {
			throw new IllegalStateException("No hay repositorio de ficheros actual");
		}
		return repositorio;
	}

}
