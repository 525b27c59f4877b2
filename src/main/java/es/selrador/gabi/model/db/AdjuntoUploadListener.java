/*
 * Callback that AdjuntosService.remove fires after each removal attempt, successful or not.
 */
package es.selrador.gabi.model.db;

public interface AdjuntoUploadListener {
	public void onAdjuntoUploadChanged();
}
