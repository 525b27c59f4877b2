package es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom;

import es.selrador.fcpw.plinper.model.expedientes.expediente.DirectorioIntervencion;

/**
 * Esta clase representa un directorio con su nivel en un árbol.
 * 
 */
public class ArbolDirectorio {
	/**
	 * Immutable pair of a directory and its depth in the tree; there are no setters, so a new
	 * instance is needed to move a directory to another level.
	 */
	private DirectorioIntervencion directorio;
	private int nivel;

	
	public ArbolDirectorio(DirectorioIntervencion directorio, int nivel) {
		this.directorio = directorio;
		this.nivel = nivel;
	}

	
	public DirectorioIntervencion getDirectorio() {
		return directorio;
	}
	
	public int getNivel() {
		return nivel;
	}
}
