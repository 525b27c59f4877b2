/*
 * Shows and edits the repair follow-up record attached to the current visit's intervention, and
 * lets the user queue a notification describing the vehicle's state. onViewCreated calls
 * loadDatos, which fills the widgets from the SeguimientoReparacion (or from defaults when there
 * is none) and wires the notify button. gardarFormulario later copies the widgets back into that
 * record, creating it first if the intervention has none. The vehicle-phase boxes and the
 * pending-condition table are shown and filled only for the AUTOS ramo, and only when a record
 * already exists.
 */
package es.selrador.gabi.layout.expedientes.autos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.Toast;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente.Ramo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Notificacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.SeguimientoReparacion;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.SeguimientoReparacion.EstadoVehiculo;
import es.selrador.gabi.R;
import es.selrador.gabi.layout.expedientes.FormularioFragment;
import es.selrador.gabi.layout.expedientes.FormularioHelper;
import es.selrador.gabi.util.exception.ValidacionException;
import es.selrador.gabi.util.picker.FechaSpinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import roboguice.inject.InjectView;

public class FormularioAutosSeguimiento extends FormularioFragment {
	/**
	 * Android rebuilds fragments through a public no-argument constructor, so this must stay even
	 * though newInstance also exists.
	 */
	public FormularioAutosSeguimiento() {
		super();
	}
	
	/**
	 * Holds SeguimientoReparacion.Estado values, so gardarFormulario can cast the selected item
	 * back to that enum.
	 */
	@InjectView(R.id.estadoReparacion) private Spinner estadoReparacionCampo;
	@InjectView(R.id.tiempoReparacion) private EditText tempoReparacionCampo;
	/**
	 * Holds SeguimientoReparacion.TipoTiempo values; the unit for the number typed in
	 * tempoReparacionCampo.
	 */
	@InjectView(R.id.tipoTiempoReparacion) private Spinner tipoTempoReparacionCampo;
	@InjectView(R.id.fechaInicio) private FechaSpinner fechaInicioCampo;
	@InjectView(R.id.fechaFin) private FechaSpinner fechaFinCampo;
	@InjectView(R.id.observacionesSeguimiento) private EditText observacionsSeguimento;
    /**
     * Container of the six vehicle-phase check boxes below, hidden when the intervention is not
     * AUTOS.
     */
    @InjectView(R.id.bloqueAutos) private View bloqueFaseAutos;
    @InjectView(R.id.desmontaxe) private CheckBox campoDesmontaxe;
    @InjectView(R.id.bancada) private CheckBox campoBancada;
    @InjectView(R.id.sustChapa) private CheckBox campoSustChapa;
    @InjectView(R.id.aparejado) private CheckBox campoAparejado;
    @InjectView(R.id.sustElectricidad) private CheckBox campoSustElectricidad;
    @InjectView(R.id.sustMecanica) private CheckBox campoSustMecanica;
    /**
     * Pending-condition boxes; they are read and written only when the ramo is AUTOS.
     */
    @InjectView(R.id.pendenteDesmontar) private CheckBox pendenteDesmontarCampo;
    @InjectView(R.id.pendenteAlbarans) private CheckBox pendenteAlbaransCampo;
    @InjectView(R.id.pendentePezas) private CheckBox pendentePezasCampo;
    @InjectView(R.id.pendenteLuna) private CheckBox pendenteLunaCampo;
    @InjectView(R.id.sobrecargaTaller) private CheckBox sobrecargaTallerCampo;
    @InjectView(R.id.pendenteTerminado) private CheckBox pendenteTerminado;
    @InjectView(R.id.retiradoSenReparar) private CheckBox retiradoSenRepararCampo;
    @InjectView(R.id.pendenteCompromiso) private CheckBox pendenteCompromisoCampo;
    @InjectView(R.id.pendenteAutorizacion) private CheckBox pendenteAutorizacionCampo;
    /**
     * Table holding the pending-condition boxes; its visibility follows the same AUTOS test as
     * bloqueFaseAutos.
     */
    @InjectView(R.id.condicionantesAutos) private TableLayout condicionantesAutos;
	@InjectView(R.id.buttonNotificar) private Button buttonNotificar;
	
