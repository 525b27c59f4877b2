package es.selrador.gabi.util.net;

import android.util.Log;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Permite crear un listener asíncrono para unha cantidade determinada de elementos. Por cada elemento
 * procesado, chamarase o método success ou failure dentro do listener. Poránto, cando se procesen
 * todos os elementos, notificarase ao contexto destes métodos.
 */
public class AsyncCounterCallbacks implements AsyncCallbacks<Void> {

	// Contador de elementos
	private AtomicLong counter = new AtomicLong(0);
	// E se houbo algún fallo
	private boolean processFailure = false;
	// Elementos a procesar
	private long totalItems;  
	// Contexto de retorno
	private AsyncCallbacks<Void> listener;
	
	/**
	 * Construir un listener asíncrono para unha cantidade determinada de elementos.
	 * @param total Número de elementos.
	 * @param listener A escoitador ó que notificar unha vez todos os elementos se procesaron.
	 */
	public AsyncCounterCallbacks(long total, AsyncCallbacks<Void> listener) {
		this.totalItems = total;
		this.listener = listener;
		Log.d("UTIL", "Iniciando listener asíncrono para "+total+" elementos.");
	}

	@Override
	public synchronized void success(Void entity) {
		processItem();
	}

	@Override
	public synchronized void failure() {
		// Set before counting so a failing last item is still reported; one failure anywhere makes
		// the whole batch report failure.
		processFailure = true;
		processItem();
	}
	
	/**
	 * Procesar o elemento, ou ben notificando que se procesou correctamente, ou ben notificando un
	 * erro no seu procesado.
	 */
	private synchronized void processItem() {
		long c = counter.incrementAndGet();
		Log.d("UTIL", "Procesado elemento "+c+"/"+totalItems);
		// The listener is told exactly once, when the count reaches totalItems; with total 3, the
		// third call fires it. A total of 0 never fires it, and calls past the total never fire it
		// again.
		if (c == totalItems) {
			if (processFailure) {
				listener.failure();
			} else {
				listener.success(null);
			}
		}
	}
	
}
