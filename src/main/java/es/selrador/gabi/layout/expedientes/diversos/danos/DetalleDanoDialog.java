/*
 * Edits one damage line of an implicated party inside a diversos valuation, through an
 * AlertDialog-based fragment. newInstance hands over the damage, the surrounding form and a
 * listener. onCreateDialog inflates the layout, and inicializarCampos binds the views, fills
 * spinners and fields from the damage and wires the listeners. onStart then replaces the button
 * handlers so that "add and continue" keeps the dialog open. While the user edits,
 * actualizarCalculo recomputes the amounts on a throwaway DanoDiversos, and
 * actualizaLimitesYAcumulado sums the other damages on the same bien to warn when the insured
 * limits are exceeded. On accept, gardarDetalleDano copies the widgets into the damage and the
 * listener receives it.
 */
package es.selrador.gabi.layout.expedientes.diversos.danos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Bien;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoDiversos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoImplicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Limite;
import es.selrador.fcpw.plinper.model.expedientes.expediente.SubGarantia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoAseguramiento;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.CalculoDiversosHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.CalculoHelper;
import es.selrador.fcpw.plinper.model.maestras.asistencia.BaremoReparadores;
import es.selrador.fcpw.plinper.model.maestras.asistencia.CategoriaBaremoReparadores;
import es.selrador.fcpw.plinper.model.maestras.asistencia.EpigrafeBaremoReparadores;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;
import es.selrador.fcpw.plinper.model.maestras.reparador.Reparador;
import es.selrador.gabi.R;
import es.selrador.gabi.layout.common.fragment.GabiDialogFragment;
import es.selrador.gabi.layout.expedientes.FormularioHelper;
import es.selrador.gabi.layout.expedientes.VisitasActivity;
import es.selrador.gabi.layout.expedientes.diversos.FormularioDiversosDanos;
import es.selrador.gabi.layout.expedientes.diversos.ValoracionDiversosUIHelper;
import es.selrador.gabi.util.adapter.ToStringSpinnerAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The event handlers below share the edited damage, the host callbacks, the bound views and the
 * latest limit snapshot through these fields. They are populated and the handlers registered in
 * onCreateDialog, so nothing here works before it has run.
 */
public class DetalleDanoDialog extends GabiDialogFragment {
	
	/**
	 * Host contract: it supplies the repair tariff and its price zone, and receives the saved
	 * damage. A null tariff hides the tariff block. continuar is true when the neutral
	 * add-and-continue button was pressed.
	 */
	public interface DetalleDanoDialogListener {
		void onDetalleDanoDialogPositiveClick(DanoDiversos detalleDano, boolean continuar);
		BaremoReparadores getBaremoSeleccionado();
		int getZonaBaremo();
	}
	
	/**
	 * Model under edit, shared by reference with the caller. Its id and aplicarInfraseguro flag
	 * are written while the dialog is open, and its remaining fields are overwritten by
	 * gardarDetalleDano on accept.
	 */
	private DanoDiversos detalleDano;
	/**
	 * Only consulted for getNextIdDano, which gives the id used to keep this damage out of its own
	 * accumulated totals.
	 */
	private FormularioDiversosDanos formularioDiversosDanos;
	/**
	 * Null when the system recreated the fragment, which onCreate uses to close it.
	 */
	private DetalleDanoDialogListener mListener;

	// estado objetos modelo
	private boolean creando = false;
	/**
	 * When true, bienes of type RC are removed from the bien spinner.
	 */
	private boolean isAsegurado = false;
	/**
	 * Rebuilt by actualizaLimitesYAcumulado on each bien or guarantee change. While it is null,
	 * comprobarSuperaAcumulado shows no warning and actualizarVistaLimitesYAcumulado leaves the
	 * panel untouched.
	 */
	private LimitesAcumulados limitesAcumulados;
	
    /**
     * These view references are assigned by forzarInyectarVistas from the inflated layout. They
     * stay null if inicializarCampos returns early.
     */
    Spinner spBien;
    Spinner spGarantia;
    Spinner spTipoDano;
    TextView tvAcumuladoLimiteBien;
    TextView tvAcumuladoLimiteGarantia;
    TextView tvAcumuladoInfraseguro;
    TextView tvAcumuladoImporteBien;
    TextView tvAcumuladoImporteBienGarantia;
    ViewGroup bloqueDanoReparacion;
    Spinner spReparador;
    LinearLayout bloqueAplicarInfraseguroLocal;
    Spinner spAplicarInfraseguro;
    ViewGroup vgBaremoUsarBloque;
    CheckBox cbBaremoUsar;
    ViewGroup vgBaremoBloqueCategorias;
    ViewGroup vgBaremoBloqueConceptos;
    Spinner spBaremoCategorias;
    Spinner spBaremoConceptos;
    EditText etCategoria;
    EditText etSubcategoria;
    EditText etCodigo;
    TextView tvAcumuladoSuperaLimite;
    EditText etConcepto;
    EditText etUnidades;
    EditText etImporteUnitario;
    EditText etTotalValoracion;
    EditText etDepreciacion;
    EditText etDepreciacionImporte;
    EditText etImporteBase;
    EditText etInfraseguro;
    EditText etInfraseguroImporte;
    EditText etBaseImponible;
    Spinner spImpuesto;
    EditText etImpuestoImporte;
    EditText etImporteTotal;

    // baremo
    private int zonaBaremo = 1;
	
