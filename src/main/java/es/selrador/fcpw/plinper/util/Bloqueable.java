package es.selrador.fcpw.plinper.util;

/**
 * Interfaz que se implementan los datos que pueden 
 * bloquear opciones de navegacion
 *
 *
 */
public interface Bloqueable<T extends Enum<T>> {

	/**
	 * Metodo que indica si se debe o no bloquear
	 * @return true si se debe bloquear
	 */
	public boolean debeBloquear();
}
