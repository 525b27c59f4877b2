package es.selrador.fcpw.plinper.controller.expedientes.facturacion.form;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.Factura;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.LineaFactura;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;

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

	private ModoCrearFactura modo = ModoCrearFactura.NORMAL;

	public FacturaForm() {
		this(new Factura());
	}

	@SuppressWarnings("unchecked")
	public FacturaForm(Factura factura) {
		List<LineaFactura> lineas = new ArrayList<LineaFactura>();
		if (factura.getLineasFactura() != null) {
			lineas.addAll(factura.getLineasFactura());
		}
		factura.setLineasFactura(new AutoPopulatingList<LineaFactura>(lineas, new LineaFacturaFactory(this)));
		this.model = factura;
	}

	public Factura getModel() {
		return model;
	}

	public void setModel(Factura model) {
		this.model = model;
	}

	public ModoCrearFactura getModo() {
		return modo;
	}

	public void setModo(ModoCrearFactura modo) {
		this.modo = modo;
	}

	static class LineaFacturaFactory
		implements AutoPopulatingList.ElementFactory
	{
		final FacturaForm facturaForm;

		LineaFacturaFactory(FacturaForm facturaForm) { this.facturaForm = facturaForm; }


		/**
		 * Each new line gets empty Iva and Intervencion objects, so binding nested fields on a new index
		 * finds an object instead of null.
		 */
		public Object createElement(int index)
			throws AutoPopulatingList.ElementInstantiationException
		{
			LineaFactura l = new LineaFactura();
			l.setIva(new Iva());
			l.setIntervencion(new Intervencion());
			return l;
		}
	}

	/**
	 * Ways an invoice can be created. Reordering the constants changes their ordinal values.
	 */
	public enum ModoCrearFactura
	{
		NORMAL, BUSQUEDAINTERVENCIONES, CONCEPTOMANUAL;
	}
}
