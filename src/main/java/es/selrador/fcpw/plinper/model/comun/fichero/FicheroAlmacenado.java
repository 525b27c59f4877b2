/*
 * Performs file operations on a path inside a repository that is either a local file system or an
 * SMB share, using java.io for LOCAL and jcifs for SAMBA. The constructor turns the path's
 * separators into forward slashes and, for SAMBA repositories, builds the NTLM credentials once
 * from the repository. Each operation builds the same descriptor, the repository path plus "/"
 * plus the relative path, and then switches on the repository type. Any exception inside is
 * rethrown wrapped in an IOException. Equality and hashing depend only on the relative path and
 * the repository id.
 */
package es.selrador.fcpw.plinper.model.comun.fichero;

import es.selrador.fcpw.plinper.model.comun.repositorio.RepositorioFicheros;
import es.selrador.fcpw.plinper.model.comun.repositorio.TipoRepositorioFicheros;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;
import jcifs.smb.SmbFileOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * Esta clase realiza las operaciones con los ficheros independientemente
 * de que estos estén almacenados en un sistema de ficheros local o en un
 * samba.
 *
 */
public class FicheroAlmacenado {

	/**
	 * NTLM credentials passed to every SmbFile; stays null for LOCAL repositories and is set only
	 * in the constructor, so setRepositorio does not rebuild it.
	 */
	private NtlmPasswordAuthentication ntlmAuth= null;
	/**
	 * Joins the repository path and the relative path in every descriptor, whatever the platform
	 * separator is.
	 */
	private String FILE_SEPARATOR= "/";

	private RepositorioFicheros repositorio;

	private String pathFichero;


	public FicheroAlmacenado(RepositorioFicheros repositorio, String pathFichero) {
		super();
		this.repositorio= repositorio;
		this.pathFichero= pathFichero;

		// Both replacements turn backslashes into slashes: on Windows File.separatorChar is the
		// backslash, elsewhere it is '/' and the first call changes nothing; e.g.
		// "docs\\2020\\a.pdf" becomes "docs/2020/a.pdf". A null path throws here.
		this.pathFichero= this.pathFichero.replace(File.separatorChar, '/');
		this.pathFichero= this.pathFichero.replace('\\', '/');

		if (repositorio.getTipo() == TipoRepositorioFicheros.SAMBA)
			setAutenticacionSamba();
	}

	private void setAutenticacionSamba() {
		ntlmAuth= new NtlmPasswordAuthentication(repositorio.getDominioSamba(), repositorio.getUsuarioSamba(), repositorio.getPasswordSamba());
	}

	public FicheroAlmacenado(DatosFicheroAlmacenado ruta) {
		this(ruta.getRepositorio(), ruta.getPathFichero());
	}

	public RepositorioFicheros getRepositorio() {
		return repositorio;
	}

	public void setRepositorio(RepositorioFicheros repositorio) {
		this.repositorio = repositorio;
	}

	public String getPathFichero() {
		return pathFichero;
	}

	/**
	 * Stores the path as given, without the slash conversion that the constructor applies.
	 */
	public void setPathFichero(String pathFichero) {
		this.pathFichero = pathFichero;
	}

	public FicheroAlmacenado getPadre() {
		// Keeps the same repository and cuts the path at its last separator: "docs/2020/a.pdf"
		// gives "docs/2020", and a path with no separator gives an empty string, which points at
		// the repository root.
		FicheroAlmacenado padre= new FicheroAlmacenado(new DatosFicheroAlmacenado(repositorio, FilenameUtils.getFullPathNoEndSeparator(pathFichero)));
		return padre;
	}

	public InputStream obtenerInputStream() throws IOException {
		try {
			// E.g. repository path "/datos" and relative path "x/y.pdf" give "/datos/x/y.pdf".
			String descriptor= repositorio.getPath() + FILE_SEPARATOR + pathFichero;
			switch(repositorio.getTipo()) {
			case LOCAL:
				File fichero= new File(descriptor);
				return new FileInputStream(fichero);
			case SAMBA:
				SmbFile smbFile= new SmbFile(descriptor, ntlmAuth, SmbFile.FILE_SHARE_READ);
				return new SmbFileInputStream(smbFile);

			}
		} catch (Exception e) {
			throw new IOException(e);
		}
		// Reached only for a repository type that neither case handles; a null type instead throws
		// inside the switch and comes out as an IOException.
		return null;
	}

