/*
 * Binds the risk-description form of a "diversos" valuation to the visit's model. loadDatos runs
 * once the view exists: it fetches the ValoracionDiversos from the visit's intervention, creates
 * any missing part (description, state, robbery and fire protections) and fills every widget from
 * those objects. gardarFormulario reads the widgets back into the same objects. Three checkboxes
 * each gate a block: their state goes to mostrarBloque on load and on every toggle, and on save an
 * unchecked block's object is cleared instead of read. Leaving any surface or price field
 * recomputes the pre value of the first CONTINENTE item immediately, before any save.
 */
package es.selrador.gabi.layout.expedientes.diversos;

import static es.selrador.gabi.layout.expedientes.FormularioHelper.cubrirCheck;
import static es.selrador.gabi.layout.expedientes.FormularioHelper.cubrirDecimal;
import static es.selrador.gabi.layout.expedientes.FormularioHelper.cubrirDecimalExtendido;
import static es.selrador.gabi.layout.expedientes.FormularioHelper.cubrirEntero;
import static es.selrador.gabi.layout.expedientes.FormularioHelper.cubrirSpinner;
import static es.selrador.gabi.layout.expedientes.FormularioHelper.cubrirSpinnerBooleano;
import static es.selrador.gabi.layout.expedientes.FormularioHelper.cubrirTexto;
import static es.selrador.gabi.layout.expedientes.FormularioHelper.leerDecimal;
import static es.selrador.gabi.layout.expedientes.FormularioHelper.leerDecimalExtendido;
import static es.selrador.gabi.layout.expedientes.FormularioHelper.leerEntero;
import static es.selrador.gabi.layout.expedientes.FormularioHelper.leerSpinner;
import static es.selrador.gabi.layout.expedientes.FormularioHelper.leerSpinnerBooleano;
import static es.selrador.gabi.layout.expedientes.FormularioHelper.leerTexto;
import static es.selrador.gabi.layout.expedientes.FormularioHelper.mostrarBloque;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import es.selrador.fcpw.plinper.model.comunicaciones.ProtocoloComunicacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Bien;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Bien.TipoBien;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DescripcionRiesgoDiversos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DescripcionRiesgoDiversos.RegimenPropiedad;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DescripcionRiesgoDiversos.RolRiesgo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DescripcionRiesgoDiversos.UbicacionRiesgo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DescripcionRiesgoDiversos.UsoRiesgo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoRiesgo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ProteccionesIncendio;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ProteccionesRobo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ProteccionesRobo.Alarma;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ProteccionesRobo.CajaFuerte;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ProteccionesRobo.Cierres;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ProteccionesRobo.Cristales;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ProteccionesRobo.Perimetro;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ProteccionesRobo.PesoCaja;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ProteccionesRobo.Protecciones;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ProteccionesRobo.Puertas;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ProteccionesRobo.Rejas;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Riesgo.TipoConstruccion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper.TipoSugerencia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.CalculoHelper;
import es.selrador.gabi.R;
import es.selrador.gabi.layout.expedientes.FormularioFragment;

import java.math.BigDecimal;
import java.util.List;

import roboguice.inject.InjectView;

public class FormularioDiversosRiesgo extends FormularioFragment {

	//-- Atributos para preencher o formulario

