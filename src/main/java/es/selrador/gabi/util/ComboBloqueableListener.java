/*
 * Enables or disables a set of form views according to the choice made in a spinner. Each
 * selection is mapped to a Bloqueable enum constant, and its debeBloquear result decides whether
 * the views are locked. The adapter may hold either enum constants or their toString labels. The
 * listener tries the format that last worked and switches formats on a ClassCastException, keeping
 * the switch for later selections.
 */
package es.selrador.gabi.util;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import es.selrador.fcpw.plinper.util.Bloqueable;

import java.util.List;

public class ComboBloqueableListener<T extends Enum<T> & Bloqueable<T>> implements AdapterView.OnItemSelectedListener {

	/**
	 * Views that are toggled together; the list is kept by reference.
	 */
	private List<View> camposBloquear;
	private Class<T> clazz;
	/**
	 * Placeholder label that always locks the views; null turns this check off.
	 */
	private String valorSenSeleccionar;

	/**
	 * Starts by assuming enum items and flips to STRING the first time a cast fails.
	 */
	private FormatoCombo formatoCombo = FormatoCombo.ENUMERADO;

	public ComboBloqueableListener(Class<T> clazz, String valorSenSeleccionar, List<View> camposBloquear) {
		this.clazz = clazz;
		this.valorSenSeleccionar = valorSenSeleccionar;
		this.camposBloquear = camposBloquear;
	}

	public ComboBloqueableListener(Class<T> clazz, List<View> camposBloquear) {
		this(clazz, null, camposBloquear);
	}

	@Override
	public void onItemSelected(AdapterView<?> spinner, View v, int position, long id) {
		T t = null;
		String seleccionado = null;

		try {
			switch (formatoCombo) {
			case ENUMERADO:
				t = clazz.cast(spinner.getItemAtPosition(position));
				break;
			case STRING:
				seleccionado = (String) spinner.getItemAtPosition(position);
				t = obterEnumeradoDoNome(seleccionado);
				break;
			}
		} catch (java.lang.ClassCastException e) {
			switch (formatoCombo) {
			case ENUMERADO:
				formatoCombo = FormatoCombo.STRING;
				seleccionado = (String) spinner.getItemAtPosition(position);
				t = obterEnumeradoDoNome(seleccionado);
				break;
			case STRING:
				formatoCombo = FormatoCombo.ENUMERADO;
				t = clazz.cast(spinner.getItemAtPosition(position));
				break;
			}
		}

		// seleccionado is set only in STRING mode, so the placeholder test applies only to string
		// adapters. Example: with placeholder "--", picking "--", or a label that matches no
		// constant, locks all views.
		if ((valorSenSeleccionar != null && valorSenSeleccionar.equals(seleccionado)) || t == null) {
			bloquearCampos(true);
		} else {
			bloquearCampos(t.debeBloquear());
		}
	}

	/**
	 * When nothing is selected, the views stay in their current state.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> spinner) {

	}

	private void bloquearCampos(boolean bloquear) {
		for (View v : camposBloquear) {
			v.setEnabled(!bloquear);

			// deshabilita el recibir el foco
			v.setFocusable(!bloquear);

			// en un EditText hay que habilitar expresamente el foco en modo táctil
			if (!bloquear && v instanceof EditText) {
				v.setFocusableInTouchMode(true);
			}

			// A spinner's displayed item is a separate view, so it is enabled or disabled as well;
			// it is null until the spinner has shown an item.
			if (v instanceof Spinner) {
				View vSpinner = ((Spinner) v).getSelectedView();
				if (vSpinner != null) {
					vSpinner.setEnabled(!bloquear);
				}
			}
		}
	}

	/**
	 * Matches on toString(), not name(), so item labels must equal toString(). Unknown text returns
	 * null.
	 */
	private T obterEnumeradoDoNome(String nombre) {
		T[] enumerados = clazz.getEnumConstants();
		for (T t : enumerados) {
			if (t.toString().equals(nombre)) {
				return t;
			}
		}
		return null;
	}

	private enum FormatoCombo {
		STRING, ENUMERADO
	};
}
