/*
 * Builds and runs one block of the damage form for either the insured party or another involved
 * party. It inflates the block layout, fills it from a DanoImplicado and lets the user choose
 * repairers in a multi-choice dialog. It also adds and edits damage rows through
 * DetalleDanoDialog. The model object and the filasDano row list are the shared state: rows are
 * the source of truth for damages, and getDanoImplicado copies the rows and field values back into
 * the model. Callers create the block with crearBloque and must call addToContenedor before it is
 * visible.
 */
package es.selrador.gabi.layout.expedientes.diversos.danos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoDiversos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoImplicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.CalculoDiversosHelper;
import es.selrador.fcpw.plinper.model.maestras.asistencia.BaremoReparadores;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;
import es.selrador.fcpw.plinper.model.maestras.reparador.Reparador;
import es.selrador.fcpw.plinper.util.StringUtils;
import es.selrador.gabi.R;
import es.selrador.gabi.layout.common.manager.DialogManager;
import es.selrador.gabi.layout.expedientes.FormularioHelper;
import es.selrador.gabi.layout.expedientes.VisitasActivity;
import es.selrador.gabi.layout.expedientes.diversos.FormularioDiversosDanos;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Bloque de valoración de un asegurado/implicado del expediente, con sus reparadores y daños indemnizables.
 */
public class ValoracionImplicado implements DetalleDanoDialog.DetalleDanoDialogListener, FilaDanoImplicado.FilaDanoImplicadoListener {

	/**
	 * Callbacks the owning screen provides: access to the activity and its services, the baremo
	 * zone and selected baremo that this block forwards, and the removal callback.
	 */
	public interface ValoracionImplicadoListener {
		VisitasActivity getVisitasActivity();
		void onValoracionImplicadoEliminar(ValoracionImplicado valoracionImplicado);
		int getZonaBaremo();
		BaremoReparadores getBaremoSeleccionado();
	}

	private FormularioDiversosDanos formularioDiversosDanos;
	private boolean isAsegurado;
	private ViewGroup contenedor;
	private ViewGroup bloque;
	private TextView tvTitulo;
	private TextView etNombre;
	private TextView tvReparadores;
	private EditText etPresupuestoReparadores;
	private Button btAddDano;
	private ViewGroup vgContendedorDanos;

	private ImageButton btReparadoresEdit;
	private EditText etResumen;

	/**
	 * Model edited by this block; the screen fields only reach it when getDanoImplicado runs.
	 */
	private DanoImplicado danoImplicado;
	/**
	 * One row per indemnifiable damage shown; getDanoImplicado rebuilds the model's damage list
	 * from this list, in this order.
	 */
	private List<FilaDanoImplicado> filasDano = new ArrayList<>();
	private ValoracionImplicadoListener mListener;
	private FragmentManager fragmentManager;
	/**
	 * Every repairer offered in the selection dialog, as opposed to those assigned to the
	 * implicado.
	 */
	private List<Reparador> reparadores;

	/**
	 * Inflates with attachToRoot false, so the block is not shown until addToContenedor is called.
	 */
	public static ValoracionImplicado crearBloque(FormularioDiversosDanos formularioDiversosDanos, ViewGroup contenedor, DanoImplicado danoImplicado, boolean isAsegurado, FragmentManager fragmentManager, ValoracionImplicadoListener valoracionImplicadoListener, List<Reparador> reparadores) {
		ViewGroup bloque = (ViewGroup) LayoutInflater.from(contenedor.getContext()).inflate(R.layout.formulario_diversos_danos_implicado, contenedor, false);
		return new ValoracionImplicado(formularioDiversosDanos, contenedor, bloque, danoImplicado, isAsegurado, fragmentManager, valoracionImplicadoListener, reparadores);
	}

	private ValoracionImplicado(FormularioDiversosDanos formularioDiversosDanos, ViewGroup contenedor, ViewGroup bloque, DanoImplicado danoImplicado, boolean isAsegurado, FragmentManager fragmentManager, ValoracionImplicadoListener valoracionImplicadoListener, List<Reparador> reparadores) {
		this.fragmentManager = fragmentManager;
		this.formularioDiversosDanos = formularioDiversosDanos;
		this.contenedor = contenedor;
		this.bloque = bloque;
		this.danoImplicado = danoImplicado;
		mListener = valoracionImplicadoListener;
		this.isAsegurado = isAsegurado;
		this.reparadores = reparadores;

		setupView();
	}

	public void addToContenedor() {
		contenedor.addView(bloque);
	}

	public void removeFromContenedor() {
		contenedor.removeView(bloque);
	}

	public boolean isAsegurado() {
		return isAsegurado;
	}

	private BigDecimal getPresupuestoReparadores() {
		return FormularioHelper.leerDecimal(etPresupuestoReparadores);
	}

	private String getResumenDano() {
		return FormularioHelper.leerTexto(etResumen);
	}

