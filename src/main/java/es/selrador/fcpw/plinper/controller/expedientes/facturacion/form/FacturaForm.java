package es.selrador.fcpw.plinper.controller.expedientes.facturacion.form;

import es.selrador.fcpw.plinper.model.expedientes.facturacion.Factura;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.LineaFactura;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.AutoPopulatingList;

/**
 * Formulario de una factura. Las líneas del modelo se envuelven en una lista que crea líneas
 * nuevas (con Iva e Intervencion vacíos) al enlazar índices que aún no existen. modo indica cómo
 * se está creando la factura.
 */
public class FacturaForm {

	private Factura model;

	private FacturaForm$ModoCrearFactura modo = FacturaForm$ModoCrearFactura.NORMAL;

	public FacturaForm() {
		this(new Factura());
	}

	@SuppressWarnings("unchecked")
	public FacturaForm(Factura factura) {
		List<LineaFactura> lineas = new ArrayList<LineaFactura>();
		if (factura.getLineasFactura() != null) {
			lineas.addAll(factura.getLineasFactura());
		}
		factura.setLineasFactura(new AutoPopulatingList<LineaFactura>(lineas, new FacturaForm$1(this)));
		this.model = factura;
	}

	public Factura getModel() {
		return model;
	}

	public void setModel(Factura model) {
		this.model = model;
	}

	public FacturaForm$ModoCrearFactura getModo() {
		return modo;
	}

	public void setModo(FacturaForm$ModoCrearFactura modo) {
		this.modo = modo;
	}
}
