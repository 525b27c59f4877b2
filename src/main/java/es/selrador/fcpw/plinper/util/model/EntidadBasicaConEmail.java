package es.selrador.fcpw.plinper.util.model;

/**
 * Entidad básica que además tiene asociado un email.
 * 
 */

public interface EntidadBasicaConEmail extends EntidadBasica {

	/**
	 * Email associated with the entity, alongside its id and name.
	 */
	public String getEmail();
}