	public long obtenerLongitud() throws IOException {
		try {
			String descriptor= repositorio.getPath() + FILE_SEPARATOR + pathFichero;
			switch(repositorio.getTipo()) {
			case LOCAL:
				File fichero= new File(descriptor);
				return fichero.length();
			case SAMBA:
				SmbFile smbFile= new SmbFile(descriptor, ntlmAuth, SmbFile.FILE_SHARE_READ);
				return smbFile.length();

			}
		} catch (Exception e) {
			throw new IOException(e);
		}
		return 0;
	}

	public OutputStream obtenerOutputStream() throws IOException {
		try {
			String descriptor= repositorio.getPath() + FILE_SEPARATOR + pathFichero;
			switch(repositorio.getTipo()) {
			case LOCAL:
				// FileOutputStream fails when the parent folder is missing, so the folders above
				// the file are created first; forceMkdir throws if a file already stands at that
				// path.
				String ruta= FilenameUtils.getFullPathNoEndSeparator(descriptor);
				FileUtils.forceMkdir(new File(ruta));
				File fichero= new File(descriptor);
				return new FileOutputStream(fichero);
			case SAMBA:
				ruta= FilenameUtils.getFullPathNoEndSeparator(descriptor);
				SmbFile directorioSamba= new SmbFile(ruta, ntlmAuth, SmbFile.FILE_NO_SHARE);
				if (!directorioSamba.exists()) {
					directorioSamba.mkdirs();
				}
				SmbFile smbFile= new SmbFile(descriptor, ntlmAuth, SmbFile.FILE_NO_SHARE);
				return new SmbFileOutputStream(smbFile);
			}
		} catch (Exception e) {
			throw new IOException(e);
		}
		return null;
	}

	public boolean borrar() throws IOException {
		try {
			String descriptor= repositorio.getPath() + FILE_SEPARATOR + pathFichero;
			switch(repositorio.getTipo()) {
			case LOCAL:
				return new File(descriptor).delete();
			case SAMBA:
				SmbFile smbFile= new SmbFile(descriptor, ntlmAuth, SmbFile.FILE_SHARE_DELETE);
				// SmbFile.delete signals failure by throwing, so reaching the next line means the
				// delete went through; the LOCAL branch instead returns File.delete's boolean.
				smbFile.delete();
				return true;
			}
		} catch (Exception e) {
			throw new IOException(e);
		}
		return false;
	}

	public boolean existe() throws IOException {
		try {
			String descriptor= repositorio.getPath() + FILE_SEPARATOR + pathFichero;
			switch(repositorio.getTipo()) {
			case LOCAL:
				return new File(descriptor).exists();
			case SAMBA:
				SmbFile smbFile= new SmbFile(descriptor, ntlmAuth, SmbFile.FILE_SHARE_READ);

				return smbFile.exists();
			}
		} catch (Exception e) {
			throw new IOException(e);
		}
		return false;
	}

	public long longitud() throws IOException {
		try {
			String descriptor= repositorio.getPath() + FILE_SEPARATOR + pathFichero;
			switch(repositorio.getTipo()) {
			case LOCAL:
				return new File(descriptor).length();
			case SAMBA:
				SmbFile smbFile= new SmbFile(descriptor, ntlmAuth, SmbFile.FILE_SHARE_READ);
				return smbFile.length();
			}
		} catch (Exception e) {
			throw new IOException(e);
		}
		return 0;
	}

	public boolean sePuedeEscribir() throws IOException {
		try {
			String descriptor= repositorio.getPath() + FILE_SEPARATOR + pathFichero;
			switch(repositorio.getTipo()) {
			case LOCAL:
				return new File(descriptor).canWrite();
			case SAMBA:
				SmbFile smbFile= new SmbFile(descriptor, ntlmAuth, SmbFile.FILE_SHARE_READ);
				return smbFile.canWrite();
			}
		} catch (Exception e) {
			throw new IOException(e);
		}
		return false;
	}

