package es.selrador.fcpw.plinper.util.model;

/**
 * Interface base para todos los modelos que puedan ser asociados a documentos.
 * 
 */

public interface EntidadDocumentoIntervencionBasica extends EntidadBasica {

	/**
	 * Flags exposed alongside id and name for entities linked to documents.
	 */
	boolean isInterno();

	boolean isConfidencial();

}
