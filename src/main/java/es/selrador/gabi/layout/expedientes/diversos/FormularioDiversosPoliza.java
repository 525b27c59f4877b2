/*
 * An Android form fragment that edits the policy part of a valuation: whether underinsurance
 * applies, the rows of insured goods, the affected sub-guarantees and the rows of limits.
 * loadDatos reads the ValoracionDiversos of the visit's intervention and builds one FilaBien row
 * per good and one FilaLimite row per limit, wiring listeners as it goes. Editing a good's
 * preexistence or depreciation recomputes its real value and then every limit row. Renaming or
 * deleting goods, or changing the guarantee selection, rebuilds the spinners of every limit row.
 * The shared state is bienesCubiertos, filasLimites, the two spinner lists and
 * garantiasSeleccionadas. gardarFormulario writes all of it back to the model and validates it.
 */
package es.selrador.gabi.layout.expedientes.diversos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import es.selrador.fcpw.plinper.model.comunicaciones.ProtocoloComunicacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Bien;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoDiversos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoImplicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Limite;
import es.selrador.fcpw.plinper.model.expedientes.expediente.SubGarantia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoAseguramiento;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.CalculoHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.ValoracionDiversosHelper;
import es.selrador.fcpw.plinper.util.StringUtils;
import es.selrador.gabi.R;
import es.selrador.gabi.layout.common.manager.DialogManager;
import es.selrador.gabi.layout.expedientes.FormularioFragment;
import es.selrador.gabi.layout.expedientes.FormularioHelper;
import es.selrador.gabi.layout.expedientes.diversos.poliza.FilaBien;
import es.selrador.gabi.layout.expedientes.diversos.poliza.FilaLimite;
import es.selrador.gabi.util.adapter.ToStringSpinnerAdapter;
import es.selrador.gabi.util.exception.ValidacionException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

public class FormularioDiversosPoliza extends FormularioFragment {
	@InjectView(R.id.aplicarInfraseguro)
	private Spinner spAplicarInfraseguro;
	@InjectView(R.id.descripcionInfraseguro)
	private EditText descripcionInfraseguro;

	@InjectView(R.id.botonAddBien)
	private Button botonAddBien;
	@InjectView(R.id.contenedorBienes)
	private ViewGroup contenedorBienes;
	@InjectView(R.id.bloqueoBienes)
	private TextView bloqueoBienes;

	@InjectView(R.id.descripcionGarantias)
	private EditText descripcionGarantias;
	@InjectView(R.id.garantias_afectadas_lista)
	private TextView tvGarantiasAfectadas;
	@InjectView(R.id.garantias_afectadas_edit)
	private ImageButton btGarantiasAfectadasEdit;

	@InjectView(R.id.botonAddLimite)
	private Button botonAddLimite;
	@InjectView(R.id.contenedorLimites)
	private ViewGroup contenedorLimites;

	/**
	 * Builds the fragment with a single argument, the visit id under the key BUNDLE_VISITA_ID.
	 */
	public static FormularioDiversosPoliza newInstance(int visitaId) {
		FormularioDiversosPoliza frg = new FormularioDiversosPoliza();
		Bundle args = new Bundle();
		args.putInt("BUNDLE_VISITA_ID", visitaId);
		frg.setArguments(args);
		return frg;
	}

	/**
	 * Goods shown in the form, keyed by Bien id. The LinkedHashMap keeps insertion order, and that
	 * order is used both in the limit spinners and in the list saved by gardarFormulario. A second
	 * good with the same id replaces the map entry, but the earlier row stays on screen.
	 */
	private LinkedHashMap<Long, FilaBien> bienesCubiertos = new LinkedHashMap<>();
	/**
	 * Current sub-guarantee selection. actualizarTextViewGarantiasAfectadas replaces the whole
	 * list rather than editing it in place.
	 */
	private List<SubGarantia.TipoSub> garantiasSeleccionadas = new ArrayList<>();
	/**
	 * Limit rows in screen order. Every entry is recomputed whenever a good changes, and each one
	 * is saved as a Limite.
	 */
	private List<FilaLimite> filasLimites = new ArrayList<>();

	// Limite
	private List<Spinner> combosBienes = new ArrayList<>();
	/**
	 * Guarantee spinners of the limit rows, refreshed together with combosBienes whenever their
	 * source data changes.
	 */
	private List<Spinner> combosSubgarantias = new ArrayList<>();

