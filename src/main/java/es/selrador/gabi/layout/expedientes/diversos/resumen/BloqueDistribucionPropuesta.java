/*
 * Builds the on-screen distribution of a proposal for either a damaged party (DanoImplicado) or a
 * repairer (ReparadorImplicado). It has a header with the name, one breakdown row per
 * ImpuestoDetalle, a totals row and a deductible section with two edit fields. The constructors
 * inflate the header and deductible views, then setupView fills them from the model and creates
 * the rows; addToContenedor must be called afterwards to put everything on screen. When the
 * deductible field changes focus, or mostrarBloqueAplicarFranquicia is called, actualizarModel
 * stores the deductible and the total with deductible in the model, and actualizarUI copies that
 * total back into its field.
 */
package es.selrador.gabi.layout.expedientes.diversos.resumen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoImplicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ImpuestoDetalle;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ReparadorImplicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.CalculoDiversosHelper;
import es.selrador.gabi.R;
import es.selrador.gabi.layout.expedientes.FormularioHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BloqueDistribucionPropuesta {

	/**
	 * Callback for the owner of the block; it runs after the model and the total-with-deductible
	 * field have already been updated.
	 */
	public interface BloqueDistribucionPropuestaListener {

		/**
		 * Evento que se genera al cambiar el foco del campo de la franquicia.
		 */
		public void cambioEnFranquicia();
		
	}

	/**
	 * Selects which model object every method reads and writes: true uses danoImplicado, false
	 * uses reparadorImplicado; each public constructor sets it explicitly.
	 */
	private boolean bloqueParaImplicado = true;
	/**
	 * Only read by setupView, to append the insured label to the name; only the DanoImplicado
	 * constructor sets it.
	 */
	private boolean implicadoEsAsegurado = false;

	/**
	 * La cabecera.
	 */
	private ViewGroup bloqueCabecera;
	/**
	 * El desglose (una fila por fila de la tabla de impuestosDetails). 
	 */
	private List<FilaDistribucionPropuestaDesglose> filasDesglose = new ArrayList<FilaDistribucionPropuestaDesglose>();
	/**
	 * La fila del desglose con los totales.
	 */
	private FilaDistribucionPropuestaDesglose filaDesgloseTotal;
	/**
	 * Franquicia aplicada.
	 */
	private ViewGroup bloqueAplicarFranquicia;
	
	private ViewGroup contenedor;
	private TextView tvNombre;
	private EditText etFranquicia;
	private EditText etTotalPropuesta;
	private DanoImplicado danoImplicado;
	private ReparadorImplicado reparadorImplicado;
	private BloqueDistribucionPropuestaListener mListener;
		
	/**
	 * Shared setup: inflates the header and deductible layouts with attachToRoot false, so nothing
	 * appears until addToContenedor. Public constructors call it first because setupView needs
	 * these views.
	 */
	BloqueDistribucionPropuesta(ViewGroup contenedor, BloqueDistribucionPropuestaListener listener) {
		this.contenedor = contenedor;
		this.mListener = listener;
		LayoutInflater inflater = LayoutInflater.from(contenedor.getContext());
		
		bloqueCabecera = (ViewGroup) inflater.inflate(R.layout.formulario_diversos_resumen_propuesta_distribucion_cabecera, contenedor, false);
		bloqueAplicarFranquicia = (ViewGroup) inflater.inflate(R.layout.formulario_diversos_resumen_propuesta_distribucion_franquicia, contenedor, false);
	}
	
	public BloqueDistribucionPropuesta(DanoImplicado danoImplicado, boolean esAsegurado, ViewGroup contenedor, BloqueDistribucionPropuestaListener listener) {
		this(contenedor, listener);
		this.bloqueParaImplicado = true;
		this.danoImplicado = danoImplicado;
		this.implicadoEsAsegurado = esAsegurado;
		// Must run after the model field is assigned, since setupView reads from it.
		setupView();
	}
	
	public BloqueDistribucionPropuesta(ReparadorImplicado reparadorImplicado, ViewGroup contenedor, BloqueDistribucionPropuestaListener listener) {
		this(contenedor, listener);
		this.bloqueParaImplicado = false;
		this.reparadorImplicado = reparadorImplicado;
		setupView();
	}
	
	/**
	 * Adds the views in a fixed order: header, breakdown rows, totals row, then the deductible
	 * block.
	 */
	public void addToContenedor() {
		
		contenedor.addView(bloqueCabecera);
		
		for (FilaDistribucionPropuestaDesglose fila : filasDesglose)
			fila.addToContenedor();
		
		filaDesgloseTotal.addToContenedor();
		contenedor.addView(bloqueAplicarFranquicia);
	}
	
	/**
	 * When hidden, actualizarModel(false) stores a zero deductible, so the model total no longer
	 * includes whatever is typed in the hidden field.
	 */
	public void mostrarBloqueAplicarFranquicia(boolean mostrar) {
		FormularioHelper.mostrarBloque(mostrar, bloqueAplicarFranquicia);
		actualizarModel(mostrar);
		actualizarUI();
	}
	
	public void actualizarModel(boolean aplicarFranquicia) {
		
		BigDecimal franquiciaAplicada;
		
		if (aplicarFranquicia)
			franquiciaAplicada = FormularioHelper.leerDecimal(etFranquicia);
		else
			franquiciaAplicada = BigDecimal.ZERO;
		
		// The base amount is the text currently in the totals row's total field, not the model's
		// getTotalIndemnizar.
		BigDecimal totalConFranquicia = CalculoDiversosHelper.calculaTotalConFranquicia(filaDesgloseTotal.getTotalSinAplicarFranquicia(), franquiciaAplicada);
		
		if (bloqueParaImplicado) {
			danoImplicado.setImporteFranquicia(franquiciaAplicada);
			danoImplicado.setTotalIndemnizarConFranquicia(totalConFranquicia);
		} else {
			reparadorImplicado.setImporteFranquicia(franquiciaAplicada);
			reparadorImplicado.setTotalIndemnizarConFranquicia(totalConFranquicia);
		}
	}
	
	/**
	 * Shows the value stored by actualizarModel instead of recomputing it, so it must be called
	 * after that method.
	 */
	private void actualizarUI() {
		BigDecimal nuevoImporte;
		
		if (bloqueParaImplicado)
			nuevoImporte = danoImplicado.getTotalIndemnizarConFranquicia();
		else
			nuevoImporte = reparadorImplicado.getTotalIndemnizarConFranquicia();
		
		FormularioHelper.cubrirDecimal(etTotalPropuesta, nuevoImporte);
	}
	
	/**
	 * Generación de los datos para la UI a partir del implicado.
	 */
	private void setupView() {

		String nombreUI;
		List<ImpuestoDetalle> desgloseDistribucion;
		BigDecimal totalImporteBase;
		BigDecimal totalImporteIva;
		BigDecimal totalImporteTotal;
		BigDecimal franquicia;
		BigDecimal totalConFranquicia;
		Integer tituloTotal;
		
		if (bloqueParaImplicado) {
			// A null company name becomes empty, so an insured party with no name shows only a
			// leading space and the label.
			nombreUI = danoImplicado.getImplicado().getRazonSocial() != null ? danoImplicado.getImplicado().getRazonSocial() : "";
			if (implicadoEsAsegurado)
				nombreUI += " " + FormularioHelper.getString(bloqueCabecera.getContext(), R.string.resumen_propuesta_implicado_tipo_asegurado);
			
			desgloseDistribucion = danoImplicado.getDesgloseImportes();
			totalImporteBase = danoImplicado.getTotalIndemnizarBase();
			totalImporteIva = danoImplicado.getTotalIndemnizarCuota();
			totalImporteTotal = danoImplicado.getTotalIndemnizar();
			tituloTotal = R.string.resumen_propuesta_distr_indemnizar_total;
			franquicia = danoImplicado.getImporteFranquicia();
			totalConFranquicia = danoImplicado.getTotalIndemnizarConFranquicia();
		}
		else {
			// Without a repairer the header shows a localized "none" string instead of a name.
			nombreUI = reparadorImplicado.getReparador() != null ? reparadorImplicado.getReparador().getNombre() : FormularioHelper.getString(bloqueCabecera.getContext(), R.string.resumen_propuesta_distr_reparador_noHay);
			
			desgloseDistribucion = reparadorImplicado.getDesgloseImportes();
			totalImporteBase = reparadorImplicado.getTotalIndemnizarBase();
			totalImporteIva = reparadorImplicado.getTotalIndemnizarCuota();
			totalImporteTotal = reparadorImplicado.getTotalIndemnizar();
			tituloTotal = R.string.resumen_propuesta_distr_reparar_total;
			franquicia = reparadorImplicado.getImporteFranquicia();
			totalConFranquicia = reparadorImplicado.getTotalIndemnizarConFranquicia();
		}
		
		tvNombre = (TextView) bloqueCabecera.findViewById(R.id.nombreImplicado);
		
		FormularioHelper.cubrirTexto(tvNombre, nombreUI);
		
		for (ImpuestoDetalle desglose : desgloseDistribucion) {
			// Breakdown rows get a null concept id, so their concept label is left empty; only the
			// totals row carries a title.
			FilaDistribucionPropuestaDesglose filaDesglose = new FilaDistribucionPropuestaDesglose(desglose, null, contenedor);
			filasDesglose.add(filaDesglose);
		}
		
		filaDesgloseTotal = new FilaDistribucionPropuestaDesglose(totalImporteBase, totalImporteIva, totalImporteTotal, tituloTotal, contenedor);

		etFranquicia = (EditText) bloqueAplicarFranquicia.findViewById(R.id.resumen_propuesta_distr_franquicia);
		etTotalPropuesta = (EditText) bloqueAplicarFranquicia.findViewById(R.id.resumen_propuesta_distr_totalConFranquicia);
		
		// Both fields start from the stored model values; nothing is recalculated until the first
		// focus change.
		FormularioHelper.cubrirDecimal(etFranquicia, franquicia);
		FormularioHelper.cubrirDecimal(etTotalPropuesta, totalConFranquicia);
		
		// Runs on both gaining and losing focus, since tieneFoco is ignored, and always treats the
		// deductible as applied.
		etFranquicia.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View vista, boolean tieneFoco) {
				actualizarModel(true);
				actualizarUI();
				mListener.cambioEnFranquicia();
			}
		});
	}


}
