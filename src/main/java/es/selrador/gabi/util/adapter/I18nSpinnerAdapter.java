package es.selrador.gabi.util.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.SpinnerAdapter;

import es.selrador.gabi.layout.expedientes.FormularioHelper;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Adaptador para spinners que internacionaliza el nombre de los valores del enum.</br></br>
 * Los recursos de internacionalizacion deben tener el prefijo especificado y el sufijo sera el nombre
 * del valor del enum.
 * @param <T> Tipo enum
 */
public class I18nSpinnerAdapter<T extends Enum<T>> extends BaseAdapter implements SpinnerAdapter {

	/** Objetos del spinner. */
	private T[] array;
	
	/** Contexto */
	private Context context;
	
	/** Si se debe permitir un campo que represente un valor vacio. */
	private boolean valorVacio = false;
	
	/** Id del layout del spinner. */
	private int layoutId = android.R.layout.simple_spinner_dropdown_item;
	
	/** Id del layout del texto del spinner. */
	private int layoutCheckedTextId = android.R.id.text1;
	
	/** Prefijo de los textos internacionalizados. */
	private String messagePrefix = "";
	

	/**
	 * Constructor.
	 * @param context Contexto.
	 * @param array Valores.
	 */
	public I18nSpinnerAdapter(Context context, T[] array) {
		// Short constructor: no empty entry, the platform dropdown layout, and an empty prefix, so
		// the resource key is the bare constant name.
		this.array = array;
		this.context = context;
	}
	
	/**
	 * Constructor completo.
	 * @param array Valores.
	 * @param context Contexto.
	 * @param layoutId Id del layout.
	 * @param layoutCheckedTextId Id del layout del texto.
	 * @param valorVacio Si se debe mostrar un valor vacio.
	 * @param messagePrefix Prefijo de los textos internacionalizados.
	 */
	public I18nSpinnerAdapter(T[] array, Context context, int layoutId, int layoutCheckedTextId, boolean valorVacio, String messagePrefix) {
		this.array = array;
		this.context = context;
		this.layoutId = layoutId;
		this.layoutCheckedTextId = layoutCheckedTextId;
		this.valorVacio = valorVacio;
		this.messagePrefix = messagePrefix;
	}
	
	@Override
	public int getCount() {
		// With valorVacio, row 0 is an extra empty entry, so 3 enum values give 4 rows.
		if (valorVacio) 
			return array.length + 1;
		else {
			return array.length;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public T getItem(int position) {
		if (valorVacio) {
			// Row 0 maps to null, the empty entry, and the other rows shift down by one, so row 2
			// reads array[1].
			if (position == 0) 
				return null;
			else 
				position = position - 1;
		}
		
		return array[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as is. A new one is inflated without attaching it, because the
		// spinner adds it to the parent itself.
		if (convertView == null) {  
			LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(layoutId, parent, false);
        }
		
		// layoutCheckedTextId must name a CheckedTextView inside layoutId, or this cast fails.
		CheckedTextView v = (CheckedTextView)convertView.findViewById(layoutCheckedTextId);
		T item = getItem(position);
		
		// Un elemento nulo representa el valor vacio
		if (item != null) {
			// The resource key is the prefix followed by the constant name, so prefix "x_" and
			// constant A look up "x_A".
			v.setText(FormularioHelper.getString(context.getResources(), messagePrefix + item.name()));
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
	
}
