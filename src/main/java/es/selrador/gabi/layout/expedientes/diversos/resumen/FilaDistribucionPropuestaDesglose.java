/*
 * Shows one row of the tax breakdown of a proposal: concept label, taxable base, tax name, tax
 * amount and total. One public constructor copies its values from an ImpuestoDetalle and the other
 * takes precomputed totals for the summary row. Both delegate to a package-private constructor
 * that inflates the row layout, then set the values and call setupView to fill the widgets.
 * getTotalSinAplicarFranquicia reads the total back from its field so the owning block can work
 * out the deductible.
 */
package es.selrador.gabi.layout.expedientes.diversos.resumen;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import es.selrador.fcpw.plinper.model.expedientes.expediente.ImpuestoDetalle;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.CalculoHelper;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;
import es.selrador.gabi.R;
import es.selrador.gabi.layout.expedientes.FormularioHelper;

import java.math.BigDecimal;

public class FilaDistribucionPropuestaDesglose {

	/**
	 * String resource id for the concept label; null leaves the label empty.
	 */
	private Integer idConcepto;
	private BigDecimal baseImponible;
	/**
	 * Null for the totals row, which shows no tax name.
	 */
	private Iva impuesto;
	private BigDecimal cuotaImpuesto;
	private BigDecimal total;

	private ViewGroup contenedor;
	private ViewGroup fila;
	private TextView tvConcepto;
	private EditText etBase;
	private TextView tvImpuesto;
	private EditText etCuota;
	private EditText etTotal;


	/**
	 * Constructor que se usa para una fila del desglose de impuestos.
	 */
	public FilaDistribucionPropuestaDesglose(ImpuestoDetalle impuestoDetalle, Integer idConcepto, ViewGroup contenedor) {
		// Delegates first so the row layout exists before setupView looks up its widgets.
		this(idConcepto, contenedor);
		this.baseImponible = impuestoDetalle.getBaseImponible();
		this.impuesto = impuestoDetalle.getImpuesto();
		this.cuotaImpuesto = impuestoDetalle.getImporteImpuesto();
		this.total = impuestoDetalle.getTotal();

		setupView();
	}


	/**
	 * Constructor que se usa para la fila con la suma de los demás.
	 */
	public FilaDistribucionPropuestaDesglose(BigDecimal totalImporteBase, BigDecimal totalImporteIva, BigDecimal importeTotal, int conceptoCuentaDatos, ViewGroup contenedor) {
		// The int resource id is boxed to Integer, so the totals row always gets a concept label.
		this(conceptoCuentaDatos, contenedor);
		this.baseImponible = totalImporteBase;
		this.impuesto = null;
		this.cuotaImpuesto = totalImporteIva;
		this.total = importeTotal;

		setupView();
	}


	/**
	 * Only inflates the row; the callers must set the amounts and then call setupView.
	 */
	FilaDistribucionPropuestaDesglose(Integer idConcepto, ViewGroup contenedor) {
		this.idConcepto = idConcepto;
		this.contenedor = contenedor;

		LayoutInflater inflater = LayoutInflater.from(contenedor.getContext());
		// creación del layout en un ViewGroup
		fila = (ViewGroup) inflater.inflate(R.layout.formulario_diversos_resumen_propuesta_distribucion_desglose, contenedor, false);
	}


	public void addToContenedor() {
		contenedor.addView(fila);
	}
	
	
	/**
	 * Reads the edit field rather than the stored total, so any value typed into it is what the
	 * deductible calculation uses.
	 */
	public BigDecimal getTotalSinAplicarFranquicia() {
		return CalculoHelper.defaultZero(FormularioHelper.leerDecimal(etTotal));
	}
	
	
	private void setupView() {

		tvConcepto = (TextView) fila.findViewById(R.id.resumen_propuesta_distr_concepto);
		etBase = (EditText) fila.findViewById(R.id.resumen_propuesta_distr_base);
		tvImpuesto = (TextView) fila.findViewById(R.id.resumen_propuesta_distr_impuesto);
		etCuota = (EditText) fila.findViewById(R.id.resumen_propuesta_distr_cuota);
		etTotal = (EditText) fila.findViewById(R.id.resumen_propuesta_distr_total);

		String concepto = idConcepto != null ? FormularioHelper.getString(contenedor.getContext(), idConcepto) : "";
		// no todas las filas tienen impuesto, en el título del total no hay impuesto
		String impuesto = this.impuesto != null ? this.impuesto.getNombre() : "";

		FormularioHelper.cubrirTexto(tvConcepto, concepto);
		FormularioHelper.cubrirDecimal(etBase, baseImponible);
		FormularioHelper.cubrirTexto(tvImpuesto, impuesto);
		FormularioHelper.cubrirDecimal(etCuota, cuotaImpuesto);
		FormularioHelper.cubrirDecimal(etTotal, total);
	}


}