    /**
     * Constructor que debe ser usado
     */
    public static DetalleDanoDialog newInstance(FormularioDiversosDanos formularioDiversosDanos, DanoDiversos detalleDano, boolean creando, boolean isAsegurado, DetalleDanoDialogListener mListener) {
    	// State goes into plain fields rather than the arguments bundle, so a fragment the system
    	// recreates starts with all of them unset; onCreate depends on exactly that.
    	DetalleDanoDialog dialog = new DetalleDanoDialog();
    	dialog.detalleDano = detalleDano;
    	dialog.mListener = mListener;
    	dialog.creando = creando;
    	dialog.isAsegurado = isAsegurado;
    	dialog.formularioDiversosDanos = formularioDiversosDanos;
    	return dialog;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system (rotation, recreation) without newInstance, so the damage and the
        // listener are gone: it closes without building its dialog.
        if (mListener == null) {
            // With showsDialog off the fragment builds no dialog, so the form is never set up on
            // the empty state before dismiss removes the fragment.
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
    	
    	// Inflated with a null parent; the view becomes the builder's content and is handed to
    	// inicializarCampos for binding.
    	LayoutInflater inflater = getActivity().getLayoutInflater();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    	
		// Inflar y asignar el layout
		View view = inflater.inflate(R.layout.formulario_diversos_danos_implicado_dano_detalle, null);
		builder.setView(view);

		// The back key and the cancel button both cancel. Cancelling leaves the damage with
		// whatever id or infraseguro flag was already written to it.
		builder.setCancelable(true).setNegativeButton(R.string.cancelar,
				new DialogInterface.OnClickListener() {
					// Eventos necessarios para que o boton pulsado no dialogo sexa significativo
					// En this caso, a cancelacion
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		
		// Anadir os botons
		builder.setPositiveButton(
				// Cando esta a crear non e modificar
				this.creando ? R.string.boton_add : R.string.boton_edit,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Os eventos do click de positive e neutral se xestionan en onStart() para evitar que o dialog se peche no click
					}
				});

		// Engadir o terceiro boton, que e de que se fica na pantalla para dar outro de seguido (so no caso de estar a crear())
		if (creando){
			// Offered only while creating. It saves the current damage and leaves the dialog open
			// for the next one.
			builder.setNeutralButton(R.string.boton_add_continue,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                       // Os eventos do click  de positive e neutral se xestionan en onStart() para evitar que o dialog se peche no click
                    }
                });
		}
		
		// Inicializar campos do dialogo
		inicializarCampos(builder, view, savedInstanceState);

