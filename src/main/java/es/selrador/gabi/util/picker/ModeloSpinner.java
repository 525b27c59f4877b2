/*
 * Lets the user pick a Modelo from a searchable list built from the models of every Marca given to
 * setMarcas. The value is shown as the brand name followed by the model name. Choosing an item or
 * deleting the selection updates the value and installs a new adapter so the spinner redraws.
 */
package es.selrador.gabi.util.picker;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ArrayAdapter;

import es.selrador.fcpw.plinper.model.maestras.marca.Marca;
import es.selrador.fcpw.plinper.model.maestras.marca.Modelo;
import es.selrador.gabi.R;

import java.util.ArrayList;
import java.util.List;

public class ModeloSpinner extends AbstractModalSpinner<Modelo> {

	/**
	 * Replaced, not copied, by setMarcas; read again on every click.
	 */
	private ArrayList<Marca> marcas = new ArrayList<Marca>();
	
	public ModeloSpinner(Context context) {
		super(context);
	}

	public ModeloSpinner(Context context, int mode) {
		super(context, mode);
	}

	public ModeloSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ModeloSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ModeloSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
		super(context, attrs, defStyleAttr, mode);
	}

	public void setMarcas(ArrayList<Marca> marcas) {
		this.marcas = marcas;
	}

	@Override
	public String getValorFormateado() {
		// Example: brand "Seat" and model "Ibiza" give "Seat Ibiza". For a set value, getMarca
		// must not return null.
		return (this.getValor() != null) ? this.getValor().getMarca().getNombre()+" " +this.getValor().getNombre() : "";
	}

	@Override
	public void setValorFormateado(String texto) {
		// Only logs, so a model can be set only with setValor.
		Log.e("UTIL", "No se puede setear un modelo a partir de un valor formateado...");
	}
	
	@Override
	public boolean performClick() {

		// Flattened on each click, in marca order and then model order; brands whose model list is
		// null add nothing.
		List<Modelo> modelos = new ArrayList<>();

		for (Marca marca : this.marcas) {
			if (marca.getModelos()==null) continue; //Esta marca no tiene ningún modelo...
			for (Modelo modelo : marca.getModelos()) {
				modelos.add(modelo);
			}
		}
		
		// A plain ArrayAdapter shows each Modelo by its toString, not by the brand-plus-name
		// format above.
		ArrayAdapter<Modelo> adapter = new ArrayAdapter<Modelo>(getContext(), android.R.layout.simple_list_item_1, modelos);

		SearchableBoxDialog.SearchableBoxListener<Modelo> listener = new SearchableBoxDialog.SearchableBoxListener<Modelo>() {

			@Override
			public void onItemSelected(Modelo item) {
				ModeloSpinner.this.setValor(item);
				// A fresh ModalSpinnerAdapter makes the spinner redraw with the chosen model.
				ModeloSpinner.this.setAdapter(new ModalSpinnerAdapter());
			}

			@Override
			public void onSelectionDeletion() {
				ModeloSpinner.this.setValor(null);
				ModeloSpinner.this.setAdapter(new ModalSpinnerAdapter());
			}
		};
		SearchableBoxDialog.newInstance(getContext(), adapter, listener, R.string.searchablebox_modelo, true);
		
		return true;
	}
}
