/*
 * Holds a time of day in a Calendar and edits it with a 24-hour TimePickerDialog seeded with the
 * current value or the current time. The chosen time is stored in a cleared Calendar that keeps
 * only hour and minute, and a neutral button clears the value. Each change installs a new adapter
 * so the spinner redraws.
 */
package es.selrador.gabi.util.picker;

import android.annotation.TargetApi;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TimePicker;

import es.selrador.gabi.R;
import es.selrador.gabi.layout.expedientes.FormularioHelper;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Custom spinner para permitir seleccionar una hora en un diálogo modal.
 */
public class HoraSpinner extends AbstractModalSpinner<Calendar> {

	@Override
	public String getValorFormateado() {
		// Reads fecha through the single-item adapter.
		return FormularioHelper.formatHora((Calendar) this.getSelectedItem());
	}

	@Override
	public void setValorFormateado(String texto) {
		fecha = null;

		try {
			// No blank check here: the text goes straight to parseHora, and an exception or a null
			// result leaves the value null.
			Calendar hora = FormularioHelper.parseHora(texto);
			if (hora != null) {
				fecha = hora;
			}
		} catch (Exception e) {
			Log.e("UTIL", "Erro parseado HORA: " + texto);
		}
	}

	@Override
	public boolean performClick() {
		// Get current value
		Calendar valorActual = (fecha != null) ? (Calendar) fecha.clone() : Calendar.getInstance(TimeZone.getDefault());
		// Reads from a clone when a value exists, so opening the dialog never changes fecha.
		int hour = valorActual.get(Calendar.HOUR_OF_DAY);
		int minute = valorActual.get(Calendar.MINUTE);

		// Create and launch time picker
		TimePickerDialog dialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
				// Set new valor
				if (fecha == null) fecha = Calendar.getInstance(TimeZone.getDefault());
				// clear() drops the date and seconds, so picking 14:05 leaves a Calendar with only
				// HOUR_OF_DAY 14 and MINUTE 5 set.
				fecha.clear();
				fecha.set(Calendar.HOUR_OF_DAY, hourOfDay);
				fecha.set(Calendar.MINUTE, minute);
				HoraSpinner.this.setAdapter(new ModalSpinnerAdapter()); // Update view
			}
		}, hour, minute, true);

		// Add neutral button
		dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getContext().getText(R.string.btn_del), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Clearing makes the adapter show the unknown-value label.
				fecha = null; // Set to null
				HoraSpinner.this.setAdapter(new ModalSpinnerAdapter()); // Update view
			}
		});

		dialog.show();
		return true;
	}

	public HoraSpinner(Context context) {
		super(context);
	}

	public HoraSpinner(Context context, int mode) {
		super(context, mode);
	}

	public HoraSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HoraSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public HoraSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
		super(context, attrs, defStyleAttr, mode);
	}
}