	/**
	 * No arguments are put in a Bundle; the fragment gets its data from getVisita() when the view
	 * is built.
	 */
	public static FormularioAutosSeguimiento newInstance() {
		FormularioAutosSeguimiento fragment = new FormularioAutosSeguimiento();
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.formulario_autos_seguimiento, container, false);
	}
	
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	// The superclass runs first so the injected view fields are set before loadDatos touches
    	// them.
    	super.onViewCreated(view, savedInstanceState);
    	loadDatos();
    }
	
	/**
	 * Reads the record from the visit's intervention; visita is final because the click listener
	 * below captures it.
	 */
	private void loadDatos() {
		final Visita visita = getVisita();
		SeguimientoReparacion seguimientoReparacion = visita.getIntervencion().getSeguimientoReparacion();
		
		// With no record the spinners start on NO_INICIADA and DIAS; the false argument is passed
		// through to FormularioHelper unchanged.
		FormularioHelper.cubrirSpinner(estadoReparacionCampo, SeguimientoReparacion.Estado.values(), false, seguimientoReparacion != null ? seguimientoReparacion.getEstado() : SeguimientoReparacion.Estado.NO_INICIADA);
		FormularioHelper.cubrirSpinner(tipoTempoReparacionCampo, SeguimientoReparacion.TipoTiempo.values(), false, seguimientoReparacion != null ? seguimientoReparacion.getTipoTiempoEstimado() : SeguimientoReparacion.TipoTiempo.DIAS);
		// Without a record, dates, time, notes and check boxes keep their layout defaults, and
		// neither block's visibility is changed here.
		if (seguimientoReparacion != null) {
			fechaInicioCampo.setValor(seguimientoReparacion.getFechaInicioReparacion());
			fechaFinCampo.setValor(seguimientoReparacion.getFechaFinReparacion());
			FormularioHelper.cubrirDecimal(tempoReparacionCampo, seguimientoReparacion.getTiempoEstimadoReparacion());
			observacionsSeguimento.setText(seguimientoReparacion.getObservaciones());
			if (visita.getIntervencion().getRamoObjeto() == Ramo.AUTOS) {
				Set<EstadoVehiculo> estadosVehiculo;
				// A null list is treated as no phases; the copy into a set only serves the
				// contains checks below.
				if (seguimientoReparacion.getEstadosVehiculo() != null) {
					estadosVehiculo = new HashSet<EstadoVehiculo>(seguimientoReparacion.getEstadosVehiculo());
				} else {
					estadosVehiculo = EnumSet.noneOf(EstadoVehiculo.class);
				}
				
				// Each box maps to one EstadoVehiculo constant; gardarFormulario uses the same
				// mapping in reverse.
				campoDesmontaxe.setChecked(estadosVehiculo.contains(EstadoVehiculo._1DESMONTAJE));
				campoBancada.setChecked(estadosVehiculo.contains(EstadoVehiculo._2BANCADA));
				campoSustChapa.setChecked(estadosVehiculo.contains(EstadoVehiculo._3SUST_CHAPA));
				campoAparejado.setChecked(estadosVehiculo.contains(EstadoVehiculo._4APAREJADO));
				campoSustElectricidad.setChecked(estadosVehiculo.contains(EstadoVehiculo._5ELECTRICIDAD));
				campoSustMecanica.setChecked(estadosVehiculo.contains(EstadoVehiculo._6SUST_MECANICA));

				bloqueFaseAutos.setVisibility(View.VISIBLE);
			} else {
				bloqueFaseAutos.setVisibility(View.GONE);
			}
			
			if (visita.getIntervencion().getRamoObjeto() == Ramo.AUTOS) {
				// Pending flags are filled through FormularioHelper.cubrirCheck rather than
				// setChecked on the raw getter values.
				FormularioHelper.cubrirCheck(pendenteDesmontarCampo, seguimientoReparacion.getPendienteDesmontar());
				FormularioHelper.cubrirCheck(pendenteAlbaransCampo, seguimientoReparacion.getPendienteAlbaranes());
				FormularioHelper.cubrirCheck(pendentePezasCampo, seguimientoReparacion.getPendientePiezas());
				FormularioHelper.cubrirCheck(pendenteLunaCampo, seguimientoReparacion.getPendienteVerLuna());
				FormularioHelper.cubrirCheck(sobrecargaTallerCampo, seguimientoReparacion.getSobrecargaTaller());
				FormularioHelper.cubrirCheck(retiradoSenRepararCampo, seguimientoReparacion.getRetiradoSinReparar());
				FormularioHelper.cubrirCheck(pendenteCompromisoCampo, seguimientoReparacion.getPendienteCompromiso());
				FormularioHelper.cubrirCheck(pendenteTerminado, seguimientoReparacion.getPendienteTerminado());
				FormularioHelper.cubrirCheck(pendenteAutorizacionCampo, seguimientoReparacion.getPendienteAutorizacion());
				condicionantesAutos.setVisibility(View.VISIBLE);
			} else {
				condicionantesAutos.setVisibility(View.GONE);
			}
		}
		
		// The note is built from the boxes as they are at click time, not from the saved record,
		// so unsaved ticks are included.
		buttonNotificar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				StringBuilder stringBuilder = new StringBuilder();
				
				// Phase boxes are read whatever the ramo, while the pending boxes below are read
				// only for AUTOS. For example, with Desmontaxe and Pendiente piezas ticked on an
				// AUTOS visit, the text is two lines, each ending in a newline.
				if (campoDesmontaxe.isChecked()) {
					stringBuilder.append(getString(R.string.plinper_expedientes_visita_campo_estadoVehiculo__1DESMONTAJE_notificacion) + "\n");
				}
				if (campoBancada.isChecked()) {
					stringBuilder.append(getString(R.string.plinper_expedientes_visita_campo_estadoVehiculo__2BANCADA_notificacion) + "\n");
				}
				if (campoSustChapa.isChecked()) {
					stringBuilder.append(getString(R.string.plinper_expedientes_visita_campo_estadoVehiculo__3SUST_CHAPA_notificacion) + "\n");
				}
				if (campoAparejado.isChecked()) {
					stringBuilder.append(getString(R.string.plinper_expedientes_visita_campo_estadoVehiculo__4APAREJADO_notificacion) + "\n");
				}
				if (campoSustElectricidad.isChecked()) {
					stringBuilder.append(getString(R.string.plinper_expedientes_visita_campo_estadoVehiculo__5ELECTRICIDAD_notificacion) + "\n");
				}
				if (campoSustMecanica.isChecked()) {
					stringBuilder.append(getString(R.string.plinper_expedientes_visita_campo_estadoVehiculo__6SUST_MECANICA_notificacion) + "\n");
				}

				if (visita.getIntervencion().getRamoObjeto() == Ramo.AUTOS) {
					if (pendenteDesmontarCampo.isChecked()) {
						stringBuilder.append(getString(R.string.plinper_expedientes_visita_campo_param_pendienteDesmontar_notificacion) + "\n");
					}
					if (pendenteAlbaransCampo.isChecked()) {
						stringBuilder.append(getString(R.string.plinper_expedientes_visita_campo_param_pendienteAlbaranes_notificacion) + "\n");
					}
					if (pendentePezasCampo.isChecked()) {
						stringBuilder.append(getString(R.string.plinper_expedientes_visita_campo_param_pendientePiezas_notificacion) + "\n");
					}
					if (pendenteLunaCampo.isChecked()) {
						stringBuilder.append(getString(R.string.plinper_expedientes_visita_campo_param_pendienteVerLuna_notificacion) + "\n");
					}
					if (sobrecargaTallerCampo.isChecked()) {
						stringBuilder.append(getString(R.string.plinper_expedientes_visita_campo_param_sobrecargaTaller_notificacion) + "\n");
					}
					if (pendenteTerminado.isChecked()) {
						stringBuilder.append(getString(R.string.plinper_expedientes_visita_campo_param_pendienteTerminado_notificacion) + "\n");
					}
					if (retiradoSenRepararCampo.isChecked()) {
						stringBuilder.append(getString(R.string.plinper_expedientes_visita_campo_param_retiradoSinReparar_notificacion) + "\n");
					}
					if (pendenteCompromisoCampo.isChecked()) {
						stringBuilder.append(getString(R.string.plinper_expedientes_visita_campo_param_pendienteCompromiso_notificacion) + "\n");
					}
					if (pendenteAutorizacionCampo.isChecked()) {
						stringBuilder.append(getString(R.string.plinper_expedientes_visita_campo_param_pendienteAutorizacion_notificacion) + "\n");
					}
				}
				
				// Creates the list on first use so the add below does not hit a null list.
				if (visita.getNotificaciones() == null) {
					visita.setNotificaciones(new ArrayList<Notificacion>());
				}
				
				// Each click adds a new notification, so pressing twice queues two; the request
				// time is the device's current time.
				Notificacion notificacion = new Notificacion();
				notificacion.setIntervencion(visita.getIntervencion());
				notificacion.setVisita(visita);
				notificacion.setFechaSolicitud(Calendar.getInstance());
				// The reason is a fixed resource string; the ticked-box text goes into the
				// observations, and is empty when nothing is ticked.
				notificacion.setMotivo(getString(R.string.notificarSeguimiento_motivo));
				notificacion.setObservaciones(stringBuilder.toString());
				
				// The notification lives only in the visit's in-memory list; nothing in this
				// method persists it.
				visita.getNotificaciones().add(notificacion);

				Toast.makeText(visitasActivity, R.string.notificarSeguimiento_toast, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public boolean gardarFormulario() throws ValidacionException {
		Visita visita = getVisita();
		SeguimientoReparacion seguimientoReparacion = visita.getIntervencion().getSeguimientoReparacion();
		// A missing record is created and attached to the intervention so the values below are
		// kept.
		if (seguimientoReparacion == null) {
			seguimientoReparacion = new SeguimientoReparacion();
			visita.getIntervencion().setSeguimientoReparacion(seguimientoReparacion);
		}

		// The casts hold because loadDatos filled both spinners with values() of these enums.
		seguimientoReparacion.setEstado((SeguimientoReparacion.Estado) estadoReparacionCampo.getSelectedItem());
		seguimientoReparacion.setFechaInicioReparacion(fechaInicioCampo.getValor());
		seguimientoReparacion.setFechaFinReparacion(fechaFinCampo.getValor());
		seguimientoReparacion.setTiempoEstimadoReparacion(FormularioHelper.leerDecimal(tempoReparacionCampo));
		seguimientoReparacion.setTipoTiempoEstimado((SeguimientoReparacion.TipoTiempo) tipoTempoReparacionCampo.getSelectedItem());
		seguimientoReparacion.setObservaciones(observacionsSeguimento.getText().toString());
		// EnumSet iterates in declaration order, so the stored list is always ordered _1 to _6
		// whatever order the boxes were ticked in; ticking Aparejado then Bancada saves
		// [_2BANCADA, _4APAREJADO].
		EnumSet<EstadoVehiculo> estadosVehiculo = EnumSet.noneOf(EstadoVehiculo.class);
		if (campoDesmontaxe.isChecked()) estadosVehiculo.add(EstadoVehiculo._1DESMONTAJE);
		if (campoBancada.isChecked()) estadosVehiculo.add(EstadoVehiculo._2BANCADA);
		if (campoSustChapa.isChecked()) estadosVehiculo.add(EstadoVehiculo._3SUST_CHAPA);
		if (campoAparejado.isChecked()) estadosVehiculo.add(EstadoVehiculo._4APAREJADO);
		if (campoSustElectricidad.isChecked()) estadosVehiculo.add(EstadoVehiculo._5ELECTRICIDAD);
		if (campoSustMecanica.isChecked()) estadosVehiculo.add(EstadoVehiculo._6SUST_MECANICA);
		// Both branches store a non-null list, so a record saved here never has a null phase list.
		if (!estadosVehiculo.isEmpty()) {
			seguimientoReparacion.setEstadosVehiculo(new ArrayList<EstadoVehiculo>(estadosVehiculo));
		} else {
			seguimientoReparacion.setEstadosVehiculo(new ArrayList<SeguimientoReparacion.EstadoVehiculo>());
		}
		// For other ramos the pending flags in the record are left as they were, since those boxes
		// were never shown or filled.
		if (visita.getIntervencion().getRamoObjeto() == Ramo.AUTOS) {
			seguimientoReparacion.setPendienteDesmontar(pendenteDesmontarCampo.isChecked());
			seguimientoReparacion.setPendienteAlbaranes(pendenteAlbaransCampo.isChecked());
			seguimientoReparacion.setPendientePiezas(pendentePezasCampo.isChecked());
			seguimientoReparacion.setPendienteVerLuna(pendenteLunaCampo.isChecked());
			seguimientoReparacion.setSobrecargaTaller(sobrecargaTallerCampo.isChecked());
			seguimientoReparacion.setPendienteTerminado(pendenteTerminado.isChecked());
			seguimientoReparacion.setRetiradoSinReparar(retiradoSenRepararCampo.isChecked());
			seguimientoReparacion.setPendienteCompromiso(pendenteCompromisoCampo.isChecked());
			seguimientoReparacion.setPendienteAutorizacion(pendenteAutorizacionCampo.isChecked());
		}

		return true;
	}
}
