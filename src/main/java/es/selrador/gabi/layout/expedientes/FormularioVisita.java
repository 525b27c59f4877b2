/*
 * Binds a Visita model to the visit form. It fills the widgets in onViewCreated and writes them
 * back to the same object in gardarFormulario. The visit date and planned hour are shown
 * read-only; state, completion hour, kilometres, next visit, remarks, reason, damage advance and
 * notifications are editable. Notifications are held in mNotificaciones, which mirrors the rows of
 * tablaNotificaciones in the same order. New rows come from FormularioVisitaNotificacionFragment
 * through callBackNotificaciones. The advance amount can be prefilled from the intervention's
 * valuation by recuperarImporteAvance.
 */
package es.selrador.gabi.layout.expedientes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Avance;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Notificacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.gabi.R;
import es.selrador.gabi.util.exception.ValidacionException;
import es.selrador.gabi.util.picker.FechaSpinner;
import es.selrador.gabi.util.picker.HoraSpinner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import roboguice.inject.InjectView;

public class FormularioVisita extends FormularioFragment {

	@InjectView(R.id.bloqueProximaVisita) private LinearLayout bloqueProximaVisita;
	@InjectView(R.id.fechaProxima) private FechaSpinner spFechaProxima;
	@InjectView(R.id.horaProxima) private HoraSpinner spHoraProxima;
	@InjectView(R.id.marcarProxima) private CheckBox marcarProxima;

	@InjectView(R.id.horaRealizada) private HoraSpinner campoHoraRealizada;
	@InjectView(R.id.fecha_visita) private FechaSpinner fechaVisita;
	@InjectView(R.id.horaPrevistaVisita) private HoraSpinner campoHoraPrevistaVisita;
	@InjectView(R.id.visitaKmRecorridos) private EditText visitaKmRecorridos;
	@InjectView(R.id.estadoVisita) private Spinner comboEstado;

	@InjectView(R.id.tablaNotificaciones) private TableLayout tablaNotificaciones;
	@InjectView(R.id.botonAdd) private Button botonAddNotificacion;

	@InjectView(R.id.motivo) private EditText campoMotivo;
	@InjectView(R.id.visitaObservaciones) private EditText campoObservaciones;

	@InjectView(R.id.bloqueImporteAvanceDanos) private View bloqueImporteAvanceDanos;
	@InjectView(R.id.importeAvance) private EditText campoImporteAvance;
	@InjectView(R.id.descripcionAvance) private EditText campoDescripcionAvance;
	@InjectView(R.id.enviarAvance) private CheckBox enviarAvance;
	@InjectView(R.id.bloqueAvanceDanos) private View bloqueAvanceDanos;

	/**
	 * Working copy of the visit's notifications. Element i matches table child i + 1, so rows and
	 * list entries must always be appended and removed together.
	 */
	private List<Notificacion> mNotificaciones = new ArrayList<>();

	public static FormularioVisita newInstance() {
		FormularioVisita fragment = new FormularioVisita();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.formulario_visita, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadDatos();
	}

