/*
 * Pairs a file repository with a path inside it, as a plain holder; FicheroAlmacenado reads both
 * values from one in a constructor, and getPadre builds one to describe the parent folder.
 */
package es.selrador.fcpw.plinper.model.comun.fichero;

import es.selrador.fcpw.plinper.model.comun.repositorio.RepositorioFicheros;

/**
 * Repositorio y ruta de un fichero almacenado.
 */
public class DatosFicheroAlmacenado {

	private RepositorioFicheros repositorio;
	private String pathFichero;

	public DatosFicheroAlmacenado(RepositorioFicheros repositorio, String pathFichero) {
		this.repositorio = repositorio;
		this.pathFichero = pathFichero;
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

	public void setPathFichero(String pathFichero) {
		this.pathFichero = pathFichero;
	}



}
