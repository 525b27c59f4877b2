/*
 * Shows one editable row for a damaged party (DanoImplicado), with its name and six amounts:
 * valuation, depreciation, underinsurance, excluded, repair and compensation. crearFila inflates
 * the layout without attaching it, and the constructor fills the widgets from the model, appending
 * the insured label when requested. addToContenedor and removeFromContenedor attach and detach the
 * same row view. getDanoImplicado writes the six amounts typed on screen back into the same model
 * object and returns it.
 */
package es.selrador.gabi.layout.expedientes.diversos.resumen;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoImplicado;
import es.selrador.gabi.R;
import es.selrador.gabi.layout.expedientes.FormularioHelper;

import java.math.BigDecimal;

public class FilaPropuestaImplicado {

	private ViewGroup contenedor;
	private ViewGroup fila;
	/**
	 * Model object held by reference; getDanoImplicado overwrites its amounts in place.
	 */
	private DanoImplicado danoImplicado;

	private TextView tvNombre;
	private EditText etImporteValoracion;
	private EditText etImporteDepreciacion;
	private EditText etImporteInfraseguro;
	private EditText etImporteExcluir;
	private EditText etImporteReparar;
	private EditText etImporteIndemnizar;


	/**
	 * Factoría para crear una fila, que luego podrá hacerse visible o no.
	 */
	public static FilaPropuestaImplicado crearFila(ViewGroup contenedor, DanoImplicado danoImplicado, boolean asegurado) {
		// Inflated with attachToRoot false, so the row stays off screen until addToContenedor is
		// called.
		LayoutInflater inflater = LayoutInflater.from(contenedor.getContext());
		// creación del layout en un ViewGroup
		ViewGroup fila = (ViewGroup) inflater.inflate(R.layout.formulario_diversos_resumen_propuesta_implicado, contenedor, false);
		
		return new FilaPropuestaImplicado(contenedor, fila, danoImplicado, asegurado);
	}
	
	
	/**
	 * Accepts an already inflated row; the asegurado flag is only used once, to build the
	 * displayed name.
	 */
	public FilaPropuestaImplicado(ViewGroup contenedor, ViewGroup fila, DanoImplicado danoImplicado, boolean asegurado) {
		this.contenedor = contenedor;
		this.fila = fila;
		this.danoImplicado = danoImplicado;
		setupView(asegurado);
	}


	public void addToContenedor() {
		contenedor.addView(fila);
	}


	public void removeFromContenedor() {
		contenedor.removeView(fila);
	}


	/**
	 * Each call rereads all six fields and overwrites the model amounts; the valuation field is
	 * stored as the appraisal amount (ImporteTasacion).
	 */
	public DanoImplicado getDanoImplicado() {
		danoImplicado.setImporteTasacion(getImporteValoracion());
		danoImplicado.setImporteDepreciacion(getImporteDepreciacion());
		danoImplicado.setImporteInfraseguro(getImporteInfraseguro());
		danoImplicado.setImporteExcluir(getImporteExcluir());
		danoImplicado.setImporteReparar(getImporteReparar());
		danoImplicado.setImporteIndemnizar(getImporteIndemnizar());

		return danoImplicado;
	}


	/**
	 * Returns the model id directly, without syncing the widgets first.
	 */
	public Long getId() {
		return this.danoImplicado.getId();
	}


	private BigDecimal getImporteValoracion() {
		return FormularioHelper.leerDecimal(etImporteValoracion);
	}
	
	
	private BigDecimal getImporteDepreciacion() {
		return FormularioHelper.leerDecimal(etImporteDepreciacion);
	}
	
	
	private BigDecimal getImporteInfraseguro() {
		return FormularioHelper.leerDecimal(etImporteInfraseguro);
	}
	
	
	private BigDecimal getImporteExcluir() {
		return FormularioHelper.leerDecimal(etImporteExcluir);
	}
	
	
	private BigDecimal getImporteReparar() {
		return FormularioHelper.leerDecimal(etImporteReparar);
	}
	
	
	private BigDecimal getImporteIndemnizar() {
		return FormularioHelper.leerDecimal(etImporteIndemnizar);
	}


	private void setupView(boolean asegurado) {

		tvNombre = (TextView) fila.findViewById(R.id.nombreImplicado);
		etImporteValoracion = (EditText) fila.findViewById(R.id.importeValoracion);
		etImporteDepreciacion = (EditText) fila.findViewById(R.id.importeDepreciacion);
		etImporteInfraseguro = (EditText) fila.findViewById(R.id.importeInfraseguro);
		etImporteExcluir = (EditText) fila.findViewById(R.id.importeExcluir);
		etImporteReparar = (EditText) fila.findViewById(R.id.importeReparar);
		etImporteIndemnizar = (EditText) fila.findViewById(R.id.importeIndemnizar);

		// Moving down goes valuation, depreciation, underinsurance, excluded, repair, compensation
		// and wraps back to valuation.
		etImporteValoracion.setNextFocusDownId(etImporteDepreciacion.getId());
		etImporteDepreciacion.setNextFocusDownId(etImporteInfraseguro.getId());
		etImporteInfraseguro.setNextFocusDownId(etImporteExcluir.getId());
		etImporteExcluir.setNextFocusDownId(etImporteReparar.getId());
		etImporteReparar.setNextFocusDownId(etImporteIndemnizar.getId());
		etImporteIndemnizar.setNextFocusDownId(etImporteValoracion.getId());

		// A null company name becomes empty, so an insured party with no name shows only a leading
		// space and the label.
		String nombre = danoImplicado.getImplicado().getRazonSocial() != null ? danoImplicado.getImplicado().getRazonSocial() : "";
		if (asegurado)
			nombre += " " + FormularioHelper.getString(fila.getContext(), R.string.resumen_propuesta_implicado_tipo_asegurado);

		FormularioHelper.cubrirTexto(tvNombre, nombre);
		// Fields start from the model values; valuation shows the appraisal amount, which
		// getDanoImplicado later writes back.
		FormularioHelper.cubrirDecimal(etImporteValoracion, danoImplicado.getImporteTasacion());
		FormularioHelper.cubrirDecimal(etImporteDepreciacion, danoImplicado.getImporteDepreciacion());
		FormularioHelper.cubrirDecimal(etImporteInfraseguro, danoImplicado.getImporteInfraseguro());
		FormularioHelper.cubrirDecimal(etImporteExcluir, danoImplicado.getImporteExcluir());
		FormularioHelper.cubrirDecimal(etImporteReparar, danoImplicado.getImporteReparar());
		FormularioHelper.cubrirDecimal(etImporteIndemnizar, danoImplicado.getImporteIndemnizar());
	}

}
