/*
 * Lets the user pick one Compania from a searchable modal list. setCompanias supplies the list
 * that is read on each click. Choosing an item or deleting the selection in SearchableBoxDialog
 * updates the value and installs a new adapter, so the spinner shows the company's name.
 */
package es.selrador.gabi.util.picker;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;

import es.selrador.fcpw.plinper.model.maestras.compania.Compania;
import es.selrador.gabi.R;
import es.selrador.gabi.util.adapter.ToStringArrayAdapter;

import java.util.ArrayList;

public class CompaniaSpinner extends AbstractModalSpinner<Compania> {

	/**
	 * Starts empty and is replaced, not copied, by setCompanias; the list is read again every time
	 * the dialog opens.
	 */
	private ArrayList<Compania> companias = new ArrayList<Compania>();
	
	public CompaniaSpinner(Context context) {
		super(context);
	}

	public CompaniaSpinner(Context context, int mode) {
		super(context, mode);
	}

	public CompaniaSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CompaniaSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CompaniaSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
		super(context, attrs, defStyleAttr, mode);
	}

	public void setCompanias(ArrayList<Compania> companias) {
		this.companias = companias;
	}

	@Override
	public String getValorFormateado() {
		return (this.getValor() != null) ? this.getValor().getNombre() : "";
	}

	@Override
	public void setValorFormateado(String texto) {
		// Only logs, so a company can be set only with setValor.
		Log.e("UTIL", "No se puede setear una compañía a partir de un valor formateado...");
	}
	
	@Override
	public boolean performClick() {

		// Built fresh on each click from the current list; null entries are shown as empty text.
		ToStringArrayAdapter<Compania> adapter = new ToStringArrayAdapter<Compania>(getContext(), this.companias) {
			@Override
			public String toText(Compania item) {
				if (item == null) return "";
				return item.getNombre();
			}
		};

		SearchableBoxDialog.SearchableBoxListener<Compania> listener = new SearchableBoxDialog.SearchableBoxListener<Compania>() {

			@Override
			public void onItemSelected(Compania item) {
				CompaniaSpinner.this.setValor(item);
				// A fresh ModalSpinnerAdapter makes the spinner redraw with the new name, or with
				// the unknown-value label after deletion.
				CompaniaSpinner.this.setAdapter(new ModalSpinnerAdapter());
			}

			@Override
			public void onSelectionDeletion() {
				CompaniaSpinner.this.setValor(null);
				CompaniaSpinner.this.setAdapter(new ModalSpinnerAdapter());
			}
		};
		SearchableBoxDialog.newInstance(getContext(), adapter, listener, R.string.searchablebox_compania, false);
		return true;
	}
}