	public boolean sePuedeLeer() throws IOException {
		try {
			String descriptor= repositorio.getPath() + FILE_SEPARATOR + pathFichero;
			switch(repositorio.getTipo()) {
			case LOCAL:
				return new File(descriptor).canRead();
			case SAMBA:
				SmbFile smbFile= new SmbFile(descriptor, ntlmAuth, SmbFile.FILE_SHARE_READ);
				return smbFile.canRead();
			}
		} catch (Exception e) {
			throw new IOException(e);
		}
		return false;
	}

	public boolean crearDirectorio() throws IOException {
		try {
			String descriptor= repositorio.getPath() + FILE_SEPARATOR + pathFichero;
			switch(repositorio.getTipo()) {
			case LOCAL:
				File fichero= new File(descriptor);
				// Returns true only when the folder did not exist and mkdirs created it; an
				// existing LOCAL path breaks out of the switch and yields false.
				if (!fichero.exists()) {
					return fichero.mkdirs();
				}
				break;
			case SAMBA:
				SmbFile smbFile= new SmbFile(descriptor, ntlmAuth, SmbFile.FILE_SHARE_READ);
				// For SAMBA an existing path also yields false, while a new one yields true once
				// mkdirs returns without throwing.
				if (!smbFile.exists()) {
					smbFile.mkdirs();
					return true;
				}
			}
		} catch (Exception e) {
			throw new IOException(e);
		}
		return false;
	}

	public boolean touch() throws IOException {
		try {
			String descriptor= repositorio.getPath() + FILE_SEPARATOR + pathFichero;
			switch(repositorio.getTipo()) {
			case LOCAL:
				File fichero= new File(descriptor);
				if (!fichero.exists()) {
					// Creates an empty file if it is missing, then requires the file to be
					// writable, to accept a new modification time and to sit on a volume with
					// usable space; any failed step returns false.
					if (!fichero.createNewFile()) {
						return false;
					}
				}
				if (!fichero.canWrite())
					return false;

				else if (!fichero.setLastModified(System.currentTimeMillis()))
					return false;
				else
					return fichero.getUsableSpace() > 0;
				
			case SAMBA:
				// Opened without a share flag; this branch skips the free-space check and returns
				// true once the timestamp is set without an exception.
				SmbFile smbFile= new SmbFile(descriptor, ntlmAuth);
				if (!smbFile.exists()) {
					smbFile.createNewFile();
				}

				if (!smbFile.canWrite())
					return false;
				else {
					smbFile.setLastModified(System.currentTimeMillis());
					return true;
				}
			}
		} catch (Exception e) {
			throw new IOException(e);
		}
		return false;
	}

	public boolean borrarDirectorio() throws IOException {
		// Deleting a folder goes through borrar, so on LOCAL it succeeds only for an empty folder,
		// as File.delete requires.
		return borrar();
	}

    @Override
    public int hashCode() {
		// Combines the path hash with the repository id as an int; path "a" (hash 97) and id 5
		// give 31 * (31 + 97) + 5 = 3973. A null path, repository or id adds 0.
		return 31 * (31 + ((pathFichero == null)?0:pathFichero.hashCode())) + ((repositorio==null)?0:(repositorio.getId()==null)?0:repositorio.getId().intValue());
    }

    @Override
    public boolean equals(Object obj) {

		if (this == obj)
			return true;

		if (obj == null)
			return false;

		if (getClass() != obj.getClass())
			return false;

		FicheroAlmacenado otro= (FicheroAlmacenado) obj;
		if (pathFichero == null) {
			if (otro.pathFichero != null)
				return false;
		} else if (!pathFichero.equals(otro.pathFichero))
			return false;

		// Repositories are compared by id only, so two instances with the same id match even if
		// their other fields differ.
		Object id= (repositorio == null) ? null : repositorio.getId();
		Object otroId= (otro.repositorio == null) ? null : otro.repositorio.getId();
		if ((id == null) ? (otroId != null) : !id.equals(otroId))
			return false;

		return true;
	}

}
