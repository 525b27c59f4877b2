/*
 * Builds and runs one "impact" block of a car valuation form. It inflates a layout, fills it from
 * a DanoImpactoAutos, and keeps one FilaDanoImpacto row per damage. Changing the tax spinner,
 * changing focus on the "otros" subtotal, confirming a damage dialog or deleting a row all take
 * the same path. That path copies the UI back into the shared impacto, recalculates its breakdown
 * and refreshes the displayed amounts, then asks the parent form to recompute its totals. The
 * impacto object and the filasDano list are the shared state; the list is the source the model's
 * damage list is rebuilt from.
 */
package es.selrador.gabi.layout.expedientes.autos;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ImpuestoDetalle;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DesgloseImpactoAutos;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;
import es.selrador.gabi.R;
import es.selrador.gabi.cliente.sistemavaloracion.ClienteSistemaValoracion;
import es.selrador.gabi.layout.common.manager.DialogManager;
import es.selrador.gabi.layout.expedientes.FormularioHelper;
import es.selrador.gabi.layout.expedientes.VisitasActivity;
import es.selrador.gabi.layout.expedientes.diversos.ValoracionDiversosUIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for its own damage rows (edit or delete) and for the damage dialog
 * (confirm), so all damage changes come back here to trigger recalculation.
 */
