/*
 * Shows one value in a spinner and leaves picking it to a modal dialog that each subclass opens
 * from performClick. The adapter always exposes a single item, the current value in fecha, and
 * renders it through the subclass's getValorFormateado. Subclasses change fecha and then install a
 * new ModalSpinnerAdapter so that the spinner redraws. Every constructor calls inicializaSpinner,
 * which subclasses may override to read their attributes.
 */
package es.selrador.gabi.util.picker;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import es.selrador.gabi.R;

/**
 * Spinner base que muestra un único valor y abre un selector modal al pulsarlo.
 */

public abstract class AbstractModalSpinner<T> extends Spinner {

	/**
	 * Current value of type T, returned by the adapter's getItem; null means no value.
	 */
	protected T fecha;

	/**
	 * Runs from inside the superclass constructor, before subclass field initializers, so an
	 * override that sets a field declared with an initializer would see that value overwritten
	 * afterwards. The Integer arguments are null when the constructor used does not receive them.
	 */
	public void inicializaSpinner(Context context, AttributeSet attrs, Integer defStyleAttr, Integer mode) {
		setAdapter(new ModalSpinnerAdapter());
	}
	
	public T getValor() {
		return fecha;
	}

	public void setValor(T fecha) {
		this.fecha = fecha;
	}

	/**
	 * Single-row adapter: position is ignored and every call describes the one current value.
	 */
	class ModalSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
		@Override
		public Object getItem(int position) {
			return fecha;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			if (vi == null) {
				vi = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
			}
			CheckedTextView text = (CheckedTextView) vi.findViewById(android.R.id.text1);
			String textToShow = getValorFormateado();
			// Null or blank formatted text falls back to the valor_desconocido string, so an empty
			// value still shows a label.
			text.setText((textToShow == null || textToShow.trim().isEmpty()) ? getResources().getString(R.string.valor_desconocido) :textToShow);

			return text;
		}
	}

	public AbstractModalSpinner(Context context) {
		super(context);
		inicializaSpinner(context, null, null, null);
	}

	public AbstractModalSpinner(Context context, int mode) {
		super(context, mode);
		inicializaSpinner(context, null, null, mode);
	}

	public AbstractModalSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		inicializaSpinner(context, attrs, null, null);
	}

	public AbstractModalSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inicializaSpinner(context, attrs, defStyleAttr, null);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public AbstractModalSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
		super(context, attrs, defStyleAttr, mode);
		inicializaSpinner(context, attrs, defStyleAttr, mode);
	}

	public abstract String getValorFormateado();
	
	public abstract void setValorFormateado(String texto);

	@Override
	public abstract boolean performClick();

}
