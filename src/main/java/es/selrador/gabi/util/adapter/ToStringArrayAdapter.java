package es.selrador.gabi.util.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.selrador.gabi.R;

import java.util.ArrayList;

/**
 * Adaptador de objetos usando el metodo toText() para presentar el nombre de los
 * objetos.
 * @param <T> Tipo de objetos del adaptador.
 */
public abstract class ToStringArrayAdapter<T> extends ArrayAdapter<T> {

	private Context context;
	private ArrayList<T> items;

	public ToStringArrayAdapter(Context context, ArrayList<T> items) {
		super(context, R.layout.searchablebox_item, items);
		this.context = context;
		this.items = items;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
        if (v == null) {
            // Inflated with a null parent, so layout params on the root of searchablebox_item are
            // not applied.
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.searchablebox_item, null);
        }
        
        // Reads the same list that was passed to the superclass, so getCount and position agree.
        T o = items.get(position);
        if (o != null) {
            // If searchablebox_item has no textView1, the row is returned without text.
            TextView oText = (TextView) v.findViewById(R.id.textView1);
            if (oText != null) {
                oText.setText(toText(o));                           
            }
        }
        return v;
	}

	/**
	 * Nombre del objeto que se visualiza en la caja.
	 * @param o Objeto.
	 * @return Nombre.
	 */
	public abstract String toText(T o);
	
}