	/**
	 * Copies the budget, the summary and the damages of the current rows into the model and
	 * returns that same instance. A row removed through onFilaDanoImplicadoEliminar only drops out
	 * of the model here, because the list is rebuilt from filasDano.
	 */
	public DanoImplicado getDanoImplicado() {
		danoImplicado.setPresupuestoReparadores(getPresupuestoReparadores());

		List<DanoDiversos> listaDanos = new ArrayList<>();
		for (FilaDanoImplicado filaDano : filasDano) {
			listaDanos.add(filaDano.getDanoDiversos());
		}
		danoImplicado.setDanosIndemnizables(listaDanos);

		danoImplicado.setResumenDano(getResumenDano());

		return danoImplicado;
	}

	private void setupView() {
		Context context = contenedor.getContext();

		tvTitulo = (TextView) bloque.findViewById(R.id.danos_implicado_titulo);
		etNombre = (TextView) bloque.findViewById(R.id.danos_implicado_nombre);
		tvReparadores = (TextView) bloque.findViewById(R.id.danos_implicado_reparadores_lista);
		btReparadoresEdit = (ImageButton) bloque.findViewById(R.id.danos_implicado_reparadores_edit);
		etPresupuestoReparadores = (EditText) bloque.findViewById(R.id.danos_implicado_reparadores_presupuesto);
		vgContendedorDanos = (ViewGroup) bloque.findViewById(R.id.contenedorDanos);
		btAddDano = (Button) bloque.findViewById(R.id.danos_implicado_danos_add);

		etResumen = (EditText) bloque.findViewById(R.id.danos_implicado_danos_resumen);

		// The title is chosen by role: the asegurado string when isAsegurado is true, otherwise
		// the implicado string.
		String tituloValoracion = FormularioHelper.getString(context, isAsegurado() ? R.string.danos_implicado_titulo_asegurado : R.string.danos_implicado_titulo_implicado);
		FormularioHelper.cubrirTexto(tvTitulo, tituloValoracion);
		FormularioHelper.cubrirTexto(etNombre, danoImplicado.getImplicado().getRazonSocial());
		actualizarTextViewReparadores(tvReparadores, danoImplicado.getReparadores());
		btReparadoresEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mostrarDialogoEditarReparadores(danoImplicado);
			}
		});
		FormularioHelper.cubrirDecimal(etPresupuestoReparadores, danoImplicado.getPresupuestoReparadores());
		FormularioHelper.cubrirTexto(etResumen, danoImplicado.getResumenDano());

		// A null damage list is replaced by an empty one and stored back, so later code can
		// iterate it and add new damages to it.
		List<DanoDiversos> danosIndemnizables = danoImplicado.getDanosIndemnizables() != null ? danoImplicado.getDanosIndemnizables() : new ArrayList<DanoDiversos>();
		danoImplicado.setDanosIndemnizables(danosIndemnizables);

		// Each loaded damage gets its back-reference to the implicado first, because
		// actualizarDano reads the valoracion through that reference before the row is built.
		for (DanoDiversos d : danoImplicado.getDanosIndemnizables()) {
			d.setDanoImplicado(danoImplicado);
			CalculoDiversosHelper.actualizarDano(d, d.getDanoImplicado().getValoracion());
			addFilaDano(vgContendedorDanos, d);
		}

		// Final local copy of the field so the anonymous listener can capture it; it refers to the
		// same object.
		final DanoImplicado danoImplicado = this.danoImplicado;
		btAddDano.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new damage starts without infraseguro and with the default tax from the
				// environment database. It only becomes a row once the dialog confirms it.
				DanoDiversos dano = new DanoDiversos();
				dano.setAplicarInfraseguro(false);
				dano.setDanoImplicado(danoImplicado);
				Iva ivaPorDefecto = mListener.getVisitasActivity().getTabletService().getEntornoDb().getImpuestoPorDefecto();
				dano.getImpuestoDetalle().setImpuesto(ivaPorDefecto);
				mostrarDialogoEditarDano(dano, true);
			}
		});
	}


	/**
	 * An empty or all-blank name list shows the "unknown" text instead of an empty field.
	 */
	private void actualizarTextViewReparadores(TextView tvReparadores, List<Reparador> reparadores) {
		String nombreReparadores = StringUtils.collectionToDelimitedString(reparadoresToStringList(reparadores), ", ");
		FormularioHelper.cubrirTexto(tvReparadores, org.apache.commons.lang3.StringUtils.isBlank(nombreReparadores) ? FormularioHelper.getString(tvReparadores.getContext(), R.string.valor_desconocido) : nombreReparadores);
	}

	/**
	 * Repairers with blank names are skipped, so a null list or a list of only unnamed repairers
	 * yields an empty list.
	 */
	private List<String> reparadoresToStringList(List<Reparador> reparadores) {
		List<String> nombres = new ArrayList<>();
		if (reparadores != null) {
			for (Reparador r : reparadores) {
				if (org.apache.commons.lang3.StringUtils.isNotBlank(r.getNombre()))
					nombres.add(r.getNombre());
			}
		}
		return nombres;
	}

	private void mostrarDialogoEditarReparadores(final DanoImplicado danoImplicado) {
		Context context = contenedor.getContext();

		final List<Reparador> result = new ArrayList<>();

		// Reparadores mostrados en el diálogo, en el mismo orden que sus nombres
		final List<Reparador> seleccionables = new ArrayList<>();
		// Applies the same blank-name filter as reparadoresToStringList, so index i here matches
		// the name at index i shown in the dialog.
		if (reparadores != null) {
			for (Reparador r : reparadores) {
				if (org.apache.commons.lang3.StringUtils.isNotBlank(r.getNombre()))
					seleccionables.add(r);
			}
		}

		final List<String> nombres = reparadoresToStringList(reparadores);
		final List<String> nombresSeleccionadas = reparadoresToStringList(danoImplicado.getReparadores());
		final boolean[] mSelected = new boolean[nombres.size()];
		// Pre-checks by name, not by identity. If two repairers share the name "A" and one of them
		// is assigned, both appear checked.
		for (int i = 0; i < nombres.size(); i++) {
			mSelected[i] = nombresSeleccionadas.contains(nombres.get(i));
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.danos_implicado_reparadores);
		builder.setMultiChoiceItems(nombres.toArray(new String[0]), mSelected, new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				mSelected[which] = isChecked;
			}
		});
		builder.setPositiveButton(R.string.danos_implicado_reparadores_edit, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Builds the new assignment from the checked indexes only on confirm. For example,
				// with names [A, B, C] and only index 2 checked, the implicado's repairers become
				// [C]. Cancelling leaves the model untouched.
				for (int i = 0; i < mSelected.length; i++) {
					if (mSelected[i]) {
						result.add(seleccionables.get(i));
					}
				}
				actualizarTextViewReparadores(tvReparadores, result);
				danoImplicado.setReparadores(result);
			}
		});
		builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		Dialog dialog = builder.create();
		// Only the two buttons can close the dialog, so an outside tap never discards or applies a
		// choice by accident.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private void mostrarDialogoEditarDano(DanoDiversos dano, boolean isNew) {
		// Syncs the model from the screen first, so the dialog sees current values through the
		// damage's back-reference.
		dano.setDanoImplicado(getDanoImplicado());
		DialogManager.mostrarDialogoUnico(fragmentManager, "DetalleDanoDialog", DetalleDanoDialog.newInstance(formularioDiversosDanos, dano, isNew, isAsegurado, this));
	}

	private void addFilaDano(ViewGroup contenedorDanos, DanoDiversos dano) {
		// The damage id is replaced by whatever the form's getNextIdDano returns for the current
		// id before the row is created.
		dano.setId(formularioDiversosDanos.getNextIdDano(dano.getId()));
		FilaDanoImplicado fila = FilaDanoImplicado.crearFila(contenedorDanos, dano, this);
		fila.addToContenedor();
		filasDano.add(fila);
	}

	// FilaDanoImplicado... todas las gestiones sobre la lista las hace esta clase...
	@Override
	public void onFilaDanoImplicadoModificar(DanoDiversos dano) {
		// An existing damage is edited in place; the dialog result is handled in
		// onDetalleDanoDialogPositiveClick with isNew false.
		mostrarDialogoEditarDano(dano, false);
	}

	@Override
	public void onFilaDanoImplicadoEliminar(FilaDanoImplicado filaDanoImplicado) {
		// Only the row list changes here; the model's damage list is refreshed at the next
		// getDanoImplicado call.
		filasDano.remove(filaDanoImplicado);
	}

	// DetalleDano en un Dialogo, todas las gestiones sobre la lista las hace esta clase...
	@Override
	public void onDetalleDanoDialogPositiveClick(DanoDiversos dano, boolean isNew) {
		boolean procesado = false;

		// For an edit, the matching row (found via equals) just redraws from the already-modified
		// object.
		if (!isNew) {
			for (FilaDanoImplicado fila : filasDano) {
				if (dano.equals(fila.getDanoDiversos())) {
					fila.updateView();
					procesado = true;
					break;
				}
			}
		}

		// New damages, and edits whose row is not found, are added as a copy with a fresh row.
		// Only new ones are also appended to the model list that getDanoImplicado built when the
		// dialog opened.
		if (!procesado) {
			DanoDiversos copia = new DanoDiversos(dano, dano.getDanoImplicado(), false);
			addFilaDano(vgContendedorDanos, copia);
			if (isNew) {
				// Si es nuevo, se añade también a los daños del implicado
				danoImplicado.getDanosIndemnizables().add(copia);
			}
		}
	}

	@Override
	public BaremoReparadores getBaremoSeleccionado() {
		// Forwarded to the owning listener so rows and dialogs use the screen's selected baremo.
		return mListener.getBaremoSeleccionado();
	}

	@Override
	public int getZonaBaremo() {
		// Forwarded in the same way for the baremo zone.
		return mListener.getZonaBaremo();
	}
}
