package es.selrador.fcpw.plinper.util.controller;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Selector múltiple dun formulario: a lista de valores que se poden escoller e os ids dos
 * escollidos, que chegan do formulario. Cada subclase di como se identifica e como se mostra un
 * valor.
 */
public abstract class SelectorMultipleForm<T> {

	private List<T> valores = new ArrayList<T>();
	private List<String> seleccionados = new ArrayList<String>();

	/** Valor do valor na lista de selección (o que envía o formulario). */
	public abstract String getId(T valor);

	/** Texto que se mostra para o valor. */
	public abstract String getNombre(T valor);

	public List<T> getValores() {
		return valores;
	}

	public void setValores(List<T> valores) {
		this.valores = valores != null ? valores : new ArrayList<T>();
	}

	public List<String> getSeleccionados() {
		return seleccionados;
	}

	public void setSeleccionados(List<String> seleccionados) {
		this.seleccionados = seleccionados != null ? seleccionados : new ArrayList<String>();
	}

	/** Marca como escollidos estes valores (p.ex. os que xa ten o modelo). */
	public void setValoresSeleccionados(Collection<T> escollidos) {
		List<String> ids = new ArrayList<String>();
		if (escollidos != null) {
			for (T valor : escollidos) {
				ids.add(getId(valor));
			}
		}
		this.seleccionados = ids;
	}

	/** Os valores escollidos, na orde da lista de valores; os ids que non están nela ignóranse. */
	public List<T> getValoresSeleccionados() {
		Set<String> ids = new HashSet<String>(seleccionados);
		List<T> resultado = new ArrayList<T>();
		for (T valor : valores) {
			if (ids.contains(getId(valor))) {
				resultado.add(valor);
			}
		}
		return resultado;
	}

	/** Opcións para a lista do formulario: id e texto de cada valor, na orde da lista. */
	public Map<String, String> getOpciones() {
		Map<String, String> opciones = new LinkedHashMap<String, String>();
		for (T valor : valores) {
			opciones.put(getId(valor), getNombre(valor));
		}
		return opciones;
	}
}
