/*
 * Wraps a LiquidacionFacturable for form binding: the constructor copies its existing conceptos
 * into a Spring AutoPopulatingList backed by ConceptoFactory and sets that list back on the model.
 * Binding an index past the end then grows the list with new concepts instead of failing, and
 * getModel returns that same changed model.
 */
package es.selrador.fcpw.plinper.controller.expedientes.facturacion.form;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Liquidacion;
import es.selrador.fcpw.plinper.model.expedientes.liquidacionfacturable.LiquidacionFacturable;
import es.selrador.fcpw.plinper.model.expedientes.liquidacionfacturable.LiquidacionFacturableConcepto;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.AutoPopulatingList;

/**
 * Formulario de una liquidación facturable. Los conceptos del modelo se envuelven en una lista
 * que crea conceptos nuevos (con Liquidacion e Intervencion vacías) al enlazar índices nuevos.
 */
public class LiquidacionFacturableForm {

	private LiquidacionFacturable model;

	public LiquidacionFacturableForm() {
		this(new LiquidacionFacturable());
	}

	@SuppressWarnings("unchecked")
	public LiquidacionFacturableForm(LiquidacionFacturable liquidacion) {
		// Copies into a new list, so a null conceptos becomes an empty list and the model's
		// previous list object is not the one that grows.
		List<LiquidacionFacturableConcepto> conceptos = new ArrayList<LiquidacionFacturableConcepto>();
		if (liquidacion.getConceptos() != null) {
			conceptos.addAll(liquidacion.getConceptos());
		}
		liquidacion.setConceptos(new AutoPopulatingList<LiquidacionFacturableConcepto>(conceptos, new ConceptoFactory(this)));
		this.model = liquidacion;
	}

	public LiquidacionFacturable getModel() {
		return model;
	}

	public void setModel(LiquidacionFacturable model) {
		this.model = model;
	}

	static class ConceptoFactory
		implements AutoPopulatingList.ElementFactory
	{
		final LiquidacionFacturableForm liquidacionFacturableForm;

		ConceptoFactory(LiquidacionFacturableForm liquidacionFacturableForm) { this.liquidacionFacturableForm = liquidacionFacturableForm; }


		public Object createElement(int index)
			throws AutoPopulatingList.ElementInstantiationException
		{
			LiquidacionFacturableConcepto lf = new LiquidacionFacturableConcepto();

			// Empty Liquidacion and Intervencion let nested properties of a new concept bind
			// without hitting null.
			lf.setLiquidacion(new Liquidacion());
			lf.setIntervencion(new Intervencion());

			return lf;
		}
	}
}