	/**
	 * Fills every widget from getVisita(). It must run after view injection, which is why it is
	 * called from onViewCreated after super.
	 */
	private void loadDatos() {
		final Visita visita = getVisita();

		// Date and planned hour are display-only; only the completion hour is editable here.
		fechaVisita.setEnabled(false);
		fechaVisita.setClickable(false);
		fechaVisita.setValor(visita.getFecha());

		campoHoraPrevistaVisita.setEnabled(false);
		campoHoraPrevistaVisita.setClickable(false);
		if (visita.isHoraFijada()) {
			campoHoraPrevistaVisita.setValor(visita.getFecha());
		}

		// A visit whose send state is anything other than EN_PROCESO may only be set to REALIZADA,
		// FALLIDA or ANULADA; while EN_PROCESO every Estado is offered.
		Visita.Estado[] estados;
		if(visita.getEstadoEnvio() != Visita.EstadoEnvio.EN_PROCESO){
			estados = new Visita.Estado[]{Visita.Estado.REALIZADA, Visita.Estado.FALLIDA, Visita.Estado.ANULADA};
		}else{
			estados = Visita.Estado.values();
		}
		FormularioHelper.cubrirSpinner(comboEstado, estados, false, visita.getEstado(), "visita_estado_");
		// Writes a default completion time of now into the model itself, unless the visit is
		// PENDIENTE_ENVIO, so the hour spinner starts at the current time.
		if(visita.getFechaRealizada() == null && visita.getEstadoEnvio() != Visita.EstadoEnvio.PENDIENTE_ENVIO){ 
			visita.setFechaRealizada(Calendar.getInstance());
		}
		campoHoraRealizada.setValor(visita.getFechaRealizada());
		FormularioHelper.cubrirDecimal(visitaKmRecorridos, visita.getKmReales());

		// The hour is restored only when the stored next visit was saved with an hour, so a
		// date-only next visit leaves the hour spinner empty.
		if(visita.getProximaVisita() != null) {
			marcarProxima.setChecked(true);
			spFechaProxima.setValor(visita.getProximaVisita());
			if(visita.isProximaVisitaConHora()) {
				spHoraProxima.setValor(visita.getProximaVisita());
			}
			bloqueProximaVisita.setVisibility(View.VISIBLE);
		} else {
			bloqueProximaVisita.setVisibility(View.GONE);
		}

		// Registered after setChecked above, so loading the stored state does not go through this
		// listener; visibility was already set explicitly.
		marcarProxima.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				bloqueProximaVisita.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			}
		});

		// An existing Avance object is what marks the advance as requested. Its own amount wins,
		// and the valuation total is only a fallback when that amount is null.
		boolean conAvance = visita.getAvance() != null;
		enviarAvance.setChecked(conAvance);
		bloqueImporteAvanceDanos.setVisibility(conAvance ? View.VISIBLE : View.GONE);
		if (conAvance) {
			BigDecimal importeAviso = visita.getAvance().getImporte();
			if (importeAviso == null) {
				importeAviso = recuperarImporteAvance();
			}
			if (importeAviso != null) {
				FormularioHelper.cubrirDecimal(campoImporteAvance, importeAviso);
			} else {
				FormularioHelper.cubrirDecimal(campoImporteAvance, null);
			}
			FormularioHelper.cubrirTexto(campoDescripcionAvance, visita.getAvance().getDescripcion());
		}

		// Checking the box overwrites the amount with the valuation total when one exists.
		// Unchecking clears both amount and description, so re-checking does not bring back typed
		// text.
		enviarAvance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				bloqueImporteAvanceDanos.setVisibility(isChecked ? View.VISIBLE : View.GONE);
				if (isChecked) {
					BigDecimal importeAviso = recuperarImporteAvance();
					if (importeAviso != null) {
						FormularioHelper.cubrirDecimal(campoImporteAvance, importeAviso);
					}
				} else {
					FormularioHelper.cubrirDecimal(campoImporteAvance, null);
					FormularioHelper.cubrirTexto(campoDescripcionAvance, null);
				}
			}
		});

		// Guarantees a non-null list so loadNotificaciones always copies from it.
		if (getVisita().getNotificaciones() == null) {
			getVisita().setNotificaciones(new ArrayList<Notificacion>());
		}
		loadNotificaciones();

		FormularioHelper.cubrirTexto(campoObservaciones, visita.getObservaciones());
		FormularioHelper.cubrirTexto(campoMotivo, visita.getMotivo());

		// The damage-advance block is shown only for VALORACION_DANOS, AMPLIACION_DANOS and
		// SEGUIMIENTO_REPARACION interventions.
		Intervencion intervencion = getVisita().getIntervencion();
		if (intervencion.getTipo() == TipoIntervencion.VALORACION_DANOS ||
				intervencion.getTipo() == TipoIntervencion.AMPLIACION_DANOS ||
				intervencion.getTipo() == TipoIntervencion.SEGUIMIENTO_REPARACION) {
			bloqueAvanceDanos.setVisibility(View.VISIBLE);
		} else {
			bloqueAvanceDanos.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean gardarFormulario() throws ValidacionException {
		Visita visita = getVisita();
		visita.setEstado((Visita.Estado) FormularioHelper.leerSpinner(comboEstado));

		// Only hour and minute come from the spinner; the day, seconds and milliseconds are those
		// of the moment of saving. For example, 10:30 picked then saved the next day stores the
		// next day at 10:30. An empty spinner clears the completion time, including the default
		// set in loadDatos.
		Calendar horaRealizada = campoHoraRealizada.getValor();
		if(horaRealizada != null){
			Calendar fechaRealizada = Calendar.getInstance();
			fechaRealizada.set(Calendar.HOUR_OF_DAY, horaRealizada.get(Calendar.HOUR_OF_DAY));
			fechaRealizada.set(Calendar.MINUTE, horaRealizada.get(Calendar.MINUTE));
			visita.setFechaRealizada(fechaRealizada);
		}else{
			visita.setFechaRealizada(null);
		}

		visita.setKmReales(FormularioHelper.leerDecimal(visitaKmRecorridos));
		
		// A ticked box with no date clears the next visit just as an unticked box does. With a
		// date, the hour and minute from the hour spinner are written into that Calendar, and the
		// flag records whether an hour was given.
		if(marcarProxima.isChecked() && spFechaProxima.getValor() != null) {
			Calendar fechaProxima = spFechaProxima.getValor();
			if(spHoraProxima.getValor() != null) {
				Calendar horaProxima = spHoraProxima.getValor();
				fechaProxima.set(Calendar.HOUR_OF_DAY, horaProxima.get(Calendar.HOUR_OF_DAY));
				fechaProxima.set(Calendar.MINUTE, horaProxima.get(Calendar.MINUTE));
				visita.setProximaVisitaConHora(true);
			} else {
				visita.setProximaVisitaConHora(false);
			}
			visita.setProximaVisita(fechaProxima);
		} else {
			visita.setProximaVisita(null);
			visita.setProximaVisitaConHora(false);
		}

		visita.setObservaciones(FormularioHelper.leerTexto(campoObservaciones));
		visita.setMotivo(FormularioHelper.leerTexto(campoMotivo));

		// Unticking drops the whole Avance object. An existing Avance is kept and updated rather
		// than replaced.
		if (enviarAvance.isChecked()) {
			if (visita.getAvance() == null) {
				visita.setAvance(new Avance());
			}
			visita.getAvance().setImporte(FormularioHelper.leerDecimal(campoImporteAvance));
			visita.getAvance().setDescripcion(FormularioHelper.leerTexto(campoDescripcionAvance));
		} else {
			visita.setAvance(null);
		}

		// The model receives a fresh list, so later edits to mNotificaciones do not reach it until
		// the next save; the Notificacion objects themselves are shared.
		visita.setNotificaciones(new ArrayList<>(mNotificaciones));
		return true;
	}

	/**
	 * Rebuilds mNotificaciones from the model, adds one row per entry in the same order, and wires
	 * the add button to open the notification dialog.
	 */
	private void loadNotificaciones() {
		if(getVisita().getNotificaciones() != null) {
			mNotificaciones.clear();
			mNotificaciones.addAll(getVisita().getNotificaciones());
			for (Notificacion n : mNotificaciones) {
				addNotificacionRow(n);
			}
		}

		botonAddNotificacion.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				FormularioVisitaNotificacionFragment dialog = FormularioVisitaNotificacionFragment.newInstance();
				// The dialog needs this reference before show; without it the dialog closes
				// itself.
				dialog.setmFormularioVisita(FormularioVisita.this);
				dialog.show(FormularioVisita.this.getFragmentManager(), "dialog");
			}
		});
	}

	/**
	 * Inflates one table row for a notification. Rows whose notification has no id get only a
	 * delete button; rows with an id get only a reply button.
	 */
	private void addNotificacionRow(final Notificacion n) {
		final View notificacionView = LayoutInflater.from(getActivity()).inflate(R.layout.formulario_visita_notificacion, null);
		TextView fecha = notificacionView.findViewById(R.id.notificacion_fecha);
		TextView motivo = notificacionView.findViewById(R.id.notificacion_motivo);
		TextView observaciones = notificacionView.findViewById(R.id.notificacion_observaciones);
		final TextView respuesta = notificacionView.findViewById(R.id.notificacion_respuesta);
		ImageButton reply = notificacionView.findViewById(R.id.notificacion_responder);
		ImageButton eliminar = notificacionView.findViewById(R.id.notificacion_eliminar);
		fecha.setText(FormularioHelper.formatDate(n.getFechaSolicitud()));
		motivo.setText(n.getMotivo());
		if(!StringUtils.isBlank(n.getObservaciones())) {
			observaciones.setText(n.getObservaciones());
		}else{
			observaciones.setVisibility(View.GONE);
		}
		respuesta.setText(n.getRespuesta());
		reply.setVisibility(n.getId()!=null ? View.VISIBLE : View.GONE);
		eliminar.setVisibility(n.getId() == null ? View.VISIBLE : View.GONE);
		if(n.getId() == null) {  // sólo se puede añadir, no se modifica
			eliminar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The - 1 assumes one child precedes the rows in the table. For example, the
					// first row at child 1 maps to list index 0. It must be read before removeView
					// shifts the children.
					int index = tablaNotificaciones.indexOfChild(notificacionView) - 1;
					tablaNotificaciones.removeView(notificacionView);
					mNotificaciones.remove(index);
				}
			});
		} else {
			// Replying writes straight onto the shared Notificacion, so the answer reaches the
			// model even before gardarFormulario. Empty input stores an empty string; Cancel
			// leaves the answer unchanged.
			reply.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final EditText input = new EditText(getActivity());
					new AlertDialog.Builder(getActivity())
							.setTitle("Responder notificación")
							.setMessage("Indicar respuesta a la notificación")
							.setView(input)
							.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									n.setRespuesta(input.getText().toString());
									respuesta.setText(input.getText());
								}
							})
							.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// Do nothing.
								}
							}).show();
				}
			});
		}
		tablaNotificaciones.addView(notificacionView);
	}

	/**
	 * Called by the notification dialog's OK button. Each new notification is appended to the list
	 * and to the table in the same order, which keeps the index mapping used by delete.
	 */
	public void callBackNotificaciones(List<Notificacion> notificaciones) {
		for(Notificacion n : notificaciones) {
			mNotificaciones.add(n);
			addNotificacionRow(n);
		}
	}

	/**
	 * Chooses the valuation total by branch: for AUTOS interventions the automotive valuation's
	 * total with taxes, otherwise the general valuation's total. Returns null when the chosen
	 * valuation is missing.
	 */
	private BigDecimal recuperarImporteAvance(){
		BigDecimal importe;
		if(getVisita().getIntervencion().getRamoObjeto() == Expediente.Ramo.AUTOS){
			if(getVisita().getIntervencion().getValoracionAutos() != null){
				importe = getVisita().getIntervencion().getValoracionAutos().getTotalImpuestos();
			}else{
				importe = null;
			}
		} else {
			if(getVisita().getIntervencion().getValoracionDiversos() != null){
				importe = getVisita().getIntervencion().getValoracionDiversos().getTotalValoracion();
			}else{
				importe = null;
			}
		}
		// compareTo ignores scale, so a zero of any scale, such as 0 or 0.00, becomes null here.
		if(importe != null && importe.compareTo(BigDecimal.ZERO) == 0) {
			importe = null;
		}
		return importe;
	}
}
