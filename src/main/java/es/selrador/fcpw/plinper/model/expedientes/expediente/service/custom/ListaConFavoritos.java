package es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom;

import java.util.List;

/**
 * Esta clase es auxiliar para tratar con objetos que
 * son los favoritos del gabinete y tiene el resto.
 *
 * @param <T> objeto
 */
public class ListaConFavoritos<T> {
	/**
	 * The two lists are kept exactly as supplied, and nothing here checks that they do not
	 * overlap.
	 */
	private List<T> favoritos;
	private List<T> resto;
	
	public ListaConFavoritos(List<T> favoritos, List<T> resto) {
		this.favoritos = favoritos;
		this.resto = resto;
	}
	
	public List<T> getFavoritos() {
		return favoritos;
	}
	
	public List<T> getResto() {
		return resto;
	}
}
