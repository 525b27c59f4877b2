package es.selrador.gabi.util.net;

/**
 * A interface que deberán implementar todas as clases que queiran recibir notificacins de xestión asíncrona.
 */
public interface AsyncCallbacks<T> {

	/**
	 * Notificación de que se procesou correctamente a entidade.
	 * @param entity A entidade procesada.
	 */
	void success(T entity);
	
	/**
	 * Notificación de que non se procesou correctamente a entidade, ou se produciu unha excepción
	 * ao procesala.
	 */
	void failure();
}