public class ValoracionImpacto implements FilaDanoImpacto.FilaDanoImpactoListener,
											DialogoDanoAutos.DialogoDanoAutosListener {



	// PROPIEDADES

	// layout inflado del bloque
	private ViewGroup bloque;

	// componentes de la ui
	private TextView tvTitulo;
	/**
	 * Of the breakdown and subtotal fields, only etDescripcion, etSubtotalOtros and spImpuesto are
	 * read back into the model; the rest are only written from computed model values.
	 */
	private EditText etDescripcion;
	private EditText etMaterial;
	private EditText etMaterialDto;
	private EditText etMaterialSubtotal;
	private EditText etMO;
	private EditText etMODto;
	private EditText etMOSubtotal;
	private EditText etPintura;
	private EditText etPinturaDto;
	private EditText etPinturaSubtotal;
	private EditText etMOPintura;
	private EditText etMOPinturaDto;
	private EditText etMOPinturaSubtotal;
	private EditText etSubtotalOtros;
	private EditText etSubtotal;
	private EditText etDtoSubtotal;
	private EditText etBase;
	private Spinner spImpuesto;
	private EditText etCuotaImpuesto;
	private EditText etTotal;
	private EditText etFranquicia;
	private EditText etTotalConFranq;

	// contenedor
	private ViewGroup contenedor;

	// formulario padre
	private FormularioAutosValoracion form;

	// activity principal
	private VisitasActivity mainActivity;

	// objeto principal
	private DanoImpactoAutos impacto;

	// índice del impacto
	private int indice;

	// info auxiliar
	private List<Iva> ivas;

	// dependencias bajo control

	private ViewGroup bloqueGTI;
	/**
	 * Read back as the GTI code of the valuation system detail whenever the model is refreshed
	 * from the UI.
	 */
	private EditText etCodigoValoracion;
	private Button lanzarHerramientaValoracion;
	private Button importarValoracionDeHerramienta;

	// dependencias internas

	private ViewGroup vgContendedorDanos;
	private Button btAddDano;

	/**
	 * Both franchise rows are always shown or hidden together by mostrarBloqueFranquicia.
	 */
	private ViewGroup filaFranq;
	private ViewGroup filaTotal;

	// lista de las filas de daños de impacto
	private List<FilaDanoImpacto> filasDano = new ArrayList<>();




	// MÉTODOS

	public ValoracionImpacto( ViewGroup contenedor, DanoImpactoAutos impacto, int indice, FormularioAutosValoracion form,
				List<Iva> ivas, VisitasActivity mainActivity ) {

		// inflamos el layout que contiene los componentes para este bloque
		// la raíz del resultado será el propio ViewGroup `bloque` miembro de la clase
		this.bloque = (ViewGroup) LayoutInflater.from( contenedor.getContext())
												.inflate( R.layout.formulario_autos_valoracion_bloque_impacto, contenedor, false );

		// These fields must be assigned before setupView, which reads contenedor, impacto, indice,
		// ivas and form.
		this.form = form;
		this.contenedor = contenedor;
		this.impacto = impacto;
		this.indice = indice ;
		this.ivas = ivas;
		this.mainActivity = mainActivity;

		// The block is inflated with attachToRoot false, so it is not visible until
		// addToContenedor is called.
		setupView();

	}



	public FormularioAutosValoracion getForm() {
		return form;
	}

	/**
	 * Android refuses to add a view that already has a parent, so do not call this twice without
	 * removeFromContenedor in between.
	 */
	public void addToContenedor() {
		this.contenedor.addView( bloque );
	}


	public void removeFromContenedor() {
		this.contenedor.removeView(bloque);
	}

	// obtiene el impacto con sus daos y datos de desglose e impuesto seleccionado, actualizados desde la UI
	public DanoImpactoAutos getImpactoActualizado() {

		// Writes into and returns the same impacto instance held by this block rather than a copy.
		impacto.setDescripcionDanos( FormularioHelper.leerTexto( etDescripcion ));

		// The damage list is rebuilt from the rows in display order, so a row dropped from
		// filasDano also disappears from the model here.
		List<DanoAutos> daos = new ArrayList<>();

		for ( FilaDanoImpacto fdi : filasDano ) {
			daos.add( fdi.getDanoActualizado() );
		}

		impacto.getDetalleSistemaValoracion().setCodigoGTI( FormularioHelper.leerTexto( etCodigoValoracion ));
		impacto.setDanos( daos );
		impacto.getDesgloseImpactoAutos().setImporteSubtotalOtros( FormularioHelper.leerDecimal( etSubtotalOtros ));
		// The spinner's selected item is stored as the tax; with no selection Android returns
		// null.
		impacto.getDesgloseImpactoAutos().getImpuestoDetalle().setImpuesto( (Iva) spImpuesto.getSelectedItem() );

		return impacto;

	}


	// métodos de setup de la ui y liga de menagers

	private void setupView() {

		Context context = contenedor.getContext();

		this.tvTitulo = bloque.findViewById( R.id.titulo );
		this.etDescripcion = bloque.findViewById( R.id.descripcion );

		bloqueGTI = bloque.findViewById( R.id.bloqueSistemaValoracionGTI );
		etCodigoValoracion = bloque.findViewById( R.id.codigoValoracion );
		lanzarHerramientaValoracion = bloque.findViewById( R.id.lanzarHerramientaValoracion );
		importarValoracionDeHerramienta = bloque.findViewById( R.id.importarValoracionDeHerramienta );

		// Title is the localized label plus the 1-based or 0-based index as passed in, e.g. label
		// followed by " 2" for indice 2.
		String tituloImpacto = FormularioHelper.getString(context, R.string.val_autos_impacto_i) + " " + indice;
		FormularioHelper.cubrirTexto( tvTitulo, tituloImpacto );
		FormularioHelper.cubrirTexto( etDescripcion, impacto.getDescripcionDanos() );
		FormularioHelper.cubrirTexto( etCodigoValoracion, impacto.getDetalleSistemaValoracion().getCodigoGTI() );

		// Both tool buttons receive this block, the constructor's ivas and the activity.
		lanzarHerramientaValoracion.setOnClickListener( new ClienteSistemaValoracion.LanzadorClickListener( this, ivas, mainActivity ));
		importarValoracionDeHerramienta.setOnClickListener( new ClienteSistemaValoracion.ImportadorClickListener( this, ivas, mainActivity ));

		// Order matters: eventosCalculo attaches listeners to spImpuesto and etSubtotalOtros,
		// which are only found in setupSubtotal.
		setupDanos();

		setupDesglose();

		setupSubtotal();

		eventosCalculo();

	}


	private void setupDanos() {

		vgContendedorDanos = bloque.findViewById( R.id.contenedorDanos );
		btAddDano = bloque.findViewById( R.id.impacto_dano_add );

		// construimos los daos

		for ( DanoAutos dao : impacto.getDanos() ) {
			// Sets the back-reference on each damage; onDialogoDanoAutosPositiveClick later copies
			// a damage using dao.getImpacto().
			dao.setImpacto( impacto );
			addFilaDano( vgContendedorDanos, dao );
		}

		// asociamos el evento click del botón de añadir dao para mostrar un formulario vacío
		btAddDano.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick( View v ) {
				// The new damage is not added to filasDano here; a row appears only if the dialog
				// is confirmed.
				DanoAutos nuevoDano = new DanoAutos();
				nuevoDano.setImpacto( impacto );
				mostrarDialogoEditarDano( nuevoDano, true );
			}

		});

	}


	private void setupDesglose() {

		etMaterial 				= bloque.findViewById( R.id.impacto_desglose_material_importe );
		etMaterialDto 			= bloque.findViewById( R.id.impacto_desglose_material_dto );
		etMaterialSubtotal 		= bloque.findViewById( R.id.impacto_desglose_material_subtotal );
		etMO 					= bloque.findViewById( R.id.impacto_desglose_mo_importe );
		etMODto 				= bloque.findViewById( R.id.impacto_desglose_mo_dto );
		etMOSubtotal 			= bloque.findViewById( R.id.impacto_desglose_mo_subtotal );
		etPintura 				= bloque.findViewById( R.id.impacto_desglose_pintura_importe );
		etPinturaDto 	 		= bloque.findViewById( R.id.impacto_desglose_pintura_dto );
		etPinturaSubtotal 		= bloque.findViewById( R.id.impacto_desglose_pintura_subtotal );
		etMOPintura 			= bloque.findViewById( R.id.impacto_desglose_mopintura_importe );
		etMOPinturaDto 			= bloque.findViewById( R.id.impacto_desglose_mopintura_dto );
		etMOPinturaSubtotal 	= bloque.findViewById( R.id.impacto_desglose_mopintura_subtotal );

		// Fills the breakdown from whatever the model already holds, without recalculating.
		actualizaUIDesgloseImportes();

	}

	private void setupSubtotal() {

		etSubtotalOtros 	= bloque.findViewById( R.id.impacto_subtotal_otros );
		etSubtotal 			= bloque.findViewById( R.id.impacto_subtotal_subtotal );
		etDtoSubtotal 		= bloque.findViewById( R.id.impacto_subtotal_dto );
		etBase 				= bloque.findViewById( R.id.impacto_subtotal_base );
		spImpuesto 			= bloque.findViewById( R.id.impacto_subtotal_impuesto );
		etCuotaImpuesto 	= bloque.findViewById( R.id.impacto_subtotal_cuota );
		etTotal 			= bloque.findViewById( R.id.impacto_subtotal_total );
		etFranquicia 		= bloque.findViewById( R.id.impacto_subtotal_franquicia );
		etTotalConFranq 	= bloque.findViewById( R.id.impacto_subtotal_totalConFranq );
		filaFranq 			= bloque.findViewById( R.id.bloqueSubtotalFranquicia );
		filaTotal			= bloque.findViewById( R.id.bloqueSubtotalConFranquicia );

		// Computed subtotals are shown first; the "otros" input is then filled separately because
		// it is the one editable value in this group.
		actualizaUISubtotal();
		FormularioHelper.cubrirDecimal( etSubtotalOtros, impacto.getDesgloseImpactoAutos().getImporteSubtotalOtros() );

		// The spinner's tax options come from the activity's local database, not from the ivas
		// list passed to the constructor.
		List<Iva> impuestos = ((VisitasActivity)(form.getActivity())).getTabletService().getEntornoDb().findAllImpuestos();

		ValoracionDiversosUIHelper.cubrirSpinnerImpuesto( spImpuesto, impuestos, impacto.getDesgloseImpactoAutos().getImpuestoDetalle().getImpuesto() );

		// A null aplicarFranquicia counts as false, so the franchise rows start hidden.
		mostrarBloqueFranquicia( Boolean.TRUE.equals( impacto.getValoracion().getAplicarFranquicia() ));

	}


	/* liga los eventos de actualización del cálculo de importes automático a los controles */

	private void eventosCalculo() {

		// impuesto

		AdapterView.OnItemSelectedListener listenerImpuesto = new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected( AdapterView<?> parent, View view, int position, long id ) {
				// Any tax change, including clearing the selection, triggers a full recalculation.
				actualizarCalculoDesglose();
			}

			@Override
			public void onNothingSelected( AdapterView<?> parent ) {
				actualizarCalculoDesglose();
			}

		};

		spImpuesto.setOnItemSelectedListener( listenerImpuesto );

		// otros

		View.OnFocusChangeListener listenerSubtotalOtros = new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange( View vista, boolean tieneElFoco ) {
				// Fires on both gaining and losing focus, so a typed "otros" value is applied when
				// the field loses focus.
				actualizarCalculoDesglose();
			}

		};

		etSubtotalOtros.setOnFocusChangeListener( listenerSubtotalOtros );

	}


	// lógica de negocio y actualizaciones de la IU

	// recalcula los importes del desglose con los datos actuales de la UI y refresca la interfaz
	private void actualizarCalculoDesglose() {

		// The UI is copied into the model first so the calculation sees the user's current inputs.
		this.impacto = getImpactoActualizado();
		ValoracionAutos tarifaABorrar = impacto.getValoracion();

		// A missing valoracion is only logged; the calculation below still runs with it.
		if ( tarifaABorrar == null ) {
			Log.e( "UTIL", "No se indica una tarifa v\u00e1lida para el c\u00e1lculo de autos [ValoracionImpacto.actualizarCalculoDesglose]" );
		}

		// The UI refresh that follows reads its results back from impacto's desglose and impuesto
		// detail.
		CalculoAutosHelper_TOMERGE.actualizarDesglose( impacto, tarifaABorrar );
		actualizaUIDesglose();
		// Runs last so the parent's totals use this block's freshly computed amounts.
		form.actualizarCalculoImportesTotales();

	}

	private void actualizaUIDesglose() {
		actualizaUIDesgloseImportes();
        actualizaUISubtotal();
	}

	// actualiza la interfaz con los datos en memoria
	public void actualizaUICompleta() {
		if ( filasDano != null ) {
			for ( FilaDanoImpacto fila : filasDano ) {
				fila.actualizaUI();
			}
		}
		actualizaUIDesglose();
	}

	/**
	 * Rebuilds the whole block after the impacto data has been replaced by an import.
	 */
	public void onImportarImpacto() {

		if ( filasDano != null ) {
			for ( FilaDanoImpacto fila : filasDano ) {
				fila.removeFromContenedor();
			}
		}
		// The list must be emptied before setupView, whose setupDanos adds a row per damage again
		// and would otherwise duplicate them.
		filasDano.clear();

		// Re-runs every setup step: text fields are refilled, rows rebuilt and click and change
		// listeners replaced with new ones.
		setupView();

		form.actualizarCalculoImportesTotales();

	}

	/**
	 * Display only: writes the amount, discount and subtotal for material, labour, paint and paint
	 * labour.
	 */
	private void actualizaUIDesgloseImportes() {

		DesgloseImpactoAutos desglose = impacto.getDesgloseImpactoAutos();

		FormularioHelper.cubrirDecimal( etMaterial, desglose.getImporteMaterial() );
		FormularioHelper.cubrirDecimal( etMaterialDto, desglose.getDescuentoMaterial() );
		FormularioHelper.cubrirDecimal( etMaterialSubtotal, desglose.getImporteSubtotalMaterial() );

		FormularioHelper.cubrirDecimal( etMO, desglose.getImporteMO() );
		FormularioHelper.cubrirDecimal( etMODto, desglose.getDescuentoMO() );
		FormularioHelper.cubrirDecimal( etMOSubtotal, desglose.getImporteSubtotalMO() );

		FormularioHelper.cubrirDecimal( etPintura, desglose.getImportePintura() );
		FormularioHelper.cubrirDecimal( etPinturaDto, desglose.getDescuentoPintura() );
		FormularioHelper.cubrirDecimal( etPinturaSubtotal, desglose.getImporteSubtotalPintura() );

		FormularioHelper.cubrirDecimal( etMOPintura, desglose.getImporteMOPintura() );
		FormularioHelper.cubrirDecimal( etMOPinturaDto, desglose.getDescuentoMOPintura() );
		FormularioHelper.cubrirDecimal( etMOPinturaSubtotal, desglose.getImporteSubtotalMOPintura() );

	}

    /**
     * Franchise amounts are written even while their rows are hidden.
     */
    private void actualizaUISubtotal() {

    	DesgloseImpactoAutos desglose = impacto.getDesgloseImpactoAutos();
		ImpuestoDetalle impuestoDetalle = desglose.getImpuestoDetalle();

		FormularioHelper.cubrirDecimal( etSubtotal, desglose.getImporteSubtotal() );
		FormularioHelper.cubrirDecimal( etDtoSubtotal, desglose.getImporteDtoSubtotal() );
		FormularioHelper.cubrirDecimal( etBase, impuestoDetalle.getBaseImponible() );
		FormularioHelper.cubrirDecimal( etCuotaImpuesto, impuestoDetalle.getImporteImpuesto() );
		FormularioHelper.cubrirDecimal( etTotal, impuestoDetalle.getTotal() );

		FormularioHelper.cubrirDecimal( etFranquicia, desglose.getImporteFranquicia() );
		FormularioHelper.cubrirDecimal( etTotalConFranq, desglose.getImporteTotalIndemnizacion() );
	}


    // eventos de los subcontroles


    @Override
	public void onDialogoDanoAutosPositiveClick( DanoAutos dao, boolean esNuevoDano ) {

		// An existing damage is matched against each row's current damage with DanoAutos.equals;
		// on a match, that row's view is refreshed in place.
		boolean yaEsta = false;

		if ( !esNuevoDano ) {

			for ( FilaDanoImpacto fila : filasDano ) {
				if ( dao.equals( fila.getDanoActualizado() )) {
					yaEsta = true;
					fila.updateView();
					break;
				}
			}

		}

		// New damages, and edited ones that match no row, get a fresh DanoAutos built from the
		// dialog's damage and its impact, added as a new row.
		if ( !yaEsta ) {
			DanoAutos danoACrear = new DanoAutos( dao, dao.getImpacto(), false );
			addFilaDano( vgContendedorDanos, danoACrear );
		}

		// Recalculates after either path so the model's damage list and the amounts include the
		// change.
		actualizarCalculoDesglose();

	}


	/**
	 * Each row gets this block as its listener, so its edit and delete events come back to
	 * onFilaDanoImpactoModificar and onFilaDanoImpactoEliminar.
	 */
	private void addFilaDano( ViewGroup contenedor, DanoAutos dao ) {
		FilaDanoImpacto fila =  new FilaDanoImpacto( contenedor, dao, this );
		fila.addToContenedor();
		filasDano.add( fila );
	}


	@Override
	public void onFilaDanoImpactoModificar( DanoAutos dao ) {
		// Editing reuses the same dialog as adding, with esNuevo false so confirmation tries to
		// match an existing row.
		mostrarDialogoEditarDano( dao, false );
	}


	@Override
	public void onFilaDanoImpactoEliminar( FilaDanoImpacto fila ) {
		// Only the list entry is removed here; the recalculation then rebuilds the model's damages
		// without it.
		filasDano.remove(fila);
		actualizarCalculoDesglose();
	}


	private void mostrarDialogoEditarDano( DanoAutos dao, boolean esNuevo ) {
		// The dialog gets this block as its listener, so confirming calls
		// onDialogoDanoAutosPositiveClick with the same esNuevo flag.
		DialogManager.mostrarDialogoUnico(
				form.getFragmentManager(), "DialogoDanoAutos",
				DialogoDanoAutos.newInstance( dao, this, esNuevo )
		);
	}


	public void mostrarBloqueFranquicia( boolean mostrar ) {
		FormularioHelper.mostrarBloque( mostrar, filaFranq);
		FormularioHelper.mostrarBloque( mostrar, filaTotal);
	}


	/**
	 * When the block is hidden, the code field and buttons are left untouched.
	 */
	public void mostrarBloqueGTI( boolean mostrarBloqueGTI, boolean mostrarBotones, String copiarCodigo ) {

		FormularioHelper.mostrarBloque( mostrarBloqueGTI, bloqueGTI );

		if ( mostrarBloqueGTI ) {

			// si no hay código de valoración, se copia el indicado
			if ( etCodigoValoracion.getText() == null || etCodigoValoracion.getText().length() < 1 ) {
				etCodigoValoracion.setText( copiarCodigo );
			}

			FormularioHelper.mostrarBloque( mostrarBotones, lanzarHerramientaValoracion );
			FormularioHelper.mostrarBloque( mostrarBotones, importarValoracionDeHerramienta );

		}

	}


}