	@InjectView(R.id.situacionRiesgo)
	private EditText campoSituacionRiesgo;
	@InjectView(R.id.tipoRisco)
	private Spinner campoTipoRisco;
	/**
	 * Filled from RegimenPropiedad values; the cast in gardarFormulario assumes that spinner still
	 * holds that enum.
	 */
	@InjectView(R.id.reximePropiedade)
	private Spinner campoReximePropiedade;
	/**
	 * Its option list depends on the intervention's communication protocol, through
	 * filtrarUbicaciones.
	 */
	@InjectView(R.id.ubicacionRiesgo)
	private Spinner campoUbicacionRiesco;
	/**
	 * Filled and read as an integer through cubrirEntero and leerEntero.
	 */
	@InjectView(R.id.anoConstruccion)
	private EditText campoAnoConstruccion;
	/**
	 * Uses the extended decimal helpers, unlike the surface and price fields, which use the plain
	 * ones.
	 */
	@InjectView(R.id.coefParticipacion)
	private EditText campoCoeficienteParticipacion;
	@InjectView(R.id.uso)
	private Spinner campoUso;
	@InjectView(R.id.propietario)
	private Spinner campoPropietario;
	@InjectView(R.id.ocupante)
	private Spinner campoOcupante;
	@InjectView(R.id.actividad)
	private EditText campoActividad;
	/**
	 * This field and the next three are the inputs of the continente preexistence; each one gets
	 * the same focus listener in loadDatos.
	 */
	@InjectView(R.id.superficiePrincipal)
	private EditText campoSuperficiePrincipal;
	@InjectView(R.id.superficieAnexos)
	private EditText campoSuperficieAnexo;
	@InjectView(R.id.prezoPrincipal)
	private EditText campoPrezoPrincipal;
	@InjectView(R.id.prezoAnexos)
	private EditText campoPrezoAnexo;
	@InjectView(R.id.otrosRiesgos)
	private EditText campoOtrosRiesgos;
	@InjectView(R.id.otrosSiniestros)
	private EditText campoOtrosSiniestros;
	@InjectView(R.id.agravaciones)
	private EditText campoAgravaciones;
	@InjectView(R.id.observaciones)
	private EditText campoObservaciones;

	/* ~~ Estado riesgo ~~ */

	@InjectView(R.id.cubrirBloqueEstado)
	private CheckBox cbCubrirBloqueEstado;
	/**
	 * Group handed to mostrarBloque along with the checkbox state; its widgets are read on save
	 * only while cbCubrirBloqueEstado is checked.
	 */
	@InjectView(R.id.bloqueEstado)
	private ViewGroup lyBloqueEstado;
	@InjectView(R.id.tuberias)
	private Spinner campoTuberias;
	@InjectView(R.id.tuberiasPrivadas)
	private Spinner campoTuberiasPrivadas;
	@InjectView(R.id.filtracionesAtascos)
	private Spinner campoFiltracionsAtascos;
	@InjectView(R.id.instalacionElectricaEstado)
	private Spinner campoInstalacionEstado;
	/**
	 * A plain checkbox, so on save it always yields true or false, never an unset value, while the
	 * block is checked.
	 */
	@InjectView(R.id.cumpleNormativa)
	private CheckBox campoCumpleNormativa;
	@InjectView(R.id.cubertasTerrazas)
	private Spinner campoCubertasTerrazas;
	/**
	 * Boolean spinner, filled and read with the Booleano helpers rather than through an enum cast.
	 */
	@InjectView(R.id.coincideDeclaradoEstado)
	private Spinner campoCoincideDeclaradoEstado;
	@InjectView(R.id.sugerenciaEstado)
	private Spinner campoSugerenciaEstado;
	@InjectView(R.id.motivoRevisionEstado)
	private EditText campoMotivoRevisionEstado;

	/* ~~ Protecciones Robo ~~ */

