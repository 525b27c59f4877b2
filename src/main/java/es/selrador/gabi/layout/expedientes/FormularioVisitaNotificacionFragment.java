/*
 * Dialog for picking which notifications to raise on a visit. Each notification kind has a
 * checkbox, and some kinds also have a reason field. On OK, generarNotificaciones turns every
 * ticked box into a Notificacion and hands the list to FormularioVisita.callBackNotificaciones.
 * The form reference must be set with setmFormularioVisita before showing; a dialog rebuilt
 * without it closes in onCreate.
 */
package es.selrador.gabi.layout.expedientes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Notificacion;
import es.selrador.gabi.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FormularioVisitaNotificacionFragment 
extends DialogFragment {

	/**
	 * The form that receives the new notifications. It is not saved in the arguments or in saved
	 * state.
	 */
	private FormularioVisita mFormularioVisita;

	public static FormularioVisitaNotificacionFragment newInstance() {
		FormularioVisitaNotificacionFragment dialog = new FormularioVisitaNotificacionFragment();
		// An empty arguments bundle; the dialog needs no parameters.
		dialog.setArguments(new Bundle());		
		return dialog;
	}

	/**
	 * This must be set before show, since a dialog created without it closes itself and the OK
	 * handler calls it directly. It is kept only in this field.
	 */
	public void setmFormularioVisita(FormularioVisita mFormularioVisita) {
		this.mFormularioVisita = mFormularioVisita;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Rebuilt by the system (rotation, recreation) without the form to call back: it closes.
		if (mFormularioVisita == null) {
			setShowsDialog(false);
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = 
				new AlertDialog.Builder(getActivity())
				.setTitle(R.string.notificaciones_titulo);
		// Inflated with a null parent because AlertDialog takes the view through setView.
		final View v = getActivity().getLayoutInflater().inflate(R.layout.formulario_visita_notificacion_modal, null);
		builder.setView(v);

		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				List<Notificacion> nuevas = generarNotificaciones(v);
				// Called only on OK; Cancel closes the dialog without touching the form.
				mFormularioVisita.callBackNotificaciones(nuevas);
			}
		})
		.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});

		// Every reason and description field starts hidden. dependenciaCheckbox then ties each to
		// its checkbox, and notificacionOtros controls both its reason and its description.
		v.findViewById(R.id.compromisoPagoMotivo).setVisibility(View.GONE);
		v.findViewById(R.id.pasarEsperaMotivo).setVisibility(View.GONE);
		v.findViewById(R.id.anularIntervencionMotivo).setVisibility(View.GONE);
		v.findViewById(R.id.notaCompaniaMotivo).setVisibility(View.GONE);
		v.findViewById(R.id.notificacionOtrosMotivo).setVisibility(View.GONE);
		v.findViewById(R.id.notificacionOtrosDescripcion).setVisibility(View.GONE);

		FormularioHelper.dependenciaCheckbox(v, R.id.compromisoPago, R.id.compromisoPagoMotivo);
		FormularioHelper.dependenciaCheckbox(v, R.id.pasarEspera, R.id.pasarEsperaMotivo);
		FormularioHelper.dependenciaCheckbox(v, R.id.anularIntervencion, R.id.anularIntervencionMotivo);
		FormularioHelper.dependenciaCheckbox(v, R.id.notaCompania, R.id.notaCompaniaMotivo);
		FormularioHelper.dependenciaCheckbox(v, R.id.notificacionOtros, R.id.notificacionOtrosMotivo);
		FormularioHelper.dependenciaCheckbox(v, R.id.notificacionOtros, R.id.notificacionOtrosDescripcion);

		Dialog dialog = builder.create();
		// Resizes the window when the keyboard opens, so the reason fields stay reachable.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		dialog.show();
		
		return dialog;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Builds the list in the fixed order of these checks, not the order in which boxes were
	 * ticked. Kinds with a reason field use that field's text as observaciones; the rest use an
	 * empty string.
	 */
	private static List<Notificacion> generarNotificaciones(View v) {
		List<Notificacion> notificaciones = new ArrayList<>();
		if(estaMarcadaNotificacion(v, R.id.pecheValoracion)) notificaciones.add(generarNotificacion(v.getResources().getString(R.string.pecheValoracion), ""));
		if(estaMarcadaNotificacion(v, R.id.compromisoPago)) notificaciones.add(generarNotificacion(v.getResources().getString(R.string.quitarCompromisoPago), getMotivo(v, R.id.compromisoPagoMotivo)));
		if(estaMarcadaNotificacion(v, R.id.declaracionAmistosa)) notificaciones.add(generarNotificacion(v.getResources().getString(R.string.declaracionAmistosa), ""));
		if(estaMarcadaNotificacion(v, R.id.aclaracionDanos)) notificaciones.add(generarNotificacion(v.getResources().getString(R.string.aclaracionDanos), ""));
		if(estaMarcadaNotificacion(v, R.id.pedirVersion)) notificaciones.add(generarNotificacion(v.getResources().getString(R.string.pedirVersion), ""));
		if(estaMarcadaNotificacion(v, R.id.pedirAccesorios)) notificaciones.add(generarNotificacion(v.getResources().getString(R.string.pedirAccesorios), ""));
		if(estaMarcadaNotificacion(v, R.id.pedirDenuncia)) notificaciones.add(generarNotificacion(v.getResources().getString(R.string.pedirDenuncia), ""));
		if(estaMarcadaNotificacion(v, R.id.notaCompania)) notificaciones.add(generarNotificacion(v.getResources().getString(R.string.notaCompania), getMotivo(v, R.id.notaCompaniaMotivo)));
		if(estaMarcadaNotificacion(v, R.id.anularIntervencion)) notificaciones.add(generarNotificacion(v.getResources().getString(R.string.anularIntervencion), getMotivo(v, R.id.anularIntervencionMotivo)));
		if(estaMarcadaNotificacion(v, R.id.pasarEspera)) notificaciones.add(generarNotificacion(v.getResources().getString(R.string.pasarEspera), getMotivo(v, R.id.pasarEsperaMotivo)));
		if(estaMarcadaNotificacion(v, R.id.pedirRestos)) notificaciones.add(generarNotificacion(v.getResources().getString(R.string.pedirRestos), ""));
		if(estaMarcadaNotificacion(v, R.id.pedirValorVenal)) notificaciones.add(generarNotificacion(v.getResources().getString(R.string.pedirValorVenal), ""));		
		if(estaMarcadaNotificacion(v, R.id.notificacionOtros)){
			String motivo = getMotivo(v, R.id.notificacionOtrosMotivo);
			// A blank custom reason falls back to the generic "other" label from resources. For
			// example, "Otros" ticked with reason "  " gives that label as motivo and the
			// description text as observaciones.
			if(StringUtils.isBlank(motivo)){				
				notificaciones.add(generarNotificacion(v.getResources().getString(R.string.notificacionOtrosMotivoOtros), getMotivo(v, R.id.notificacionOtrosDescripcion)));
			}else{
				notificaciones.add(generarNotificacion(motivo, getMotivo(v, R.id.notificacionOtrosDescripcion)));
			}
		}
		return notificaciones;
	}

	/**
	 * A checkbox id missing from the layout counts as unticked instead of failing.
	 */
	private static boolean estaMarcadaNotificacion(View v, int idViewCB) {
		CheckBox cb = (CheckBox) v.findViewById(idViewCB);
		if(cb == null) {
			return false;
		} else {
			return cb.isChecked(); 
		}
	}

	/**
	 * Stamps the request time as now. No id is set here.
	 */
	private static Notificacion generarNotificacion(String motivo, String observaciones) {
		Notificacion notificacion = new Notificacion();
		notificacion.setFechaSolicitud(Calendar.getInstance());
		notificacion.setMotivo(motivo);
		notificacion.setObservaciones(observaciones);
		return notificacion;
	}

	/**
	 * Reads the text even if the field is hidden; an untouched field gives an empty string.
	 */
	private static String getMotivo(View v, int idView) {
		EditText descripcion = (EditText) v.findViewById(idView);
		return descripcion.getText().toString();
	}
}
