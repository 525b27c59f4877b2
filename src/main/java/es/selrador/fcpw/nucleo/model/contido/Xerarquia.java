package es.selrador.fcpw.nucleo.model.contido;

/**
 * Contido organizado en árbore: cada elemento coñece o seu nai (null na raíz).
 *
 * @param <T> tipo dos elementos da árbore
 */
public interface Xerarquia<T> {

	T getNai();

	void setNai(T nai);
}
