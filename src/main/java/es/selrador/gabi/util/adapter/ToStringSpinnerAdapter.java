package es.selrador.gabi.util.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.SpinnerAdapter;

import java.lang.reflect.Array;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Spinner adapter that shows each element through toText. With valorVacio, an extra first row
 * stands for null.
 */
public abstract class ToStringSpinnerAdapter<T> extends BaseAdapter implements SpinnerAdapter {

	/** Objetos del spinner. */
	private T[] array;
	
	/** Contexto. */
	private Context context;
	
	/** Si se debe permitir un campo que represente un valor vacio. */
	private boolean valorVacio = false;
	
	
	/**
	 * Constructor.
	 * @param valorVacio Si se debe permitir un campo que represente un valor vacio.
	 * @param array Valores.
	 * @param context Contexto.
	 * @param clazz Clase de los valores.
	 */
	public ToStringSpinnerAdapter(boolean valorVacio, List<T> array, Context context, Class<T> clazz) {
		this.valorVacio = valorVacio;
		this.context = context;
		
		// Se garantiza que el array de valores siempre se inicializa para evitar nullpointerexception	
		if (array == null) {
			// clazz is needed because a T[] cannot be created from the type variable. A null list
			// becomes an empty array.
			this.array = (T[]) Array.newInstance(clazz, 0);
		} else {
			// toArray with a zero-length array allocates a new array of clazz's runtime type, so
			// later changes to the list do not reach the adapter.
			this.array = (T[]) array.toArray((T[]) Array.newInstance(clazz, 0));
		}
	}
	
	/**
	 * Constructor con los elementos en un array.
	 * @param valorVacio Si se debe permitir un campo que represente un valor vacio.
	 * @param array Valores.
	 * @param context Contexto.
	 */
	public ToStringSpinnerAdapter(boolean valorVacio, T[] array, Context context) {
		this.valorVacio = valorVacio;
		// Keeps the caller's array reference. A null array is allowed and gives zero rows.
		this.array = array;
		this.context = context;
	}
	
	
	/**
	 * Establece los elementos del adaptador.
	 * @param array Elementos.
	 */
	public void setArray(T[] array) {
		// The adapter does not notify its observers here, so the spinner redraws only after
		// notifyDataSetChanged is called.
		this.array = array;
	}


	@Override
	public int getCount() {
		// A null array gives no rows, not even the empty entry.
		if (array == null) return 0;
		
		return array.length + (valorVacio ? 1 : 0);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public T getItem(int position) {
		// Row 0 is null when valorVacio. Otherwise row n reads array[n-1], e.g. row 3 reads
		// array[2].
		if (valorVacio) {
			if (position == 0) 
				return null;
			else 
				return array[position-1];
		} else {
			return array[position];
		}
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getViewUtil(position, convertView, parent);
	}

	
	/**
	 * Always uses the platform dropdown layout and text1, whatever the subclass.
	 */
	public View getViewUtil(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {  
			LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
		
		CheckedTextView v=(CheckedTextView)convertView.findViewById(android.R.id.text1);
		T item = getItem(position);
		
		// Un elemento nulo representa el valor vacio
		if (item != null) {
			v.setText(toText(item));
		} else {
			v.setText("");
		}
		
		return convertView;
	}
	
	/**
	 * Obtiene la posicion de un elemento en el spinner.
	 * @param p Elemento
	 * @return Posicion. 
	 */
	public int getPosition(T p) {
		// Si es nulo se devuelve la posicion del valor vacio, si no se ha configurado para mostrar un valor vacio se devuelve 0
		if (p == null) {
			if (!valorVacio) { 
				Log.e("UTIL", "Se intenta seleccionar un valor vacío en un spinner que no lo soporta"); 
			}
			return 0;
		}
		
		// Si se muestra un valor vacio se incrementa 1 a partir del resultado de la operacion
		return ArrayUtils.indexOf(array, p) + (valorVacio ? 1 : 0); 
	}
	
	/**
	 * Nombre del objeto que se visualiza en el spinner.
	 * @param o Objeto.
	 * @return Nombre.
	 */
	public abstract String toText(T o);

}