	@InjectView(R.id.cubrirBloqueRobo)
	private CheckBox cbCubrirBloqueRobo;
	/**
	 * Group gated by cbCubrirBloqueRobo, like the state block.
	 */
	@InjectView(R.id.bloqueRobo)
	private ViewGroup lyBloqueRobo;
	@InjectView(R.id.proteccionValla)
	private Spinner campoValla;
	@InjectView(R.id.proteccionMuro)
	private Spinner campoMuro;
	@InjectView(R.id.proteccionPortasAcceso)
	private Spinner campoPortasAcceso;
	@InjectView(R.id.proteccionAcceso)
	private Spinner campoProteccionAcceso;
	@InjectView(R.id.proteccionPeches)
	private Spinner campoPeches;
	@InjectView(R.id.proteccionCristales)
	private Spinner campoCristales;
	@InjectView(R.id.proteccionReixas)
	private Spinner campoReixas;
	@InjectView(R.id.proteccionAlarma)
	private Spinner campoAlarma;
	/**
	 * Vigilance and closed circuit are checkboxes, unlike the other robbery items, which are enum
	 * spinners.
	 */
	@InjectView(R.id.proteccionVixilancia)
	private CheckBox campoVixilancia;
	@InjectView(R.id.proteccionCircuitoPechado)
	private CheckBox campoCircuitoPechado;
	@InjectView(R.id.proteccionCaixaForte)
	private Spinner campoCaixaForte;
	@InjectView(R.id.proteccionPesoCaixa)
	private Spinner campoPesoCaixaForte;
	@InjectView(R.id.coincideDeclaradoRobo)
	private Spinner campoCoincideDeclaradoRobo;
	@InjectView(R.id.sugerenciaRobo)
	private Spinner campoSugerenciaRobo;
	@InjectView(R.id.motivoRevisionRobo)
	private EditText campoMotivoRevisionRobo;

	/* ~~ Protecciones Incendio ~~ */

	@InjectView(R.id.cubrirBloqueIncencio)
	private CheckBox cbCubrirBloqueIncendio;
	/**
	 * Group gated by cbCubrirBloqueIncendio.
	 */
	@InjectView(R.id.bloqueIncendio)
	private ViewGroup lyBloqueIncendio;
	@InjectView(R.id.proteccionBIE)
	private CheckBox campoBIE;
	@InjectView(R.id.proteccionExtintores)
	private CheckBox campoExtintores;
	@InjectView(R.id.proteccionHidrantes)
	private CheckBox campoHidrantes;
	@InjectView(R.id.proteccionRociadores)
	private CheckBox campoRociadores;
	/**
	 * The firefighter distance is stored as free text, not as a number.
	 */
	@InjectView(R.id.proteccionBomberos)
	private EditText campoDistanciaBombeiros;
	@InjectView(R.id.coincideDeclaradoIncendio)
	private Spinner campoCoincideDeclaradoIncendio;
	@InjectView(R.id.sugerenciaIncendio)
	private Spinner campoSugerenciaIncendio;
	@InjectView(R.id.motivoRevisionIncendio)
	private EditText campoMotivoRevisionIncendio;

	/**
	 * Factory that puts the visit id into the arguments bundle under "BUNDLE_VISITA_ID". Android
	 * keeps fragment arguments when it re-creates a fragment, so the id survives configuration
	 * changes.
	 */
	public static FormularioDiversosRiesgo newInstance(int visitaId) {
		FormularioDiversosRiesgo riesgo = new FormularioDiversosRiesgo();

		Bundle args = new Bundle();
		args.putInt("BUNDLE_VISITA_ID", visitaId);
		riesgo.setArguments(args);

		return riesgo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		return inflater.inflate(R.layout.formulario_diversos_riesgo, container, false);
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		// The base class handles the view first, which is where RoboGuice view injection normally
		// happens, so the @InjectView fields are set before loadDatos reads them.
		super.onViewCreated(v, savedInstanceState);

		loadDatos();
	}

	/**
	 * For CASER it returns a fresh array with only three locations, for example NUCLEO_URBANO,
	 * ZONA_RURAL and ZONA_DESPOBLADA. For any other protocol, including null, the given array
	 * comes back unchanged.
	 */
	private static UbicacionRiesgo[] filtrarUbicaciones(UbicacionRiesgo[] todos, ProtocoloComunicacion protocoloComunicacion){
		if (protocoloComunicacion != ProtocoloComunicacion.CASER){ // Fóra de CASER valen todas as ubicacións
			return todos;
		}

		return new UbicacionRiesgo[]{
			UbicacionRiesgo.NUCLEO_URBANO,
			UbicacionRiesgo.ZONA_RURAL,
			UbicacionRiesgo.ZONA_DESPOBLADA};
	}

