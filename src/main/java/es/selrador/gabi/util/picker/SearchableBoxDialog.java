package es.selrador.gabi.util.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import es.selrador.gabi.R;
import es.selrador.gabi.util.adapter.ToStringArrayAdapter;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Dialog to pick one item of a long list, with a search box above it. Picking an item or
 * pressing "Borrar" (clear the value) closes it and tells the listener.
 * @param <T> Tipo de los elementos.
 */
public class SearchableBoxDialog<T> {

	public interface SearchableBoxListener<T> {
		void onItemSelected(T item);
		void onSelectionDeletion();
	}

	private final List<T> items = new ArrayList<T>();
	private final List<String> textos = new ArrayList<String>();
	private final List<T> filtrados = new ArrayList<T>();
	private final ArrayAdapter<String> adapterFiltrado;
	private final boolean porPalabras;
	private final AlertDialog dialog;

	/**
	 * Opens the dialog at once. The rows show the adapter's text for each item (toText for a
	 * ToStringArrayAdapter, toString otherwise). With porPalabras an item matches when its text
	 * holds every word of the search in any order ("ibiza seat" finds "SEAT IBIZA"); otherwise
	 * it must hold the search as typed. Case and accents are ignored.
	 */
	public static <T> SearchableBoxDialog<T> newInstance(Context context, ArrayAdapter<T> adapter, SearchableBoxListener<T> listener,
			int titulo, boolean porPalabras) {
		SearchableBoxDialog<T> searchableBox = new SearchableBoxDialog<T>(context, adapter, listener, titulo, porPalabras);
		searchableBox.dialog.show();
		return searchableBox;
	}

	private SearchableBoxDialog(Context context, ArrayAdapter<T> adapter, final SearchableBoxListener<T> listener, int titulo,
			boolean porPalabras) {
		this.porPalabras = porPalabras;
		for (int i = 0; i < adapter.getCount(); i++) {
			T item = adapter.getItem(i);
			items.add(item);
			textos.add(getTexto(adapter, item));
		}

		final EditText busqueda = new EditText(context);
		busqueda.setSingleLine(true);
		busqueda.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		ListView lista = new ListView(context);
		adapterFiltrado = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
		lista.setAdapter(adapterFiltrado);

		LinearLayout contenido = new LinearLayout(context);
		contenido.setOrientation(LinearLayout.VERTICAL);
		contenido.addView(busqueda, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		contenido.addView(lista, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		dialog = new AlertDialog.Builder(context)
				.setTitle(titulo)
				.setView(contenido)
				.setNeutralButton(R.string.btn_del, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						listener.onSelectionDeletion();
					}
				})
				.setNegativeButton(R.string.cancelar, null)
				.create();

		lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				T item = filtrados.get(position);
				dialog.dismiss();
				listener.onItemSelected(item);
			}
		});
		busqueda.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				filtrar(s.toString());
			}
		});
		filtrar("");
	}

	/**
	 * Leaves in the list the items that match the search text; all of them for a blank one.
	 */
	void filtrar(String busqueda) {
		String normalizada = normalizar(busqueda).trim();
		String[] palabras = porPalabras ? normalizada.split("\\s+") : new String[] { normalizada };
		filtrados.clear();
		List<String> visibles = new ArrayList<String>();
		for (int i = 0; i < items.size(); i++) {
			String texto = normalizar(textos.get(i));
			boolean coincide = true;
			for (String palabra : palabras) {
				if (!texto.contains(palabra)) {
					coincide = false;
					break;
				}
			}
			if (coincide) {
				filtrados.add(items.get(i));
				visibles.add(textos.get(i));
			}
		}
		adapterFiltrado.clear();
		adapterFiltrado.addAll(visibles);
	}

	List<T> getFiltrados() {
		return filtrados;
	}

	private static <T> String getTexto(ArrayAdapter<T> adapter, T item) {
		if (item == null) {
			return "";
		}
		if (adapter instanceof ToStringArrayAdapter) {
			return ((ToStringArrayAdapter<T>) adapter).toText(item);
		}
		return item.toString();
	}

	private static String normalizar(String texto) {
		if (texto == null) {
			return "";
		}
		return Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
	}
}
