package es.selrador.fcpw.plinper.model.comun.correousuarios;

/**
 * Definición de las bandejas que contendrá el correo de usuario
 *
 */
public enum Bandeja {

	/**
	 * Persisted by name (EnumType.STRING), so renaming a constant breaks stored rows. Reordering
	 * does not.
	 */
	ENTRADA,
	SALIDA

}
