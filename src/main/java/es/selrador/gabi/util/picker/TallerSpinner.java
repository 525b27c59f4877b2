/*
 * A Taller picker that opens a searchable dialog on click instead of a dropdown. The options come
 * from the list passed to setTalleres, which is read on each click. The dialog's listener writes
 * the chosen or cleared Taller back with setValor and installs a fresh ModalSpinnerAdapter so the
 * shown text follows. The value can be read as its name but never set from text.
 */
package es.selrador.gabi.util.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import es.selrador.fcpw.plinper.model.maestras.taller.Taller;
import es.selrador.gabi.R;
import es.selrador.gabi.util.adapter.ToStringArrayAdapter;

import java.util.ArrayList;

public class TallerSpinner extends AbstractModalSpinner<Taller> {

	/**
	 * Starts empty, so a click before setTalleres offers no options.
	 */
	private ArrayList<Taller> talleres = new ArrayList<Taller>();
	
	public TallerSpinner(Context context) {
		super(context);
	}
	
	public TallerSpinner(Context context, int mode) {
		super(context, mode);
	}
	
	public TallerSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TallerSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public TallerSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	public void setTalleres(ArrayList<Taller> talleres) {
		this.talleres = talleres;
	}
	
	public String getValorFormateado() {
		return getValor() != null ? getValor().getNombre() : "";
	}

	/**
	 * Only logs an error, and the current value stays as it was.
	 */
	public void setValorFormateado(String valor) {
		Log.e("UTIL", "No se puede setear un taller a partir de un valor formateado...");
	}

	@Override
	public boolean performClick() {
		
		// Rows show each taller's name, or an empty string for a null entry.
		ToStringArrayAdapter adapter = new ToStringArrayAdapter<Taller>(getContext(), talleres) {
			@Override
			public String toText(Taller item) {
				
				if(item == null) {
					return "";
				}
				
				return item.getNombre();
			}
		};
		
		SearchableBoxDialog.SearchableBoxListener listener = new SearchableBoxDialog.SearchableBoxListener<Taller>() {
			
			public void onItemSelected(Taller item) {
				setValor(item);
				// Fuerzo un nuevo ModalSpinnerAdapter para que pille la modificación en la vista
				setAdapter(new ModalSpinnerAdapter());
			}
			
			// Clearing leaves no value, which getValorFormateado then shows as "".
			public void onSelectionDeletion() {
				setValor(null);
				// Fuerzo un nuevo ModalSpinnerAdapter para que pille la modificación en la vista
				setAdapter(new ModalSpinnerAdapter());
			}
		};
		
		SearchableBoxDialog.newInstance(getContext(), adapter, listener, R.string.searchablebox_taller, false);
		
		// Returning true reports the click as handled, and the inherited performClick is never
		// called.
		return true;
	}

}
