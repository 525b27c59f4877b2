/*
 * Holds a date in a Calendar and edits it with a DatePickerDialog opened on click. When the
 * soloFechaFuturo attribute is true, the dialog starts no earlier than tomorrow and allows no day
 * before today. A neutral button clears the value. getToday gives midnight in the default time
 * zone, so new values and comparisons work at day precision.
 */
package es.selrador.gabi.util.picker;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.DatePicker;

import es.selrador.gabi.R;
import es.selrador.gabi.layout.expedientes.FormularioHelper;

import java.util.Calendar;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;

/**
 * Custom spinner con posibilidad de escoger una fecha en un calendario modal.
 *
 */
public class FechaSpinner extends AbstractModalSpinner<Calendar> {

	/**
	 * Set only in inicializaSpinner from the base constructor; it has no initializer, so that
	 * assignment survives field initialization.
	 */
	protected boolean soloFechaFuturo;

	@Override
	public void inicializaSpinner(Context context, AttributeSet attrs, Integer defStyleAttr, Integer mode) {
		super.inicializaSpinner(context, attrs, defStyleAttr, mode);
		
		TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.FechaSpinner);
		// Index 0 is the first attribute of the FechaSpinner styleable; when it is absent the
		// value is false.
		soloFechaFuturo = array.getBoolean(0, false);
		array.recycle();
	}

	@Override
	public String getValorFormateado() {
		// getSelectedItem returns fecha through the single-item adapter.
		return FormularioHelper.formatDate((Calendar) this.getSelectedItem());
	}

	@Override
	public void setValorFormateado(String texto) {
		fecha = null;

		// Blank text leaves the value null; a parse exception is logged and also leaves it null.
		if (StringUtils.isNotBlank(texto)) {
			try {
				Calendar date = FormularioHelper.parse(texto);
				if (date != null) {
					fecha = date;
				}
			} catch (Exception e) {
				Log.e("UTIL", "Erro parseado data: " + texto);
			}
		}
	}

	@Override
	public boolean performClick() {
		// Get current value
		Calendar fechaSeleccionada = (fecha != null) ? (Calendar) fecha.clone() : getToday();
		
		// Works on a clone so opening and cancelling leaves fecha unchanged. Example: today is 10
		// March and the value is 10 March 00:00, so compareTo gives 0 and the dialog starts on 11
		// March; a value of 9 March also starts on 11 March.
		if (soloFechaFuturo && (fechaSeleccionada.compareTo(getToday()) <= 0)) {
			fechaSeleccionada = getToday();
			fechaSeleccionada.add(Calendar.DAY_OF_MONTH, 1);
		}
		
		int year = fechaSeleccionada.get(Calendar.YEAR);
		int month = fechaSeleccionada.get(Calendar.MONTH);
		int day = fechaSeleccionada.get(Calendar.DAY_OF_MONTH);

		// Create and launch date picker
		DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// Set new valor
				if (fecha == null) fecha = getToday();
				// Only year, month and day change, so other fields of an existing value stay; a
				// new value starts from today's midnight.
				fecha.set(Calendar.YEAR, year);
				fecha.set(Calendar.MONTH, monthOfYear);
				fecha.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				FechaSpinner.this.setAdapter(new ModalSpinnerAdapter()); // Update view
			}
		}, year, month, day);
		
		if (soloFechaFuturo) {
			Calendar today = getToday();
			// The minimum is today's midnight, so today can still be picked even though the dialog
			// opens on tomorrow.
			dialog.getDatePicker().setMinDate(today.getTimeInMillis());
		}
		
		// Add neutral button
		dialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getContext().getText(R.string.btn_del), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Clearing makes the adapter show the unknown-value label.
				fecha = null; // Set to null
				FechaSpinner.this.setAdapter(new ModalSpinnerAdapter()); // Update view
			}
		});

		dialog.show();
		return true;
	}

	/**
	 * clear() resets every field before year, month and day are copied, so the time is
	 * 00:00:00.000 and two results for the same day compare equal.
	 */
	private Calendar getToday() {
		Calendar now = Calendar.getInstance(TimeZone.getDefault());

		Calendar resultado = Calendar.getInstance(TimeZone.getDefault());
		resultado.clear();
		resultado.set(Calendar.YEAR, now.get(Calendar.YEAR));
		resultado.set(Calendar.MONTH, now.get(Calendar.MONTH));
		resultado.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));

		return resultado;
	}

	public FechaSpinner(Context context) {
		super(context);
	}

	public FechaSpinner(Context context, int mode) {
		super(context, mode);
	}

	public FechaSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FechaSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public FechaSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
		super(context, attrs, defStyleAttr, mode);
	}
}