		// criar o dialog
		AlertDialog dialog = builder.create();
		// Touches outside are ignored so a stray tap does not discard the entry; cancel and back
		// still close it because the builder is cancelable.
		dialog.setCanceledOnTouchOutside(false);
		// The dialog opens with the soft keyboard hidden.
		dialog.getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    	return dialog;
    }
    
    /**
     * Altero evento boton para evitar cerrar el diálogo cuando se le da a un botón
     */
    @Override
    public void onStart() {
        // The AlertDialog buttons exist only once super.onStart has shown the dialog, so the
        // handlers are attached here. A View.OnClickListener set on the button itself replaces the
        // dialog's own click handling, which would otherwise close it after any press.
        super.onStart();
        AlertDialog d = (AlertDialog)getDialog();
        if(d != null)
        {
            Button positiveButton = (Button) d.getButton(Dialog.BUTTON_POSITIVE);
            // Saves, notifies the listener with continuar false, and then closes explicitly, since
            // the replaced handler no longer dismisses.
            positiveButton.setOnClickListener(new View.OnClickListener()
	                {
	                    @Override
	                    public void onClick(View v)
	                    {
	                    	botonAceptarDano(false);
	                        // Dismiss  
	                        dismiss();
	                    }
        		}
			);

            // The neutral button exists only when creando, and getButton returns null for a button
            // that was never added, hence both checks.
            if (creando) {
                Button neutralButton = d.getButton(Dialog.BUTTON_NEUTRAL);
	            if (neutralButton != null) {
	                neutralButton.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                    	// The dialog keeps editing the same detalleDano instance it just
	                    	// handed over. Recomputing refreshes the amounts and the accumulated
	                    	// totals against the valuation as the listener left it.
	                    	botonAceptarDano(true);
	                    	
	                        // Actualizar Display  
	                        actualizarCalculo();
							actualizaLimitesYAcumulado();
	                    }
		        	});
	            }
            }
        }
    }

	/**
	 * The widgets are copied into detalleDano before the listener sees it, so the listener
	 * receives the current screen values. The toast appears only for add-and-continue, where the
	 * dialog stays open.
	 */
	protected void botonAceptarDano(boolean continuar) {
		gardarDetalleDano();
		mListener.onDetalleDanoDialogPositiveClick(detalleDano, continuar);
		if (continuar) {
			Activity activity = getActivity();
			String alerta = activity.getString(R.string.msg_boton_add_continue);
			Toast.makeText(activity, alerta, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Asociar directamente byId a los atributos de esta clase. 
	 */
	private void forzarInyectarVistas(View view){
	    spBien = (Spinner) view.findViewById(R.id.danos_implicado_detalle_imputacion_bien);
	    spGarantia = (Spinner) view.findViewById(R.id.danos_implicado_detalle_imputacion_garantia);
	    spTipoDano = (Spinner) view.findViewById(R.id.danos_implicado_detalle_imputacion_tipo);
	    tvAcumuladoLimiteBien = (TextView) view.findViewById(R.id.danos_implicado_detalle_limites_asegurado);
	    tvAcumuladoLimiteGarantia = (TextView) view.findViewById(R.id.danos_implicado_detalle_limites_garantia);
		tvAcumuladoInfraseguro= (TextView) view.findViewById(R.id.danos_implicado_detalle_limites_infraseguro);
		tvAcumuladoImporteBien = (TextView) view.findViewById(R.id.danos_implicado_detalle_limites_danos_bien);
		tvAcumuladoImporteBienGarantia = (TextView) view.findViewById(R.id.danos_implicado_detalle_limites_danos_bien_garantia);
		// Reparador
		bloqueDanoReparacion = (ViewGroup) view.findViewById(R.id.bloqueDanoReparacion);
	    spReparador = (Spinner) view.findViewById(R.id.danos_implicado_detalle_reparacion_reparador);
	    bloqueAplicarInfraseguroLocal = (LinearLayout) view.findViewById(R.id.bloqueAplicarInfraseguroLocal);
	    spAplicarInfraseguro = (Spinner) view.findViewById(R.id.aplicarInfraseguroLocal);
	    
		// baremo
		vgBaremoUsarBloque = (ViewGroup) view.findViewById(R.id.danos_implicado_detalle_reparacion_usar_baremo_bloque);
		cbBaremoUsar = (CheckBox) view.findViewById(R.id.danos_implicado_detalle_reparacion_usar_baremo);
		vgBaremoBloqueCategorias = (ViewGroup) view.findViewById(R.id.danos_implicado_detalle_reparacion_usar_baremo_bloque_categorias);
		vgBaremoBloqueConceptos = (ViewGroup) view.findViewById(R.id.danos_implicado_detalle_reparacion_usar_baremo_bloque_conceptos);
		spBaremoCategorias = (Spinner) view.findViewById(R.id.danos_implicado_detalle_reparacion_usar_baremo_categorias);
		spBaremoConceptos = (Spinner) view.findViewById(R.id.danos_implicado_detalle_reparacion_usar_baremo_conceptos);
		etCategoria = (EditText) view.findViewById(R.id.danos_implicado_detalle_reparacion_baremo_cat);
		etSubcategoria = (EditText) view.findViewById(R.id.danos_implicado_detalle_reparacion_baremo_subcat);
		etCodigo = (EditText) view.findViewById(R.id.danos_implicado_detalle_reparacion_baremo_codigo);
	    // texto de aviso superado limite
	    tvAcumuladoSuperaLimite = (TextView) view.findViewById(R.id.danos_implicado_detalle_reparacion_aviso_supera_limite);
	    // Tasacion
	    etConcepto = (EditText) view.findViewById(R.id.danos_implicado_detalle_tasacion_concepto);
	    etUnidades = (EditText) view.findViewById(R.id.danos_implicado_detalle_tasacion_unidades);
	    etImporteUnitario = (EditText) view.findViewById(R.id.danos_implicado_detalle_tasacion_importe_unidad);
	    etTotalValoracion = (EditText) view.findViewById(R.id.danos_implicado_detalle_tasacion_total_valoracion);
	    etDepreciacion = (EditText) view.findViewById(R.id.danos_implicado_detalle_tasacion_depreciacion);
	    etDepreciacionImporte = (EditText) view.findViewById(R.id.danos_implicado_detalle_tasacion_depreciacion_importe);
	    etImporteBase = (EditText) view.findViewById(R.id.danos_implicado_detalle_tasacion_importe_base);
	    etInfraseguro = (EditText) view.findViewById(R.id.danos_implicado_detalle_tasacion_infraseguro);
	    etInfraseguroImporte = (EditText) view.findViewById(R.id.danos_implicado_detalle_tasacion_infraseguro_importe);
	    etBaseImponible = (EditText) view.findViewById(R.id.danos_implicado_detalle_tasacion_base_imponible);
	    spImpuesto = (Spinner) view.findViewById(R.id.danos_implicado_detalle_tasacion_impuesto);
	    etImpuestoImporte = (EditText) view.findViewById(R.id.danos_implicado_detalle_tasacion_impuesto_importe);
	    etImporteTotal = (EditText) view.findViewById(R.id.danos_implicado_detalle_tasacion_importe_total) ;
	    // cambiar orden del foco
	    etConcepto.setNextFocusDownId(etUnidades.getId());
	    etUnidades.setNextFocusDownId(etImporteUnitario.getId());
	    etImporteUnitario.setNextFocusDownId(etDepreciacion.getId());
	    etDepreciacion.setNextFocusDownId(etConcepto.getId());
	}
	
	/**
	 * Inicialize todos os campos e detalhes do dialogo con base no argumento DanoDiversos detalleDano
	 * @param builder
	 * @param view
	 * @param savedInstanceState
	 */
	@SuppressWarnings("unchecked")
	private void inicializarCampos(AlertDialog.Builder builder, View view, Bundle savedInstanceState){
		// Returns before binding any view, so the dialog shows the bare layout and the view fields
		// stay null.
		if (detalleDano == null) {
			Log.e("IU", "DetalleDanoDialog no tiene un DanoDiversos para inicializar");
			return;
		}
		
		DanoImplicado danoImplicado = detalleDano.getDanoImplicado();
		final ValoracionDiversos valoracion = danoImplicado.getValoracion();
		/*
		 * Titulo
		 */
		String titulo = getString( R.string.danos_implicado_detalle_titulo );
		// The implicated party's business name, when present, is appended to the title after a
		// space.
		if (this.detalleDano.getDanoImplicado().getImplicado().getRazonSocial()!=null)
			titulo += " " + this.detalleDano.getDanoImplicado().getImplicado().getRazonSocial();
		builder.setTitle(titulo);
		
		/*
		 * Inflar las vistas
		 */
		forzarInyectarVistas(view);
		
		/*
		 * Imputacion
		 */

		// Spinner subgarantias
		List<SubGarantia.TipoSub> subGarantias = ValoracionDiversosUIHelper.subGarantiaListToEnumList(valoracion.getSubgarantias());
		ValoracionDiversosUIHelper.cubrirSpinnerGarantias(spGarantia, subGarantias, true, this.detalleDano.getSubGarantia());

		// Spinner de bienes
		List<Bien> bienesOperables;
		// Example: a valuation with three bienes, one of type RC, offers two to the insured party
		// and all three otherwise. The filtered list is a new ArrayList, so the valuation's own
		// list is not modified.
		if (isAsegurado) {
			// los bienes del asegurado no contienen la categoria R. Civil.
			bienesOperables = new ArrayList<Bien>();
			for (Bien bien : valoracion.getBienes()) {
				if (!Bien.TipoBien.RC.equals(bien.getTipo()) ) {
					bienesOperables.add(bien);
				}
			}
		} else {
			// The valuation's own list is handed to the spinner helper as it is.
			bienesOperables = valoracion.getBienes();
		}
		// cargar los bienes y preseleccionar el del daño si esta en la lista
		ValoracionDiversosUIHelper.cubrirSpinnerBienes(spBien, bienesOperables, true, this.detalleDano.getBien() );
		
		// Tipo dano
		FormularioHelper.cubrirSpinner(spTipoDano, ValoracionDiversos.TipoDano.values(), false, this.detalleDano.getTipoDano(), "TipoDano." );

		// Reparador
		ValoracionDiversosUIHelper.cubrirSpinnerReparador(spReparador, danoImplicado.getReparadores(), this.detalleDano.getReparador());		
		
		// A new dano, or one with no flag of its own, starts with the valuation's flag; an edited
		// dano keeps its own. The boolean spinner at 368 is preselected from this value.
		if (creando || this.detalleDano.getAplicarInfraseguro() == null)
			this.detalleDano.setAplicarInfraseguro(valoracion.getAplicarInfraseguro());
		// si hay un reparador seleccionado mostrar informacion de infraseguro(deseleccionable)
		spReparador.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView, int position, long pos) {
				if ( valoracion.getAplicarInfraseguro() && pos>0 ) {
                    bloqueAplicarInfraseguroLocal.setVisibility(View.VISIBLE);
                    detalleDano.setAplicarInfraseguro( FormularioHelper.leerSpinnerBooleano(spAplicarInfraseguro) );
				} else {
                    bloqueAplicarInfraseguroLocal.setVisibility(View.GONE);
                    detalleDano.setAplicarInfraseguro( valoracion.getAplicarInfraseguro() );
                }
				actualizarCalculo();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		// Writes the local choice straight into detalleDano, which actualizarCalculo then copies
		// into its temporary model.
		spAplicarInfraseguro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView, int position, long pos) {
                detalleDano.setAplicarInfraseguro( FormularioHelper.leerSpinnerBooleano(spAplicarInfraseguro) );
				actualizarCalculo();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		// Preselected from the flag resolved above, after both listeners are registered.
		FormularioHelper.cubrirSpinnerBooleano(spAplicarInfraseguro, detalleDano.getAplicarInfraseguro(), false);
		
		// si se aplica el infraseguro mostrar el selector de si se aplica en este dano
		// y solo si hay un reparador seleccionado
		if ( valoracion.getAplicarInfraseguro() && spReparador.getSelectedItemId()>0 ) {
            bloqueAplicarInfraseguroLocal.setVisibility(View.VISIBLE);
        } else {
            bloqueAplicarInfraseguroLocal.setVisibility(View.GONE);
        }

		/*
		 * Baremo
		 */
		BaremoReparadores baremoSeleccionado = mListener.getBaremoSeleccionado();
		zonaBaremo = mListener.getZonaBaremo();
		// The category and concept blocks start hidden, keeping their space, whatever the checkbox
		// state.
		onCheckUsarBaremo(false);
		// Without a tariff the whole block is gone, the checkbox gets no listener and the tariff
		// spinners receive no adapter.
		if (baremoSeleccionado != null ){
			vgBaremoUsarBloque.setVisibility(View.VISIBLE);
			cbBaremoUsar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					onCheckUsarBaremo(isChecked);
				}
			} );
			cubrirSpinnerBaremoCategoriasConceptos( spBaremoCategorias, spBaremoConceptos, baremoSeleccionado );
		}
		else
			vgBaremoUsarBloque.setVisibility(View.GONE);

		/*
		 * Reparacion
		 */
		FormularioHelper.cubrirTexto(etCategoria, this.detalleDano.getCategoria());
		FormularioHelper.cubrirTexto(etSubcategoria, this.detalleDano.getSubcategoria());
		FormularioHelper.cubrirTexto(etCodigo, this.detalleDano.getCodigoOperacion());
		/*
		 * Tasacion
		 */
		FormularioHelper.cubrirTexto(etConcepto, this.detalleDano.getConcepto());
		FormularioHelper.cubrirDecimal(etUnidades, this.detalleDano.getUnidades());
		FormularioHelper.cubrirDecimal(etImporteUnitario, this.detalleDano.getImporteUnitario());
		FormularioHelper.cubrirDecimal(etTotalValoracion, this.detalleDano.getTotalValoracion());
		FormularioHelper.cubrirDecimal(etDepreciacion, this.detalleDano.getPorcentajeDepreciacion());
		FormularioHelper.cubrirDecimal(etDepreciacionImporte, this.detalleDano.getImporteDepreciacion());
		FormularioHelper.cubrirDecimal(etImporteBase, this.detalleDano.getValorTasado());
		FormularioHelper.cubrirDecimal(etInfraseguro, this.detalleDano.getPorcentajeInfraseguro());
		FormularioHelper.cubrirDecimal(etInfraseguroImporte, this.detalleDano.getImporteInfraseguro());
		FormularioHelper.cubrirDecimal(etBaseImponible, this.detalleDano.getImpuestoDetalle().getBaseImponible());
		// Spinner de impuestos (lleno y seleccionado)
    	VisitasActivity visitasActivity = (VisitasActivity) this.getActivity();
    	List<Iva> impuestos = visitasActivity.getTabletService().getEntornoDb().findAllImpuestos();
    	ValoracionDiversosUIHelper.cubrirSpinnerImpuesto(spImpuesto, impuestos, detalleDano.getImpuestoDetalle().getImpuesto() );
		FormularioHelper.cubrirDecimal(etImpuestoImporte, this.detalleDano.getImpuestoDetalle().getImporteImpuesto());
		FormularioHelper.cubrirDecimal(etImporteTotal, this.detalleDano.getImpuestoDetalle().getTotal());

		// cargar eventos de los cambios de los datos para actualizar el cálculo
		eventosCalculo();
	}
	
	/**
	 * Registra los eventos que recalculan el daño y los límites al cambiar los datos
	 */
	private void eventosCalculo(){

		// Runs before any listener is set, so the totals and the warning are ready when the dialog
		// first appears.
		actualizaLimitesYAcumulado();

		// spBien not null
		spBien.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// The bien and the guarantee decide which limit and which other damages count, so both
			// the amounts and the totals are recomputed.
			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
				actualizarCalculo();
				actualizaLimitesYAcumulado();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// no pasa nada
			}
		});
		// spGarantia
		spGarantia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
				actualizarCalculo();
				actualizaLimitesYAcumulado();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// no pasa nada
			}
			
		});


		// hasFocus is ignored, so recalculation runs both on entering and on leaving a field;
		// typing alone does not update the amounts.
		View.OnFocusChangeListener focusCalculo = new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				actualizarCalculo();
			}
			
		};
		// cuando se sale del campo actualiza
		etUnidades.setOnFocusChangeListener(focusCalculo);
		etImporteUnitario.setOnFocusChangeListener(focusCalculo);
		etDepreciacion.setOnFocusChangeListener(focusCalculo);
		
		// cuando se cambia de valor el impuesto
		AdapterView.OnItemSelectedListener impuestoOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
				actualizarCalculo();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Unlike the other spinners, an empty tax selection also recalculates, passing a
				// null tax to the helper.
				actualizarCalculo();
			}

		};

		spImpuesto.setOnItemSelectedListener(impuestoOnItemSelectedListener);
		
	}

	/**
	 * Actualiza los valores de calculo en los widgets por los modelos 
	 * Hay que llamar al calculo tambien
	 */
	private void actualizarCalculo() {
		
		// Leer los campos
		DanoDiversos modeloTemporal = new DanoDiversos();
		modeloTemporal.setDanoImplicado(detalleDano.getDanoImplicado());
		modeloTemporal.setBien((Bien) spBien.getSelectedItem());
		modeloTemporal.setSubGarantia((SubGarantia.TipoSub) spGarantia.getSelectedItem());
		modeloTemporal.setUnidades(FormularioHelper.leerDecimal(etUnidades));
		modeloTemporal.setImporteUnitario(FormularioHelper.leerDecimal(etImporteUnitario));
		modeloTemporal.setPorcentajeDepreciacion(FormularioHelper.leerDecimal(etDepreciacion));
		modeloTemporal.getImpuestoDetalle().setImpuesto((Iva) spImpuesto.getSelectedItem());
		// el infraseguro se aplica o no los forza antes de llamar a este metodo
		modeloTemporal.setAplicarInfraseguro(detalleDano.getAplicarInfraseguro());

		// Calcular
		CalculoDiversosHelper.actualizarDano(modeloTemporal, modeloTemporal.getDanoImplicado().getValoracion());

		// Actualizar la vista
		FormularioHelper.cubrirDecimal(etTotalValoracion, modeloTemporal.getTotalValoracion());
		FormularioHelper.cubrirDecimal(etDepreciacionImporte, modeloTemporal.getImporteDepreciacion());
		FormularioHelper.cubrirDecimal(etImporteBase, modeloTemporal.getValorTasado());
		// etInfraseguro is also written by actualizarVistaLimitesYAcumulado. When both run, as
		// after a bien, guarantee or add-and-continue change, the one called last sets the value
		// shown.
		FormularioHelper.cubrirDecimal(etInfraseguro, modeloTemporal.getPorcentajeInfraseguro());
		FormularioHelper.cubrirDecimal(etInfraseguroImporte, modeloTemporal.getImporteInfraseguro());
		FormularioHelper.cubrirDecimal(etBaseImponible, modeloTemporal.getImpuestoDetalle().getBaseImponible());
		FormularioHelper.cubrirDecimal(etImpuestoImporte, modeloTemporal.getImpuestoDetalle().getImporteImpuesto());
		FormularioHelper.cubrirDecimal(etImporteTotal, modeloTemporal.getImpuestoDetalle().getTotal());
		
		// comprueba si supera
		comprobarSuperaAcumulado();
	}

	/**
	 * Comprueba/Carga los datos de los límites y del acumulado para el bien y la garantía seleccionada
	 */
	private void actualizaLimitesYAcumulado() {

		/*
		 * Obtener límites
		 */
		final long idDano = formularioDiversosDanos.getNextIdDano(detalleDano.getId());
		// The id is stored on the damage before the loop, and the loop skips any damage carrying
		// it, so this damage, if already in the valuation, is not added to its own totals.
		detalleDano.setId(idDano);
		ValoracionDiversos valoracion = detalleDano.getDanoImplicado().getValoracion();
		final Bien bien = (Bien) spBien.getSelectedItem();
		final SubGarantia.TipoSub subGarantia = (SubGarantia.TipoSub) spGarantia.getSelectedItem();
		// The matching limit may be null; the snapshot then has no guarantee limit.
		final Limite limite = CalculoDiversosHelper.buscarLimiteCon( bien, subGarantia, valoracion.getLimites());
		this.limitesAcumulados = new LimitesAcumulados(bien, limite);

		// With no bien selected, both totals stay at zero.
		if (bien != null){
			for(DanoImplicado implicado : valoracion.getDanos()){
				for (DanoDiversos dano: implicado.getDanosIndemnizables()){
					// Test de dano actual
					if (dano.getId().equals(idDano))
						continue;

					// no excluidos
					if (ValoracionDiversos.TipoDano.EXCLUIR == dano.getTipoDano())
						continue;

					// No controlamos InfraseguroExceso aquí; se deja para la pantalla de limites del asegurado
					BigDecimal baseImponible = CalculoHelper.defaultZero(dano.getImpuestoDetalle().getBaseImponible());
					// Acumulado sobre el bien actual
					if (dano.getBien() != null && dano.getBien().getId().equals(bien.getId())){
						this.limitesAcumulados.addAcumuladoBien(baseImponible);
						// Acumulado sobre el bien actual y la misma garantia
						if (subGarantia != null 
								&& subGarantia == dano.getSubGarantia()){
							this.limitesAcumulados.addAcumuladoGarantia(baseImponible);
						}
					}
				}
			}
		}

		actualizarVistaLimitesYAcumulado();

		// comprueba si supera
		comprobarSuperaAcumulado();
	}
	

	/**
	 * Writes the snapshot into the panel. The guarantee line is written only when a guarantee
	 * limit exists.
	 */
	private void actualizarVistaLimitesYAcumulado() {
		// si es nulo se deja el valor tal y como está
		if (this.limitesAcumulados == null)
			return;

		FormularioHelper.cubrirImporte(tvAcumuladoLimiteBien, this.limitesAcumulados.getCapitalAsegurado());
		
		// El limite por garantia si existe
		if (this.limitesAcumulados.getLimitePorGarantia() != null) {
			String tipoAseguramientoLimite = null;
			if (this.limitesAcumulados.getTipoLimite() != null) {
				tipoAseguramientoLimite =ValoracionDiversosUIHelper.nombreTipoAseguramiento(this.limitesAcumulados.getTipoLimite(), getActivity()); 
			}
			// A type with a display name becomes "(name)" followed by a space and the formatted
			// amount; without a name, the text starts with the space.
			tipoAseguramientoLimite = StringUtils.isNotBlank(tipoAseguramientoLimite) ? "("+tipoAseguramientoLimite+")" : "";
			String limitePorGarantia = tipoAseguramientoLimite + " " + FormularioHelper.formatImporte( this.limitesAcumulados.getLimitePorGarantia() );
			FormularioHelper.cubrirTexto(tvAcumuladoLimiteGarantia, limitePorGarantia);
			tvAcumuladoLimiteGarantia.setGravity(Gravity.RIGHT);
		}
		
		Boolean isInfraAplicadoGlobal = detalleDano.getDanoImplicado().getValoracion().getAplicarInfraseguro();
		// Infraseguro counts only when both the valuation and this damage apply it.
		boolean isInfraApliacado = isInfraAplicadoGlobal && detalleDano.getAplicarInfraseguro();
		
		// Infraseguro
		BigDecimal infra = this.limitesAcumulados.getInfraseguro();
		// A percentage at or above CalculoHelper.CIEN, or a disabled infraseguro, blanks both the
		// panel value and the infraseguro field.
		if (infra != null && infra.compareTo(CalculoHelper.CIEN) < 0 && isInfraApliacado){
			FormularioHelper.cubrirPorcentaje(tvAcumuladoInfraseguro, infra);
			FormularioHelper.cubrirDecimal(etInfraseguro, infra);
		} else {
			FormularioHelper.cubrirPorcentaje(tvAcumuladoInfraseguro, null);
			FormularioHelper.cubrirDecimal(etInfraseguro, null);
		}

		FormularioHelper.cubrirImporte(tvAcumuladoImporteBien, this.limitesAcumulados.getAcumuladoBien());
		FormularioHelper.cubrirImporte(tvAcumuladoImporteBienGarantia, this.limitesAcumulados.getAcumuladoBienGarantia());
	}

	/**
	 * Comprobar si se supera el límite asegurado
	 */
	private void comprobarSuperaAcumulado(){
		boolean superaLimites = false;

		ValoracionDiversos.TipoDano tipoDanoSeleccionado = (ValoracionDiversos.TipoDano) spTipoDano.getSelectedItem();
		if (ValoracionDiversos.TipoDano.EXCLUIR != tipoDanoSeleccionado){
			// La tasación general se carga directamente en este punto
			BigDecimal baseImponible = CalculoHelper.defaultZero(FormularioHelper.leerDecimal(etBaseImponible));

			if (this.limitesAcumulados != null){
				// The comparison is strict, so reaching a limit exactly does not warn.
				if (this.limitesAcumulados.getAcumuladoBien().add(baseImponible).compareTo(this.limitesAcumulados.getCapitalAsegurado())>0)
					superaLimites = true;
				if (this.limitesAcumulados.getLimitePorGarantia() != null
						&& this.limitesAcumulados.getAcumuladoBienGarantia().add(baseImponible).compareTo(this.limitesAcumulados.getLimitePorGarantia())>0)
					superaLimites = true; 
			}
		}
		
		if (superaLimites){
			tvAcumuladoSuperaLimite.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the warning's space so the layout does not shift as it toggles.
			tvAcumuladoSuperaLimite.setVisibility(View.INVISIBLE);
		}
		
	}

	/**
	 * Snapshot of one bien's insured capital and matching guarantee limit, plus the running totals
	 * that actualizaLimitesYAcumulado adds into. A fresh instance replaces the old one on every
	 * refresh.
	 */
	private class LimitesAcumulados{
		// El capital asegurado en el propio bien
		private BigDecimal capitalAsegurado;
		// Tipo del limite
		private TipoAseguramiento tipoLimite;
		// El limite por garantía (si la hubiera, null si no)
		private BigDecimal limitePorGarantia;
		// Porcentaje de infraseguro si se aplica
		private BigDecimal infraseguro;
		// Linea de acumulados sobre este bien
		private BigDecimal acumuladoBien;
		// Linea de acumulados sobre este bien en la subgarantia seleccionada por limitePorGarantia
		private BigDecimal acumuladoBienGarantia;
		
		/**
		 * The capital comes from the bien; the type, amount and infraseguro come from the limit.
		 * Capital and infraseguro then pass through the CalculoHelper defaults, while
		 * limitePorGarantia and tipoLimite may stay null, which is why readers check those two.
		 */
		public LimitesAcumulados(Bien bien, Limite limitePorGarantia){
			// Limite asegurado del propio bien
			if (bien != null)
				this.capitalAsegurado = bien.getLimite();
			
			// Limite por garantia del propio bien
			if (limitePorGarantia != null){
				this.tipoLimite = limitePorGarantia.getTipoAseguramiento();
				this.limitePorGarantia = limitePorGarantia.getImporte();
				this.infraseguro = limitePorGarantia.getInfraseguro();
			}
			
			// Simplificar calculos
			this.capitalAsegurado = CalculoHelper.defaultZero(this.capitalAsegurado);
			this.infraseguro = CalculoHelper.defaultCien(this.infraseguro);
			
			// Acumulado en el bien
			this.acumuladoBien = BigDecimal.ZERO;
			this.acumuladoBienGarantia = BigDecimal.ZERO;
		}
		
		public BigDecimal getCapitalAsegurado() {
			return capitalAsegurado;
		}
		public TipoAseguramiento getTipoLimite() {
			return tipoLimite;
		}
		public BigDecimal getLimitePorGarantia() {
			return limitePorGarantia;
		}
		public BigDecimal getInfraseguro() {
			return infraseguro;
		}
		public BigDecimal getAcumuladoBien() {
			return acumuladoBien;
		}
		public BigDecimal getAcumuladoBienGarantia() {
			return acumuladoBienGarantia;
		}
		/**
		 * BigDecimal is immutable, so add returns a new value that must be stored back. The
		 * argument must not be null; the caller passes the result of defaultZero.
		 */
		public void addAcumuladoBien(BigDecimal baseImponible) {
			this.acumuladoBien = this.acumuladoBien.add(baseImponible);
		}
		public void addAcumuladoGarantia(BigDecimal baseImponible) {
			this.acumuladoBienGarantia = this.acumuladoBienGarantia.add(baseImponible);
		}
		
	}	

	/**
	 * En función de checkedCbbaremoUsar se muestran u ocultan los bloques de categorias y conceptos del baremo.
	 * @param checkedCbbaremoUsar
	 */
	private void onCheckUsarBaremo(boolean checkedCbbaremoUsar) {
		if(checkedCbbaremoUsar){
			vgBaremoBloqueCategorias.setVisibility(View.VISIBLE);
			vgBaremoBloqueConceptos.setVisibility(View.VISIBLE);
		} else {
			vgBaremoBloqueCategorias.setVisibility( View.INVISIBLE);
			vgBaremoBloqueConceptos.setVisibility(  View.INVISIBLE );
		}
	}

	/**
	 * Cuando se cambia el baremo, en caso de estar activado,
	 * actualiza los campos de los datos del reparador.
	 */		
	private void onChangeConceptoBaremoAutomatico() {
		// recuperar si el checkbox está o no seleccionado
		if(!cbBaremoUsar.isChecked())
			return;
		
		CategoriaBaremoReparadores categoria = (CategoriaBaremoReparadores) spBaremoCategorias.getSelectedItem();				
		EpigrafeBaremoReparadores newBaremo = (EpigrafeBaremoReparadores) spBaremoConceptos.getSelectedItem();
		
		if(categoria!=null){
			// getPadre is not null for spinner items, because crearAdapterCategoriasBaremo keeps
			// only categories with a parent.
			FormularioHelper.cubrirTexto(etCategoria, categoria.getPadre().getNombre());
			FormularioHelper.cubrirTexto(etSubcategoria, categoria.getNombre());
		}
		if(newBaremo != null){
			FormularioHelper.cubrirTexto(etCodigo, newBaremo.getCodigo());			
			FormularioHelper.cubrirTexto(etConcepto, newBaremo.getDescripcion());
		
			BigDecimal precioUnitario = new BigDecimal( newBaremo.getPrecioZona1().doubleValue() );
			// Example: zone 3 takes getPrecioZona3. Zone 1 and any value outside 1 to 6 keep the
			// zone 1 price, the latter after logging an error.
			switch (zonaBaremo) {
				case 1:
					break;
				case 2:
					precioUnitario = new BigDecimal( newBaremo.getPrecioZona2().doubleValue() );
					break;
				case 3:
					precioUnitario =new BigDecimal( newBaremo.getPrecioZona3().doubleValue() );
					break;
				case 4:										
					precioUnitario =new BigDecimal( newBaremo.getPrecioZona4().doubleValue() );
					break;
				case 5:										
					precioUnitario =new BigDecimal( newBaremo.getPrecioZona5().doubleValue() );
					break;
				case 6:						
					precioUnitario =new BigDecimal( newBaremo.getPrecioZona6().doubleValue() );
					break;
				default:
					Log.e("MODEL", "BaremoProvincia con valor inválido.");
					break;
			}
			FormularioHelper.cubrirDecimal(etImporteUnitario, precioUnitario);		
		}
		actualizarCalculo();
	}	

	/**
	 * Gardase o detalle do dano cun novo elemento ou a modificacion
	 */
	private void gardarDetalleDano() {
		if (detalleDano == null) {
			Log.e("IU", "DetalleDanoDialog no tiene un DanoDiversos para gardarDetalleDano");
			return;
		}
		
		actualizarCalculo();

		detalleDano.setBien((Bien) spBien.getSelectedItem());
		detalleDano.setSubGarantia((SubGarantia.TipoSub) spGarantia.getSelectedItem());
		detalleDano.setTipoDano((ValoracionDiversos.TipoDano) spTipoDano.getSelectedItem());
		detalleDano.setReparador((Reparador) spReparador.getSelectedItem());
		detalleDano.setCategoria(FormularioHelper.leerTexto(etCategoria));
		detalleDano.setSubcategoria(FormularioHelper.leerTexto(etSubcategoria));
		detalleDano.setCodigoOperacion(FormularioHelper.leerTexto(etCodigo));
		detalleDano.setConcepto(FormularioHelper.leerTexto(etConcepto));
		detalleDano.setUnidades(FormularioHelper.leerDecimal(etUnidades));
		detalleDano.setImporteUnitario(FormularioHelper.leerDecimal(etImporteUnitario));
		detalleDano.setTotalValoracion(FormularioHelper.leerDecimal(etTotalValoracion));
		detalleDano.setPorcentajeDepreciacion(FormularioHelper.leerDecimal(etDepreciacion));
		detalleDano.setImporteDepreciacion(FormularioHelper.leerDecimal(etDepreciacionImporte));
		detalleDano.setValorTasado(FormularioHelper.leerDecimal(etImporteBase));
		detalleDano.setPorcentajeInfraseguro(FormularioHelper.leerDecimal(etInfraseguro));
		detalleDano.setImporteInfraseguro(FormularioHelper.leerDecimal(etInfraseguroImporte));
		detalleDano.getImpuestoDetalle().setBaseImponible(FormularioHelper.leerDecimal(etBaseImponible));
		detalleDano.getImpuestoDetalle().setImporteImpuesto(FormularioHelper.leerDecimal(etImpuestoImporte));
		detalleDano.getImpuestoDetalle().setImpuesto((Iva) spImpuesto.getSelectedItem());
		detalleDano.getImpuestoDetalle().setTotal(FormularioHelper.leerDecimal(etImporteTotal));
	}
    
	/**
	 * Called from inicializarCampos with the host's tariff, which must not be null here. Each
	 * category selection rebuilds the concept spinner from that category's entries and then
	 * reapplies the tariff fields.
	 */
	public void cubrirSpinnerBaremoCategoriasConceptos( Spinner spinnerCategorias, final Spinner spConceptos, BaremoReparadores baremo) {
		Context context = spinnerCategorias.getContext();		
		spinnerCategorias.setAdapter( crearAdapterCategoriasBaremo(baremo.getCategoriaBaremoReparadores(), context ) );
		
		spinnerCategorias.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
				CategoriaBaremoReparadores categoriaSeleccionada = (CategoriaBaremoReparadores) adapter.getSelectedItem();
				// A null category yields an empty concept spinner.
				List<EpigrafeBaremoReparadores> conceptos = categoriaSeleccionada!=null ? categoriaSeleccionada.getEpigrafes() : null;
				cubrirSpinnerBaremoConceptos(spConceptos, conceptos);
				onChangeConceptoBaremoAutomatico();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// nothing
			}
		});
	}
	
	/**
	 * Carga el spinner de conceptos y, al cambiar el concepto, recalcula los campos del baremo.
	 * @param spConceptos 
	 * @param conceptosList
	 */
	private void cubrirSpinnerBaremoConceptos( final Spinner spConceptos, List<EpigrafeBaremoReparadores> conceptosList) {
		// Replaces both the adapter and the listener on every call, so only the latest category's
		// entries are selectable.
		spConceptos.setAdapter( crearAdapterConceptosBaremo(conceptosList, spConceptos.getContext() ) );
		
		// evento de cambio, que solo es del de concepto
		spConceptos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {				
				onChangeConceptoBaremoAutomatico();				
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// nothing
			}
		});
	}

	/**
	 * ToString generado para visualizar de modo unico
	 * @param categorias
	 * @param context
	 * @return
	 */
    private ToStringSpinnerAdapter<CategoriaBaremoReparadores> crearAdapterCategoriasBaremo(List<CategoriaBaremoReparadores> categorias, Context context ) {
		// A null input gives an empty spinner. Categories without a parent are dropped, which lets
		// toText and onChangeConceptoBaremoAutomatico read the parent name without a check. Labels
		// read "name (parent name)".
		List<CategoriaBaremoReparadores> categoriasParaSpinnerAdapter = categorias == null ? new ArrayList<CategoriaBaremoReparadores>() : categorias;
		// Solo se pintan las categorias que tienen padre
		List<CategoriaBaremoReparadores> itemsFiltrados = new ArrayList<CategoriaBaremoReparadores>();
		for (CategoriaBaremoReparadores cat: categoriasParaSpinnerAdapter) {
			if (cat.getPadre()!= null)
				itemsFiltrados.add(cat);
		}
		CategoriaBaremoReparadores[] itemsFiltradosArray = itemsFiltrados.toArray(new CategoriaBaremoReparadores[0]);
		
		return new ToStringSpinnerAdapter<CategoriaBaremoReparadores>(true, itemsFiltradosArray, context){
			@Override public String toText(CategoriaBaremoReparadores object) {
				return object.getNombre()+" ("+ object.getPadre().getNombre()+")";
			}
		};
	}

    private ToStringSpinnerAdapter<EpigrafeBaremoReparadores> crearAdapterConceptosBaremo(List<EpigrafeBaremoReparadores> conceptos, Context context ) {
		// A null list gives an empty spinner. Labels read "(code) description", with the code part
		// left out when null and a null description shown as empty.
		EpigrafeBaremoReparadores[] conceptosParaConceptosAdapter = (conceptos == null ? new ArrayList<EpigrafeBaremoReparadores>() : conceptos).toArray(new EpigrafeBaremoReparadores[0]);
		return new ToStringSpinnerAdapter<EpigrafeBaremoReparadores>(true, conceptosParaConceptosAdapter, context){
			@Override public String toText(EpigrafeBaremoReparadores object) {
				String preCod = object.getCodigo()!=null ? ("("+ object.getCodigo()+") ") : "";
				return preCod + (object.getDescripcion()!=null ? object.getDescripcion() : "");
			}
			// The closed spinner view is truncated in the middle so long labels keep their start
			// and end. The cast requires the adapter's view to hold a CheckedTextView as text1.
			@Override public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getViewUtil(position, convertView, parent);
				CheckedTextView entity = ((CheckedTextView) view.findViewById(android.R.id.text1));
				entity.setEllipsize(TextUtils.TruncateAt.MIDDLE);
				return view;
			}
		};
	}
}