	private void loadDatos() {
		// getVisita and getIntervencion are dereferenced with no null check here or anywhere else
		// in this class.
		ValoracionDiversos valoracion = getVisita().getIntervencion().getValoracionDiversos();

		if (valoracion == null) {
			// The new valoracion is attached to the intervention, not just kept locally.
			// gardarFormulario and actualizarPrexistenciaContinente dereference it without
			// checking for null, so they rely on this step having run.
			valoracion = new ValoracionDiversos();
			getVisita().getIntervencion().setValoracionDiversos(valoracion);
			Log.w("MODEL", "La intervencion " + getVisita().getIntervencion().getId() + " no tenía creada una valoración de diversos.");
		}

		DescripcionRiesgoDiversos descripcion = valoracion.getDescripcionRiesgo();

		if (descripcion == null) {
			// A description created here is attached to the valoracion at once, so the widgets
			// below are filled from an empty object.
			descripcion = new DescripcionRiesgoDiversos();
			valoracion.setDescripcionRiesgo(descripcion);
		}

		cubrirTexto(campoSituacionRiesgo, descripcion.getSituacion());
		// gardarFormulario casts what leerSpinner returns to the enum used here, so each spinner
		// must be filled with that enum's values or the save-time cast would fail.
		cubrirSpinner(campoTipoRisco, TipoConstruccion.values(), true, descripcion.getTipo(), "TipoConstruccion.");
		cubrirSpinner(campoReximePropiedade, RegimenPropiedad.values(), true, descripcion.getRegimenPropiedad());
		cubrirSpinner(campoUbicacionRiesco, filtrarUbicaciones(UbicacionRiesgo.values(), getVisita().getIntervencion().getProtocoloComunicacion()), true, descripcion.getUbicacion(), "UbicacionRiesgo.");
		cubrirEntero(campoAnoConstruccion, descripcion.getAnioConstruccion());
		cubrirDecimalExtendido(campoCoeficienteParticipacion, descripcion.getCoeficienteParticipacion());
		cubrirSpinner(campoUso, UsoRiesgo.values(), true, descripcion.getUso(), "UsoRiesgo.");
		// Owner and occupant share the RolRiesgo values but are stored in separate fields.
		cubrirSpinner(campoPropietario, RolRiesgo.values(), true, descripcion.getPropietario(), "RolRiesgo.");
		cubrirSpinner(campoOcupante, RolRiesgo.values(), true, descripcion.getOcupante(), "RolRiesgo.");
		cubrirTexto(campoActividad, descripcion.getActividad());
		cubrirDecimal(campoSuperficiePrincipal, descripcion.getMetrosPrincipal());
		cubrirDecimal(campoSuperficieAnexo, descripcion.getMetrosAnexos());
		cubrirDecimal(campoPrezoPrincipal, descripcion.getPrecioPrincipal());
		cubrirDecimal(campoPrezoAnexo, descripcion.getPrecioAnexos());
		cubrirTexto(campoOtrosRiesgos, descripcion.getRiesgosColindantes());
		cubrirTexto(campoOtrosSiniestros, descripcion.getOtrosSiniestros());
		cubrirTexto(campoAgravaciones, descripcion.getAgravaciones());
		cubrirTexto(campoObservaciones, descripcion.getObservaciones());

		//-- Controlamos que el foco vaia entre os campos cando pulsamos entrar.

		campoSuperficiePrincipal.setNextFocusDownId(campoSuperficieAnexo.getId());
		campoSuperficieAnexo.setNextFocusDownId(campoPrezoPrincipal.getId());
		campoPrezoPrincipal.setNextFocusDownId(campoPrezoAnexo.getId());

		//-- Ao saír dun campo que afecta á preexistencia do continente, recalcúlase --//

		OnFocusChangeListener actualizaPrexistenciaListener = new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					actualizarPrexistenciaContinente();
				}
			}
		};

		campoSuperficiePrincipal.setOnFocusChangeListener(actualizaPrexistenciaListener);
		campoSuperficieAnexo.setOnFocusChangeListener(actualizaPrexistenciaListener);
		campoPrezoPrincipal.setOnFocusChangeListener(actualizaPrexistenciaListener);
		campoPrezoAnexo.setOnFocusChangeListener(actualizaPrexistenciaListener);

		// Estado del riesgo
		EstadoRiesgo estadoRiesgo = valoracion.getEstadoRiesgo();
		// Each of the three blocks follows the same pattern: create and attach the object if it is
		// missing, then fill the gate checkbox, its group and the block's widgets.
		if (estadoRiesgo == null) {
			estadoRiesgo = new EstadoRiesgo();
			valoracion.setEstadoRiesgo(estadoRiesgo);
		}
		// The checkbox is filled before its listener is set, so filling it triggers no callback;
		// that is why mostrarBloque is called explicitly on the next line.
		cubrirCheck(cbCubrirBloqueEstado, estadoRiesgo.getCubrirBloque());
		mostrarBloque(estadoRiesgo.getCubrirBloque(), lyBloqueEstado);
		// The toggle only passes the new state to mostrarBloque. The model flag is written from
		// isChecked in gardarFormulario, not here.
		cbCubrirBloqueEstado.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mostrarBloque(isChecked, lyBloqueEstado);
			}
		});
		cubrirSpinner(campoTuberias, EstadoRiesgo.EstadoElemento.values(), true, estadoRiesgo.getTuberias());
		cubrirSpinner(campoTuberiasPrivadas, EstadoRiesgo.EstadoElemento.values(), true, estadoRiesgo.getTuberiasPrivadas());
		cubrirSpinner(campoFiltracionsAtascos, EstadoRiesgo.GravedadElemento.values(), true, estadoRiesgo.getFiltraciones());
		cubrirSpinner(campoInstalacionEstado, EstadoRiesgo.EstadoElemento.values(), true, estadoRiesgo.getEstadoInstalaciones());
		cubrirCheck(campoCumpleNormativa, estadoRiesgo.getCumpleNormativa());
		cubrirSpinner(campoCubertasTerrazas, EstadoRiesgo.EstadoElemento.values(), true, estadoRiesgo.getCubiertas());
		// Coincidence with the declaration is a boolean spinner in all three blocks.
		cubrirSpinnerBooleano(campoCoincideDeclaradoEstado, estadoRiesgo.getCoincideDeclarado());
		cubrirSpinner(campoSugerenciaEstado, TipoSugerencia.values(), true, estadoRiesgo.getSugerencia());
		cubrirTexto(campoMotivoRevisionEstado, estadoRiesgo.getMotivoParaRevision());

		// Protecciones de Robo

		ProteccionesRobo robo = valoracion.getProteccionesRobo();
		// Same create-and-attach step as for the state block, so gardarFormulario always finds a
		// robbery object.
		if (robo == null) {
			robo = new ProteccionesRobo();
			valoracion.setProteccionesRobo(robo);
		}
		cubrirCheck(cbCubrirBloqueRobo, robo.getCubrirBloque());
		mostrarBloque(robo.getCubrirBloque(), lyBloqueRobo);
		cbCubrirBloqueRobo.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mostrarBloque(isChecked, lyBloqueRobo);
			}
		});
		cubrirSpinner(campoValla, Perimetro.values(), true, robo.getValla());
		cubrirSpinner(campoMuro, Perimetro.values(), true, robo.getMuro());
		cubrirSpinner(campoPortasAcceso, Puertas.values(), true, robo.getPuertasAcceso());
		cubrirSpinner(campoProteccionAcceso, Protecciones.values(), true, robo.getProteccionesAcceso());
		cubrirSpinner(campoPeches, Cierres.values(), true, robo.getCierres());
		cubrirSpinner(campoCristales, Cristales.values(), true, robo.getCristales());
		cubrirSpinner(campoReixas, Rejas.values(), true, robo.getRejas());
		cubrirSpinner(campoAlarma, Alarma.values(), true, robo.getAlarma());
		cubrirCheck(campoVixilancia, robo.getVigilancia());
		cubrirCheck(campoCircuitoPechado, robo.getCircuitoCerrado());
		cubrirSpinner(campoCaixaForte, CajaFuerte.values(), true, robo.getCajaFuerte());
		// Safe type and safe weight are separate spinners, filled from CajaFuerte and PesoCaja
		// respectively.
		cubrirSpinner(campoPesoCaixaForte, PesoCaja.values(), true, robo.getPesoCaja());
		cubrirSpinnerBooleano(campoCoincideDeclaradoRobo, robo.getCoincideDeclarado());
		cubrirSpinner(campoSugerenciaRobo, TipoSugerencia.values(), true, robo.getSugerencia());
		cubrirTexto(campoMotivoRevisionRobo, robo.getMotivoParaRevision());

		// Protecciones contra incendio

		ProteccionesIncendio incendio = valoracion.getProteccionesIncendio();
		// Same create-and-attach step for the fire protections object.
		if (incendio == null) {
			incendio = new ProteccionesIncendio();
			valoracion.setProteccionesIncendio(incendio);
		}
		cubrirCheck(cbCubrirBloqueIncendio, incendio.getCubrirBloque());
		mostrarBloque(incendio.getCubrirBloque(), lyBloqueIncendio);
		cbCubrirBloqueIncendio.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mostrarBloque(isChecked, lyBloqueIncendio);
			}
		});
		cubrirCheck(campoBIE, incendio.getBie());
		cubrirCheck(campoExtintores, incendio.getExtintores());
		cubrirCheck(campoHidrantes, incendio.getHidrantes());
		cubrirCheck(campoRociadores, incendio.getRociadores());
		cubrirTexto(campoDistanciaBombeiros, incendio.getDistanciaBomberos());
		cubrirSpinnerBooleano(campoCoincideDeclaradoIncendio, incendio.getCoincideDeclarado());
		cubrirSpinner(campoSugerenciaIncendio, TipoSugerencia.values(), true, incendio.getSugerencia());
		cubrirTexto(campoMotivoRevisionIncendio, incendio.getMotivoParaRevision());
	}

	@SuppressWarnings("boxing")
	protected void actualizarPrexistenciaContinente() {

		List<Bien> bienes = getVisita().getIntervencion().getValoracionDiversos().getBienes();

		Bien continente = null;
		if (bienes != null) {
			for (Bien bien : bienes) {
				if (TipoBien.CONTINENTE == bien.getTipo()) {
					continente = bien;
					break;
				}
			}
		}

		if (continente != null) {
			// Each read passes through CalculoHelper.defaultZero before any arithmetic. The values
			// come from the widgets, not the model, since the description is only updated in
			// gardarFormulario.
			BigDecimal metrosPrincipal = CalculoHelper.defaultZero(leerDecimal(campoSuperficiePrincipal));
			BigDecimal metrosAnexos = CalculoHelper.defaultZero(leerDecimal(campoSuperficieAnexo));
			BigDecimal precioPrincipal = CalculoHelper.defaultZero(leerDecimal(campoPrezoPrincipal));
			BigDecimal precioAnexos = CalculoHelper.defaultZero(leerDecimal(campoPrezoAnexo));

			// Preexistence is main surface times main price plus annex surface times annex price.
			// Example: 100 m² at 1200 and 20 m² at 300 give 120000 + 6000 = 126000.
			BigDecimal preexistencia = metrosPrincipal.multiply(precioPrincipal).add(metrosAnexos.multiply(precioAnexos));

			// Written straight into the model item as the user leaves the field, independently of
			// whether the form is later saved.
			continente.setPre(preexistencia);

			// Shown every time a continente exists, even when the result equals the previous
			// value.
			Toast.makeText(getActivity(), "Se ha actualizado la preexistencia del Continente", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	@SuppressWarnings("boxing")
	public boolean gardarFormulario() {

		// No null check here; the valoracion is expected to exist because loadDatos created it if
		// it was missing.
		ValoracionDiversos valoracion = getVisita().getIntervencion().getValoracionDiversos();

		DescripcionRiesgoDiversos descripcion = valoracion.getDescripcionRiesgo();
		// Guards against the description having been removed from the model since loadDatos ran.
		if (descripcion == null) {
			descripcion = new DescripcionRiesgoDiversos();
			valoracion.setDescripcionRiesgo(descripcion);
		}
		// Every description field is overwritten from its widget on each save, with no comparison
		// against the stored value.
		descripcion.setSituacion(leerTexto(campoSituacionRiesgo));
		descripcion.setTipo((TipoConstruccion) leerSpinner(campoTipoRisco));
		descripcion.setRegimenPropiedad((RegimenPropiedad) leerSpinner(campoReximePropiedade));
		descripcion.setUbicacion((UbicacionRiesgo) leerSpinner(campoUbicacionRiesco));
		descripcion.setAnioConstruccion(leerEntero(campoAnoConstruccion));
		descripcion.setCoeficienteParticipacion(leerDecimalExtendido(campoCoeficienteParticipacion));
		descripcion.setUso((UsoRiesgo) leerSpinner(campoUso));
		descripcion.setPropietario((RolRiesgo) leerSpinner(campoPropietario));
		descripcion.setOcupante((RolRiesgo) leerSpinner(campoOcupante));
		descripcion.setActividad(leerTexto(campoActividad));
		descripcion.setMetrosPrincipal(leerDecimal(campoSuperficiePrincipal));
		descripcion.setMetrosAnexos(leerDecimal(campoSuperficieAnexo));
		descripcion.setPrecioPrincipal(leerDecimal(campoPrezoPrincipal));
		descripcion.setPrecioAnexos(leerDecimal(campoPrezoAnexo));
		descripcion.setRiesgosColindantes(leerTexto(campoOtrosRiesgos));
		descripcion.setOtrosSiniestros(leerTexto(campoOtrosSiniestros));
		descripcion.setAgravaciones(leerTexto(campoAgravaciones));
		descripcion.setObservaciones(leerTexto(campoObservaciones));

		// Estado del riesgo
		EstadoRiesgo estadoRiesgo = valoracion.getEstadoRiesgo();
		if (estadoRiesgo == null) {
			estadoRiesgo = new EstadoRiesgo();
			valoracion.setEstadoRiesgo(estadoRiesgo);
		}
		// The flag is stored first and then read back to choose the branch, so the model flag and
		// the branch always agree.
		estadoRiesgo.setCubrirBloque(cbCubrirBloqueEstado.isChecked());

		// Only with the block checked are its widgets copied into the model; a block hidden by an
		// unchecked gate is never read.
		if (estadoRiesgo.getCubrirBloque()) {
			estadoRiesgo.setTuberias((EstadoRiesgo.EstadoElemento) leerSpinner(campoTuberias));
			estadoRiesgo.setTuberiasPrivadas((EstadoRiesgo.EstadoElemento) leerSpinner(campoTuberiasPrivadas));
			estadoRiesgo.setFiltraciones((EstadoRiesgo.GravedadElemento) leerSpinner(campoFiltracionsAtascos));
			estadoRiesgo.setEstadoInstalaciones((EstadoRiesgo.EstadoElemento) leerSpinner(campoInstalacionEstado));
			estadoRiesgo.setCumpleNormativa(campoCumpleNormativa.isChecked());
			estadoRiesgo.setCubiertas((EstadoRiesgo.EstadoElemento) leerSpinner(campoCubertasTerrazas));
			estadoRiesgo.setCoincideDeclarado(leerSpinnerBooleano(campoCoincideDeclaradoEstado));
			estadoRiesgo.setSugerencia((TipoSugerencia) leerSpinner(campoSugerenciaEstado));
			estadoRiesgo.setMotivoParaRevision(leerTexto(campoMotivoRevisionEstado));
		} else {
			// With the block unchecked, the state object's clear() is called instead of reading
			// the widgets.
			estadoRiesgo.clear();
		}

		// Protecciones de robo
		ProteccionesRobo robo = valoracion.getProteccionesRobo();
		// Same fallback creation as for the state block, since loadDatos may not have run on this
		// exact model.
		if (robo == null) {
			robo = new ProteccionesRobo();
			valoracion.setProteccionesRobo(robo);
		}
		robo.setCubrirBloque(cbCubrirBloqueRobo.isChecked());

		// Robbery fields follow the same gate: copy all widgets when checked, call clear()
		// otherwise.
		if (robo.getCubrirBloque()) {
			robo.setValla((Perimetro) leerSpinner(campoValla));
			robo.setMuro((Perimetro) leerSpinner(campoMuro));
			robo.setPuertasAcceso((Puertas) leerSpinner(campoPortasAcceso));
			robo.setProteccionesAcceso((Protecciones) leerSpinner(campoProteccionAcceso));
			robo.setCierres((Cierres) leerSpinner(campoPeches));
			robo.setCristales((Cristales) leerSpinner(campoCristales));
			robo.setRejas((Rejas) leerSpinner(campoReixas));
			robo.setAlarma((Alarma) leerSpinner(campoAlarma));
			robo.setVigilancia(campoVixilancia.isChecked());
			robo.setCircuitoCerrado(campoCircuitoPechado.isChecked());
			robo.setCajaFuerte((CajaFuerte) leerSpinner(campoCaixaForte));
			robo.setPesoCaja((PesoCaja) leerSpinner(campoPesoCaixaForte));
			robo.setCoincideDeclarado(leerSpinnerBooleano(campoCoincideDeclaradoRobo));
			robo.setSugerencia((TipoSugerencia) leerSpinner(campoSugerenciaRobo));
			robo.setMotivoParaRevision(leerTexto(campoMotivoRevisionRobo));
		} else {
			robo.clear();
		}

		// Protecciones contra incendio
		ProteccionesIncendio incendio = valoracion.getProteccionesIncendio();
		if (incendio == null) {
			incendio = new ProteccionesIncendio();
			valoracion.setProteccionesIncendio(incendio);
		}
		incendio.setCubrirBloque(cbCubrirBloqueIncendio.isChecked());

		// Fire protection fields are copied only while their gate checkbox is checked.
		if (incendio.getCubrirBloque()) {
			incendio.setBie(campoBIE.isChecked());
			incendio.setExtintores(campoExtintores.isChecked());
			incendio.setHidrantes(campoHidrantes.isChecked());
			incendio.setRociadores(campoRociadores.isChecked());
			incendio.setDistanciaBomberos(leerTexto(campoDistanciaBombeiros));
			incendio.setCoincideDeclarado(leerSpinnerBooleano(campoCoincideDeclaradoIncendio));
			incendio.setSugerencia((TipoSugerencia) leerSpinner(campoSugerenciaIncendio));
			incendio.setMotivoParaRevision(leerTexto(campoMotivoRevisionIncendio));
		} else {
			incendio.clear();
		}

		// Returns true on every path; no field is validated before it is stored.
		return true;
	}
}
