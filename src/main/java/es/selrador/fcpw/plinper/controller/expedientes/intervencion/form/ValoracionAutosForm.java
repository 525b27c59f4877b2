package es.selrador.fcpw.plinper.controller.expedientes.intervencion.form;

import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.AutoPopulatingList;

/**
 * Formulario de la valoración de autos. Los impactos del modelo se envuelven en una lista que
 * crea impactos nuevos (con su lista de daños y un impuesto vacío) al enlazar índices nuevos.
 */
public class ValoracionAutosForm {

	private ValoracionAutos model;

	public ValoracionAutosForm() {
		this(new ValoracionAutos());
	}

	@SuppressWarnings("unchecked")
	public ValoracionAutosForm(ValoracionAutos valoracion) {
		List<DanoImpactoAutos> impactos = new ArrayList<DanoImpactoAutos>();
		if (valoracion.getImpactos() != null) {
			impactos.addAll(valoracion.getImpactos());
		}
		valoracion.setImpactos(new AutoPopulatingList<DanoImpactoAutos>(impactos, new ValoracionAutosFormElementFactory(this)));
		this.model = valoracion;
	}

	public ValoracionAutos getModel() {
		return model;
	}

	public void setModel(ValoracionAutos model) {
		this.model = model;
	}
}
