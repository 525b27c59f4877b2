package es.selrador.fcpw.plinper.controller.expedientes.facturacion.form;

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
		List<LiquidacionFacturableConcepto> conceptos = new ArrayList<LiquidacionFacturableConcepto>();
		if (liquidacion.getConceptos() != null) {
			conceptos.addAll(liquidacion.getConceptos());
		}
		liquidacion.setConceptos(new AutoPopulatingList<LiquidacionFacturableConcepto>(conceptos, new LiquidacionFacturableForm$1(this)));
		this.model = liquidacion;
	}

	public LiquidacionFacturable getModel() {
		return model;
	}

	public void setModel(LiquidacionFacturable model) {
		this.model = model;
	}
}