	/**
	 * When true, the add button is hidden, a lock notice is shown, and the flag is passed to each
	 * FilaBien so its row is built locked.
	 */
	private boolean bloquearBienes = false;
	private boolean mostrarAliasBienes = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.formulario_diversos_poliza, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadDatos(view);
	}

	private void loadDatos(View view) {
		// The alias column header is shown only for one communication protocol, and each FilaBien
		// gets the same flag.
		mostrarAliasBienes = getVisita().getIntervencion().getProtocoloComunicacion() == ProtocoloComunicacion.CASER;
		View cabeceraAlias = (View) view.findViewById(R.id.cabecera_alias);
		if (mostrarAliasBienes) {
			cabeceraAlias.setVisibility(View.VISIBLE);
		} else {
			cabeceraAlias.setVisibility(View.GONE);
		}

		// Starts at 0 so that, when every loaded id is positive or there are no goods, the first
		// new good gets -1.
		primerIdBien = 0L;

		final ValoracionDiversos valoracion = getVisita().getIntervencion().getValoracionDiversos();

		List<Bien> bienesMostrar = valoracion.getBienesMostrar();
		// Null lists become empty lists and are written back just below. This lets later code,
		// such as crearGarantiaSinoExiste, iterate the valuation's lists without a null check.
		List<SubGarantia> subgarantias = valoracion.getSubgarantias() != null ? valoracion.getSubgarantias() : new ArrayList<SubGarantia>();
		List<Limite> limites = valoracion.getLimites() != null ? valoracion.getLimites() : new ArrayList<Limite>();

		// The valuation's goods are replaced by the list this form displays, so the model and the
		// rows start out identical.
		valoracion.setBienes(bienesMostrar);
		valoracion.setSubgarantias(subgarantias);
		valoracion.setLimites(limites);

		// DATOS INFRASEGURO
		FormularioHelper.cubrirSpinnerBooleano(spAplicarInfraseguro, valoracion.getAplicarInfraseguro(), false);
		FormularioHelper.cubrirTexto(descripcionInfraseguro, valoracion.getDescripcionInfraseguro());
		// The listener only acts when the boolean value actually changes, so re-selecting the same
		// value or the first callback after layout does not rewrite the damages.
		spAplicarInfraseguro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Last value applied; the initial selection at first layout is not a user change.
			private Boolean seleccionPrevia = FormularioHelper.leerSpinnerBooleano(spAplicarInfraseguro);

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// al cambiar se quita el infraseguro de todos los danos, o se aplica en los que no tienen reparador
				boolean aplicarInfraseguro = FormularioHelper.leerSpinnerBooleano(spAplicarInfraseguro);
				// A null previous value never matches, so the first real choice always goes
				// through.
				if (seleccionPrevia != null && seleccionPrevia == aplicarInfraseguro) {
					return;
				}
				seleccionPrevia = aplicarInfraseguro;
				// Turning the option off clears the flag on every indemnifiable damage. Turning it
				// on sets the flag only on damages without a repairer and leaves the others as
				// they were.
				for (DanoImplicado danoImplicado : valoracion.getDanos()) {
					for (DanoDiversos danoDiversos : danoImplicado.getDanosIndemnizables()) {
						if (!aplicarInfraseguro) {
							danoDiversos.setAplicarInfraseguro(false);
						} else {
							if (danoDiversos.getReparador() == null) {
								danoDiversos.setAplicarInfraseguro(true);
							}
						}
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});

		// DATOS BIENES
		for (Bien bien : bienesMostrar) {
			if (bien.getId() < primerIdBien) {
				primerIdBien = bien.getId();
			}
			addBien(bien);
		}
		// Un id por debajo del menor de ellos para evitar solapamientos en altas posteriores
		primerIdBien -= 1;

		if (bloquearBienes) {
			botonAddBien.setVisibility(View.GONE);
			bloqueoBienes.setVisibility(View.VISIBLE);
		} else {
			// Each click takes the current negative id and then lowers it, so ids stay unique
			// within this form.
			botonAddBien.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bien bien = new Bien();
					bien.setId(primerIdBien);
					bien.setValoracion(getVisita().getIntervencion().getValoracionDiversos());
					primerIdBien--;
					addBien(bien);
				}
			});
		}

		// Datos garantias.
		garantiasSeleccionadas = ValoracionDiversosUIHelper.subGarantiaListToEnumList(subgarantias);
		actualizarTextViewGarantiasAfectadas(tvGarantiasAfectadas, garantiasSeleccionadas);
		btGarantiasAfectadasEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog starts from the current selection and replaces it only when
				// confirmed.
				mostrarDialogoEditarGarantias(tvGarantiasAfectadas.getContext(), garantiasSeleccionadas);
			}
		});
		FormularioHelper.cubrirTexto(descripcionGarantias, valoracion.getDescripcionGarantias());

		// LIMITES
		for (Limite limite : limites) {
			addLimite(limite);
		}
		// A new limit starts with no good and no sub-guarantee. addLimite then fills its spinners
		// from the current goods and guarantees.
		botonAddLimite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Limite limite = new Limite();
				limite.setValoracion(getVisita().getIntervencion().getValoracionDiversos());
				limite.setBien(null);
				limite.setSubgarantia(null);
				addLimite(limite);
			}
		});
	}

	/**
	 * Joins the display names with ", " and falls back to the unknown-value text when the result
	 * is blank. It stores the list as the new selection and refreshes every limit's guarantee
	 * spinner.
	 */
	private void actualizarTextViewGarantiasAfectadas(TextView tv, List<SubGarantia.TipoSub> lista) {
		List<String> garantiasString = garantiasToStringList(lista, tv.getContext());
		String nuevoTexto = StringUtils.collectionToDelimitedString(garantiasString, ", ");
		if (org.apache.commons.lang3.StringUtils.isBlank(nuevoTexto)) {
			nuevoTexto = FormularioHelper.getString(tv.getContext(), R.string.valor_desconocido);
		}
		FormularioHelper.cubrirTexto(tv, nuevoTexto);
		// The field must be assigned before the refresh below, because the refresh reads
		// garantiasSeleccionadas.
		garantiasSeleccionadas = lista;
		actualizarSelectoresDeGarantiasEnLimites();
	}

	/**
	 * Maps each TipoSub to its full display name in list order. A null list gives an empty list.
	 */
	private List<String> garantiasToStringList(List<SubGarantia.TipoSub> lista, Context context) {
		List<String> garantiasString = new ArrayList<>();

		if (lista != null) {
			for (SubGarantia.TipoSub garantia : lista) {
				garantiasString.add(ValoracionDiversosUIHelper.nombreGarantiaCompleto(garantia, context));
			}
		}
		return garantiasString;
	}

	/**
	 * Muestra un dialogo que permite seleccionar las garantias afectadas.
	 *
	 * @param context    contexto
	 * @param seleccion  la seleccion inicial de las garantias.
	 */
	private void mostrarDialogoEditarGarantias(final Context context, List<SubGarantia.TipoSub> seleccion) {
		// Filled only when the positive button is pressed, so cancelling leaves the selection
		// untouched.
		final List<SubGarantia.TipoSub> result = new ArrayList<>();
		final Map<SubGarantia.TipoSub, List<SubGarantia.TipoSub>> data = SubGarantia.TipoSub.getAll();
		// All groups from getAll are flattened into one list. Position i in flat matches position
		// i in badges and in mSelected, and both the preload and the confirm step depend on that
		// alignment.
		final List<SubGarantia.TipoSub> flat = new ArrayList<>();
		for (List<SubGarantia.TipoSub> value : data.values()) {
			flat.addAll(value);
		}
		List<String> badges = garantiasToStringList(flat, context);
		final boolean[] mSelected = new boolean[badges.size()];

		// precarga los valores seleccionados
		for (int i = 0; i < flat.size(); i++) {
			// Checks the boxes for the types already selected. The loop runs over flat, whose size
			// equals mSelected's.
			if (seleccion.contains(flat.get(i))) {
				mSelected[i] = true;
			} else {
				mSelected[i] = false;
			}
		}

		// Setea la configuracion del dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.garantias_afectadas);
		// Each tap only updates mSelected. Nothing is applied until confirmation.
		builder.setMultiChoiceItems(badges.toArray(new String[]{}), mSelected, new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				mSelected[which] = isChecked;
			}
		});
		builder.setPositiveButton(R.string.garantias_afectadas_edit, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// The new selection follows the dialog's order, not the order of the previous
				// selection.
				for (int i = 0; i < mSelected.length; i++) {
					if (mSelected[i]) {
						result.add(flat.get(i));
					}
				}
				actualizarTextViewGarantiasAfectadas(tvGarantiasAfectadas, result);
			}
		});
		builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		Dialog dialog = builder.create();
		// Only the buttons close the dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Goods of type RC are left out, so they can never be chosen in a limit row.
	 */
	private List<FilaBien> filtraBienesSeleccionablesLimite(Collection<FilaBien> filaBienes) {
		List<FilaBien> res = new ArrayList<>();
		for (FilaBien filaBien : filaBienes) {
			if (filaBien.getBien().getTipo() != Bien.TipoBien.RC) {
				res.add(filaBien);
			}
		}
		return res;
	}

	/**
	 * Kept per instance of this form; loadDatos resets it before use. It
	 * always holds the next negative id for a new Bien, one below the smallest id loaded or handed
	 * out so far.
	 */
	private Long primerIdBien;

	/**
	 * Built from the current contents of bienesCubiertos each time it is called, so a fresh
	 * adapter reflects added, renamed or removed goods. Items are labelled with
	 * FilaBien.getNombre.
	 */
	private ToStringSpinnerAdapter<FilaBien> crearAdapterParaSpinnerBienes() {
		FilaBien[] spinnerData = filtraBienesSeleccionablesLimite(bienesCubiertos.values()).toArray(new FilaBien[0]);
		ToStringSpinnerAdapter<FilaBien> adapter = new ToStringSpinnerAdapter<FilaBien>(
				true, spinnerData, getActivity()) {
			@Override
			public String toText(FilaBien t) {
				return t.getNombre();
			}
		};
		return adapter;
	}

	/**
	 * Registers the row in bienesCubiertos before computing it, then wires its listeners and
	 * refreshes the limit spinners so existing limits can pick the new good.
	 */
	private void addBien(final Bien bien) {
		final FilaBien filaBien = FilaBien.crearFila(contenedorBienes, bien, bloquearBienes, mostrarAliasBienes);
		// The real value is derived from preexistence and depreciation, so the user cannot type
		// it.
		filaBien.getCampoValorReal().setEnabled(false);
		filaBien.addToContenedor();

		bienesCubiertos.put(bien.getId(), filaBien);

		// autoajustar el calculo.
		actualizarCalculoBien(filaBien);
		// Focus change fires both when a field gains focus and when it loses it, so the value is
		// recomputed after editing ends.
		View.OnFocusChangeListener disparadorCalculo = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				actualizarCalculoBien(filaBien);
			}
		};
		// registrar listeners en todos los campos que afectan al calculo del resto de campos.
		filaBien.getCampoPreexistencia().setOnFocusChangeListener(disparadorCalculo);
		filaBien.getCampoDepreciacion().setOnFocusChangeListener(disparadorCalculo);

		// Every keystroke in the name rebuilds all limit good spinners so their labels stay
		// current.
		filaBien.getCampoNombre().addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}
			@Override public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {}
			@Override public void afterTextChanged(Editable editable) {
				actualizarSelectoresDeBienEnLimites();
			}
		});

		actualizarSelectoresDeBienEnLimites();

		// Disparamos Dialog de confirmación al borrar un bien
		filaBien.getCampoBotonBorrar().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Context context = view.getContext();
				AlertDialog dialog = DialogManager.dialogoConfirmarEliminar(context,
								R.string.bien_eliminar_msg_confirmar,
								R.string.mensaje_eliminar_info_no_recuperable)
						.setPositiveButton(context.getText(R.string.bien_eliminar),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										borrarFilaBien(filaBien);
									}
								}).create();
				dialog.show();
			}
		});
	}

	/**
	 * The real value is the preexistence minus the depreciation percentage of it, with empty
	 * fields taken as zero. All limits are then recomputed because any of them may point at this
	 * good.
	 */
	private void actualizarCalculoBien(FilaBien filaBien) {
		if (Bien.TipoBien.RC.equals(filaBien.getBien().getTipo())) {
			return; // Los bienes de tipo RC llevan todos los datos a null
		}
		// parsear los importes de los campos
		BigDecimal preexistencia = filaBien.getPreexistencia();
		BigDecimal depreciacionPorcentaje = filaBien.getDepreciacion();
		// rellenar con ceros los campos sin completar.
		preexistencia = CalculoHelper.defaultZero(preexistencia);
		depreciacionPorcentaje = CalculoHelper.defaultZero(depreciacionPorcentaje);
		// calcular el valor real.
		BigDecimal valorReal = null;
		if (preexistencia != null && depreciacionPorcentaje != null) {
			BigDecimal depreciacion = CalculoHelper.porcentaje(preexistencia, depreciacionPorcentaje);
			valorReal = preexistencia.subtract(depreciacion);
		}
		// actualizar el campo del valor real.
		FormularioHelper.cubrirDecimal(filaBien.getCampoValorReal(), valorReal);
		// recalcular todos los limites :O
		for (FilaLimite filaLimite : filasLimites) {
			actualizarCalculoLimite(filaLimite);
		}
	}

	/**
	 * Actualiza la informacion seleccionable en todos los spinners de la seccion de limites.
	 */
	private void actualizarSelectoresDeBienEnLimites() {
		// Each spinner gets a fresh adapter, and the previous choice is found again by good id. If
		// that good is gone, the spinner falls back to position 0. A spinner that had nothing
		// selected keeps the adapter's default position.
		for (Spinner spinner : combosBienes) {
			// temporalmente guardar la seleccion
			FilaBien selectedBien = (FilaBien) spinner.getSelectedItem();
			// actualizar el adaptador
			spinner.setAdapter(crearAdapterParaSpinnerBienes());
			// restaurar la seleccion previa
			boolean encontrado = false;
			if (selectedBien != null) {
				for (int i = 0; i < spinner.getCount(); i++) {
					Object item = spinner.getAdapter().getItem(i);
					if (item != null) {
						FilaBien bien = (FilaBien) item;
						if (bien.getId().equals(selectedBien.getId())) {
							spinner.setSelection(i);
							encontrado = true;
							break;
						}
					}
				}
				if (!encontrado) {
					spinner.setSelection(0); // al perder la seleccion, seleccionar el vacio.
				}

			}
		}
	}

	/**
	 * Actualiza la informacion seleccionable en todos los spinners de la seccion de limites.
	 */
	private void actualizarSelectoresDeGarantiasEnLimites() {
		// The previously selected type is passed to the helper, which rebuilds the spinner from
		// the current garantiasSeleccionadas.
		for (Spinner spinner : combosSubgarantias) {
			// temporalmente guardar la seleccion
			SubGarantia.TipoSub selectedTipoSub = (SubGarantia.TipoSub) spinner.getSelectedItem();
			ValoracionDiversosUIHelper.cubrirSpinnerGarantias(spinner, garantiasSeleccionadas, true, selectedTipoSub);
		}
	}

	/**
	 * Borra una fila de bien de la vista.
	 *
	 * @param filaBien objeto resrponsable de la creacion y administracion de la fila.
	 */
	private void borrarFilaBien(FilaBien filaBien) {
		// no borrar los bienes automaticos
		if (filaBien.getBien().getTipo() == Bien.TipoBien.ENTRADA_MANUAL) {
			// visualmente
			filaBien.removeFromContenedor();
			// en la administracion
			bienesCubiertos.remove(filaBien.getId());
			actualizarSelectoresDeBienEnLimites();
		}
	}

	/**
	 * Adds the row and registers it in filasLimites and both spinner lists. It loads every field
	 * from the Limite, computes it once, and only then attaches the listeners that recompute on
	 * later edits.
	 */
	private void addLimite(Limite limite) {
		final FilaLimite filaLimite = FilaLimite.crearFila(contenedorLimites, limite);
		filaLimite.addToContenedor();
		filasLimites.add(filaLimite);

		Spinner bienes = filaLimite.getCampoBien();
		bienes.setAdapter(crearAdapterParaSpinnerBienes());
		// Matches the limit's good by id. If that good is missing or of type RC, no match is found
		// and the spinner keeps its default position.
		if (limite.getBien() != null) {
			for (int i = 0; i < bienes.getAdapter().getCount(); i++) {
				Object item = bienes.getAdapter().getItem(i);
				if (item != null) {
					FilaBien bien = (FilaBien) item;
					if (bien.getId().equals(limite.getBien().getId())) {
						bienes.setSelection(i);
					}
				}
			}
		}
		// Registered so that later changes to the goods rebuild this spinner as well.
		combosBienes.add(bienes);

		Spinner garantias = filaLimite.getCampoGarantias();
		ValoracionDiversosUIHelper.cubrirSpinnerGarantias(garantias, garantiasSeleccionadas, true, limite.getSubgarantia());
		combosSubgarantias.add(garantias);

		FormularioHelper.cubrirSpinner(filaLimite.getCampoAseguramiento(), TipoAseguramiento.values(), false, limite.getTipoAseguramiento(), "TipoAseguramiento.");
		FormularioHelper.cubrirDecimal(filaLimite.getCampoPorcentajeAseguramiento(), limite.getPorcentajeAseguramiento());
		FormularioHelper.cubrirCheck(filaLimite.getCampoAplicarDepreciacion(), limite.getAplicarDepreciacion());
		FormularioHelper.cubrirDecimal(filaLimite.getCampoPrimerRiesgoPorcentaje(), limite.getPrimerRiesgoPorcentaje());
		FormularioHelper.cubrirCheck(filaLimite.getCampoPrimerRiesgoAplicarPorcentaje(), limite.getPrimerRiesgoAplicarPorcentaje());
		FormularioHelper.cubrirDecimal(filaLimite.getCampoCantidad(), limite.getImporte());

		// Runs before the listeners are attached, so the row shows the derived values as soon as
		// it is built.
		actualizarCalculoLimite(filaLimite);

		View.OnFocusChangeListener focusCalculo = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				actualizarCalculoLimite(filaLimite);
			}
		};

		AdapterView.OnItemSelectedListener spinnerItemSelectedCalculo = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				actualizarCalculoLimite(filaLimite);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		};

		CompoundButton.OnCheckedChangeListener checkedChangeCalculo = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				actualizarCalculoLimite(filaLimite);
			}
		};

		// registrar listeners en todos los campos que afectan al calculo del resto de campos.
		filaLimite.getCampoBien().setOnItemSelectedListener(spinnerItemSelectedCalculo);
		filaLimite.getCampoGarantias().setOnItemSelectedListener(spinnerItemSelectedCalculo);
		filaLimite.getCampoAseguramiento().setOnItemSelectedListener(spinnerItemSelectedCalculo);
		filaLimite.getCampoPorcentajeAseguramiento().setOnFocusChangeListener(focusCalculo);
		filaLimite.getCampoAplicarDepreciacion().setOnCheckedChangeListener(checkedChangeCalculo);
		filaLimite.getCampoPrimerRiesgoPorcentaje().setOnFocusChangeListener(focusCalculo);
		filaLimite.getCampoPrimerRiesgoAplicarPorcentaje().setOnCheckedChangeListener(checkedChangeCalculo);
		filaLimite.getCampoCantidad().setOnFocusChangeListener(focusCalculo);

		filaLimite.getCampoBotonBorrar().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Context context = view.getContext();
				AlertDialog dialog = DialogManager.dialogoConfirmarEliminar(context,
						R.string.limite_eliminar_msg_confirmar,
						R.string.mensaje_eliminar_info_no_recuperable)
						.setPositiveButton(context.getText(R.string.limite_eliminar),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										borrarLimite(filaLimite);
									}
								}).create();
				dialog.show();
			}
		});
	}

	/**
	 * Takes the selected good's capital, preexistence and real value, with zero used when no good
	 * is chosen or a value is empty. It shows only the inputs that apply to the insurance type,
	 * then computes the limit and, where possible, the underinsurance percentage, and writes both
	 * into the row.
	 */
	private void actualizarCalculoLimite(FilaLimite filaLimite) {
		BigDecimal limite = BigDecimal.ZERO;
		BigDecimal capitalAsegurado = BigDecimal.ZERO;
		BigDecimal preexistencia = BigDecimal.ZERO;
		BigDecimal valorReal = BigDecimal.ZERO;
		BigDecimal infraseguro = null;
		FilaBien bienSeleccionado = (FilaBien) filaLimite.getCampoBien().getSelectedItem();
		if (bienSeleccionado != null) {
			capitalAsegurado = CalculoHelper.defaultZero(bienSeleccionado.getCapitalAsegurado());
			preexistencia = CalculoHelper.defaultZero(bienSeleccionado.getPreexistencia());
			valorReal = CalculoHelper.defaultZero(bienSeleccionado.getValorReal());
		}
		TipoAseguramiento tipoAseguramiento = filaLimite.getTipoAseguramiento();
		// ocultar todos los campos condicionales.
		if (tipoAseguramiento != TipoAseguramiento.VALOR_PARCIAL) {
			filaLimite.getBloquePorcentajeAseguramiento().setVisibility(View.GONE);
			filaLimite.getCampoAplicarDepreciacion().setVisibility(View.GONE);

		} else {
			filaLimite.getBloquePorcentajeAseguramiento().setVisibility(View.VISIBLE);
			filaLimite.getCampoAplicarDepreciacion().setVisibility(View.VISIBLE);

		}

		if (tipoAseguramiento != TipoAseguramiento.PRIMER_RIESGO) {
			filaLimite.getBloquePrimerRiesgoPorcentaje().setVisibility(View.GONE);
			filaLimite.getCampoPrimerRiesgoAplicarPorcentaje().setVisibility(View.GONE);

		} else {
			filaLimite.getCampoPrimerRiesgoAplicarPorcentaje().setVisibility(View.VISIBLE);
		}

		// The amount field and the underinsurance block start disabled and hidden on every pass.
		// Each case below turns back on only what it uses.
		filaLimite.getCampoCantidad().setEnabled(false);
		filaLimite.getBloqueInfraseguro().setVisibility(View.GONE);
		filaLimite.getCampoInfraseguro().setEnabled(false);

		switch (tipoAseguramiento) {
			// Full value: the limit is the capital, and underinsurance compares the capital with
			// the real value. With capital 600 and real value 800, calcInfra gives 25.00.
			case VALOR_TOTAL:
				infraseguro = calcInfra(capitalAsegurado, valorReal);
				limite = capitalAsegurado;
				break;
			case VALOR_ESTIMADO:
				// A typed amount wins. With the field empty, the limit falls back to the capital,
				// and the field is enabled for editing.
				limite = filaLimite.getCantidad() != null ? filaLimite.getCantidad() : capitalAsegurado;
				filaLimite.getCampoCantidad().setEnabled(true);
				break;
			case VALOR_PARCIAL:
				// The resolved percentage is written back into the row below, so an empty field
				// shows the value that was used.
				BigDecimal porcentajeAseguramiento = CalculoHelper.defaultCien(filaLimite.getPorcentajeAseguramiento());
				BigDecimal capitalParcial = CalculoHelper.porcentaje(capitalAsegurado, porcentajeAseguramiento);
				BigDecimal porcentajeDepreciacion = new BigDecimal(0);
				// la depreciacion se calcula sobre el capital asegurado completo
				if (filaLimite.getCampoAplicarDepreciacion().isChecked()) {
					if (!valorReal.equals(new BigDecimal(0))) {
						// The depreciation percentage is how far the capital falls below the real
						// value, to four decimals. With real value 800 and capital 600 it is
						// (800-600)*100/800 = 25.0000. If the capital exceeds the real value, the
						// percentage is negative.
						porcentajeDepreciacion = (valorReal.subtract(capitalAsegurado).multiply(new BigDecimal(100))).divide(valorReal, 4, RoundingMode.HALF_UP);
					}
				} else {
					// Same formula against the preexistence when depreciation is not applied. A
					// zero base leaves the percentage at 0 and avoids dividing by zero.
					if (!preexistencia.equals(new BigDecimal(0))) {
						porcentajeDepreciacion = (preexistencia.subtract(capitalAsegurado).multiply(new BigDecimal(100))).divide(preexistencia, 4, RoundingMode.HALF_UP);
					}
				}
				// The limit is the partial capital reduced by that percentage. Underinsurance
				// compares the partial capital with the real value when depreciation is applied,
				// and with the preexistence when it is not.
				limite = capitalParcial.subtract(CalculoHelper.porcentaje(capitalParcial, porcentajeDepreciacion));
				infraseguro = calcInfra(capitalParcial,
						filaLimite.getCampoAplicarDepreciacion().isChecked() ? valorReal : preexistencia);
				filaLimite.getBloquePorcentajeAseguramiento().setVisibility(View.VISIBLE);
				filaLimite.getCampoAplicarDepreciacion().setVisibility(View.VISIBLE);
				filaLimite.setPorcentajeAseguramiento(porcentajeAseguramiento);
				break;
			case VALOR_NUEVO:
				// New value: the capital is compared with the preexistence rather than with the
				// real value.
				infraseguro = calcInfra(capitalAsegurado, preexistencia);
				limite = capitalAsegurado;
				break;
			case PRIMER_RIESGO:
				// With the percentage option on, the limit is that percentage of the capital and
				// the resolved percentage is written back. Otherwise it behaves like the estimated
				// value, with a typed amount or the capital. No underinsurance is computed for
				// this type.
				if (filaLimite.getPrimerRiesgoAplicarPorcentaje()) {
					BigDecimal porcentajePrimerRiesgo = CalculoHelper.defaultCien(filaLimite.getPrimerRiesgoPorcentaje());
					capitalAsegurado = CalculoHelper.defaultZero(capitalAsegurado);
					capitalAsegurado = CalculoHelper.porcentaje(capitalAsegurado, porcentajePrimerRiesgo);
					limite = capitalAsegurado;
					filaLimite.getCampoPrimerRiesgoAplicarPorcentaje().setVisibility(View.VISIBLE);
					filaLimite.getBloquePrimerRiesgoPorcentaje().setVisibility(View.VISIBLE);
					filaLimite.setPrimerRiesgoPorcentaje(porcentajePrimerRiesgo);
				} else {
					limite = filaLimite.getCantidad() != null ? filaLimite.getCantidad() : capitalAsegurado;
					filaLimite.getCampoCantidad().setEnabled(true);
					filaLimite.getBloquePrimerRiesgoPorcentaje().setVisibility(View.GONE);
				}
				break;
			default:
				limite = null; // si no hay tipo de aseguramiento seleccionado entonces resetear el limite.
		}
		// actualizar y hacer visible el campo del infraseguro si se puede calcular.
		if (infraseguro != null) {
			filaLimite.getBloqueInfraseguro().setVisibility(View.VISIBLE);
			filaLimite.getCampoInfraseguro().setFocusable(true);

		} else {
			filaLimite.getCampoInfraseguro().setFocusable(false);
		}
		filaLimite.setInfraseguro(infraseguro);

		// actualizar el limite.
		filaLimite.setLimite(limite);
	}

	/**
	 * Returns the percentage of underinsurance, or null when sub is not below max or max is not
	 * positive. Example: sub 1, max 3 gives 0.3333, then 33.33 after scaling, and the result is
	 * 66.67.
	 */
	private BigDecimal calcInfra(BigDecimal sub, BigDecimal max) {
		if (sub.compareTo(max) < 0
				&& max.compareTo(BigDecimal.ZERO) > 0) {
			BigDecimal infra = sub.divide(max, 4, RoundingMode.HALF_UP).multiply(CalculoHelper.CIEN)
					.setScale(2, RoundingMode.HALF_UP);
			return CalculoHelper.CIEN.subtract(infra);
		}
		return null;
	}

	/**
	 * Once removed from filasLimites, the row is no longer recomputed when goods change and is not
	 * saved.
	 */
	private void borrarLimite(FilaLimite filaLimite) {
		filaLimite.removeFromContenedor();
		filasLimites.remove(filaLimite);

	}

	/**
	 * Writes the infraseguro fields, goods, sub-guarantees, description and limits into the model
	 * in that order, then validates. The model has already been changed if validation throws
	 * ValidacionException. It returns true when validation passes.
	 */
	@Override
	public boolean gardarFormulario() throws ValidacionException {
		ValoracionDiversos valoracionDiversos = getVisita().getIntervencion().getValoracionDiversos();

		valoracionDiversos.setAplicarInfraseguro(FormularioHelper.leerSpinnerBooleano(spAplicarInfraseguro));
		valoracionDiversos.setDescripcionInfraseguro(FormularioHelper.leerTexto(descripcionInfraseguro));

		List<Bien> bienes = new ArrayList<>();
		// Saves the goods in bienesCubiertos order, which is the load order followed by manual
		// additions, minus any rows deleted.
		for(FilaBien filaBien : bienesCubiertos.values()){
			bienes.add(filaBien.getBien());
		}
		valoracionDiversos.setBienes(bienes);

		// Las garantias seleccionadas pueden no existir aun en la valoracion,
		// por lo que se crean en caso de que no existan.
		List<SubGarantia> garantiasSubList = new ArrayList<SubGarantia>(garantiasSeleccionadas.size());
		for (SubGarantia.TipoSub tipoSub : garantiasSeleccionadas) {
			// Runs before setSubgarantias below, so crearGarantiaSinoExiste still searches the
			// list that was in the valuation beforehand.
			garantiasSubList.add(crearGarantiaSinoExiste(tipoSub));
		}
		valoracionDiversos.setSubgarantias(garantiasSubList);

		valoracionDiversos.setDescripcionGarantias(FormularioHelper.leerTexto(descripcionGarantias));

		List<Limite> limites = new ArrayList<>();
		for (FilaLimite filaLimite : filasLimites) {
			// Each row supplies its own Limite through getLimite.
			limites.add(filaLimite.getLimite());
		}
		valoracionDiversos.setLimites(limites);

		ValoracionDiversosHelper.validarValoracion(valoracionDiversos);

		return true;
	}

	/**
	 * Reuses the valuation's existing SubGarantia of the same type, if there is one. Otherwise it
	 * returns a new one linked to the valuation but not added to its list; gardarFormulario adds
	 * it when it replaces the whole list.
	 */
	private SubGarantia crearGarantiaSinoExiste(SubGarantia.TipoSub tipoSub) {
		ValoracionDiversos valoracionDiversos = getVisita().getIntervencion().getValoracionDiversos();
		for (SubGarantia subGarantia : valoracionDiversos.getSubgarantias()) {
			if (subGarantia.getSubgarantia() == tipoSub) {
				return subGarantia;
			}
		}
		SubGarantia res = new SubGarantia();
		res.setSubgarantia(tipoSub);
		res.setValoracion(valoracionDiversos);
		return res;
	}
}
